/*
 * Sets up process-wide state when the app process starts: static handles to the application, audio
 * service, location client, main-thread handler and chat helper, plus an image loader with memory
 * and disk caches. Contact and credential methods pass straight through to the shared chat helper.
 * The current user profile is held in a field and mirrored as JSON in preferences, so
 * getCurrentUser can rebuild it lazily after a restart. A singleton enum builds one custom toast
 * view, which onCreate initialises before any display call.
 */
package com.garbevik.heartshore.main;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.chatui.MyHXSDKHelper;
import com.easemob.chatui.domain.User;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HsApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null before the application object has been created.
	 */
	public static HsApplication instance ;

	public static String BDFaceAccessToken;

	public final static String APIKey = "YOUR_API_KEY";
	public final static String SecretKey = "YOUR_SECRET_KEY";
	public static Handler mainHandler;
	public static MyHXSDKHelper hxSDKHelper = new MyHXSDKHelper();
	public static String currentUserNick = "";
	public static File cacheFile;
	public static boolean isLivenessRandom = false;
	public static List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
	public static final String photoPath = Environment
			.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
	public static Context applicationContext;

	/**
	 * Cached profile; null means it has not been loaded yet or was cleared by setUser(null).
	 */
	private UsergetBean user;
	public static boolean isLoggedIn = false;// 判断是否登陆

	public static AudioManager audioManager;

	public static LocationClient mLocationClient = null;
	public static final boolean isDebug = true;

	public boolean isInit = false;
	public boolean isRegisterReceiver = false;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before anything else touches classes that
		// may live outside the primary dex.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		applicationContext = this;
		instance = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The toast views must be inflated here before ToastMgr.display is called, because display
		// dereferences them without checks.
		ToastMgr.builder.init(getApplicationContext());
		hxSDKHelper.onInit(applicationContext);
		// onCreate runs on the main thread, so this Handler binds to the main looper and posts run
		// on the UI thread.
		mainHandler = new Handler();
		cacheFile = new File(getExternalCacheDir().getPath());
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// alpha.
		DisplayImageOptions imageloderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.info_gonge_null).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Decoded images kept in memory are limited to 480x800, the memory LRU cache is capped at
		// 2 * 1024 * 1024 = 2,097,152 bytes, and 3 loader threads run at priority NORM_PRIORITY -
		// 2 = 3, below normal UI work.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCache(new UnlimitedDiscCache(cacheFile))
				.diskCacheSize(50 * 1024 * 1024).imageDownloader(new BaseImageDownloader(this)).imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(imageloderOptions).build();
		// ImageLoader must be initialised before any screen asks it to display an image.
		ImageLoader.getInstance().init(imageLoaderConfiguration);
	}

	public static HsApplication getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 *
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 添加好友user 到内存中
	 */
	public void addContactList(String usename, User user) {
		hxSDKHelper.addContactList(usename, user);
	}


	/**
	 * 获取当前登陆用户名
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 *
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 *
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录,清空数据
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

	/**
	 * Passing null empties the stored JSON and the cached user field. currentUserNick keeps
	 * its previous value.
	 */
	public synchronized void setUser(UsergetBean user) {
		if (user == null) {
			this.user = null;
			PreferencesUtil.putString(this, Util.USERINFO, "");
		} else {
			// The nick is updated only on this branch, from the bean's real name.
			currentUserNick = user.getRealname();
			this.user = user;
			// Persisting the JSON lets getCurrentUser restore the same profile after the process
			// restarts.
			PreferencesUtil.putString(this, Util.USERINFO, new Gson().toJson(this.user));
		}
	}

	/**
	 * Returns the cached field if set; otherwise it parses the stored JSON once and caches the
	 * result, so later calls skip preferences.
	 */
	public UsergetBean getCurrentUser() {
		if (this.user == null) {
			try {
				this.user = new Gson().fromJson(
						PreferencesUtil.getString(this, Util.USERINFO), UsergetBean.class);
			} catch (Exception e) {
				// A parse failure yields an empty bean rather than propagating the exception.
				this.user = new UsergetBean();
			}
		}
		return user;
	}

	/**
	 * A single-constant enum acts as a singleton: one Toast and one inflated view are reused, so
	 * each display call rewrites the same widgets.
	 */
	public enum ToastMgr {
		builder;
		private Toast toast;
		private LinearLayout view;
		private TextView tvstr;
		private ImageView ivid;
		private TextView tvtitle;
		private TextView tvnumber;

		public void init(Context context) {
			view = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.toast, null);
			tvstr = (TextView) view.findViewById(R.id.text_title);
			ivid = (ImageView) view.findViewById(R.id.image_heitt);
			tvtitle = (TextView) view.findViewById(R.id.text_title_two);
			tvnumber = (TextView) view.findViewById(R.id.numbers);
			toast = new Toast(context);
			toast.setView(view);
		}

		/**
		 * length goes straight to Toast.setDuration, such as Toast.LENGTH_SHORT; id is a drawable
		 * resource for the image.
		 */
		public void display(int length,String title,int id,String twotitle,String number) {
			// twotitle must be non-null; an empty string shows nothing, e.g.
			// display(Toast.LENGTH_SHORT, "a", icon, "", "3") returns without showing.
			if (twotitle.length()!=0) {
				// The first text view is hidden with GONE, and nothing here makes it visible
				// again.
				tvstr.setVisibility(View.GONE);
				tvtitle.setText(twotitle);
				tvnumber.setText(number);
				ivid.setImageResource(id);
				toast.setDuration(length);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
