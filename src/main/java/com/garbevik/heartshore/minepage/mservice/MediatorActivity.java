/*
 * Shows one psychological consultant's profile and lets the user call or message that consultant.
 * onCreate binds the views, then getMediator posts role=1 to the consultant list endpoint, keeps
 * the response in bean and fills the profile from the entry at index position. The phone button
 * checks the mobile number and opens a confirm dialog that leads to the system dialer. The message
 * button goes through getCount, whose success starts ChatActivity. Every click handler reads bean,
 * so they rely on the list response having arrived first.
 */
package com.garbevik.heartshore.minepage.mservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.activity.ChatActivity;
import com.google.gson.JsonSyntaxException;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.ServicePersonBean;
import com.garbevik.heartshore.minepage.model.UpdateConsultantBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediatorActivity extends TitleActivity implements OnClickListener {

	private ImageView avatar_iv;
	private TextView mediator_detail_name_tv;
	private TextView mediator_falv_tv;
	private TextView mediator_number_tv;
	private ImageView media_phone_iv;
	private ImageView media_news_iv;
	private LinearLayout ll_visibi;
	private RelativeLayout rl_comm;
	private TextView tishi_tv;
	
	/**
	 * Last non-null list response, assigned only in getMediator's success callback and read by
	 * every click handler and dialog.
	 */
	private ServicePersonBean bean;
	private TextView title_tv;
	private PhoneCallListener phoneCallListener;
	private TelephonyManager tel;
	/**
	 * Index of the shown consultant in bean.data; nothing here assigns it, so it stays at its
	 * default 0.
	 */
	private int position;
	
	/**
	 * Copied from the shown entry when the list loads; getCount sends it as the "id" parameter.
	 */
	private int id;
	private String emptyText = "";
	
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediator);
		
		
		// initView must run before the request, because the response callback uses rl_comm,
		// ll_visibi, mediator_falv_tv and tishi_tv found there.
		initView();
		getMediator();
	}


	private void initView() {
		settitle("心理咨询", "", null);
		avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
		mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
		mediator_falv_tv = (TextView) findViewById(R.id.mediator_falv_tv);
		media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);
		media_news_iv = (ImageView) findViewById(R.id.media_news_iv);
		media_news_iv.setOnClickListener(this);
		mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
		ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
		rl_comm = (RelativeLayout) findViewById(R.id.rl_comm);
		// This anonymous listener is what handles the phone button, not the activity's onClick.
		// mobile+"" turns a null mobile into "null" (4 characters), so it shows the error dialog
		// instead of failing.
		media_phone_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if ((bean.data.get(position).mobile+"").length() == 11) {
					showAlertDialog();
				}else {
					showErrorDialog();
				}
				
			}
		});
		tishi_tv = (TextView) findViewById(R.id.tishi_tv);
	}

	/**
	 * 改变手机号码格式
	 */
	private String formatPhone(String photo) {

		// Expects at least 11 characters, e.g. "13812345678" becomes "138-1234-5678". Anything
		// past index 11 is dropped, and a shorter string throws StringIndexOutOfBoundsException.
		// Callers pass it only after checking that the length is exactly 11.
		String a = photo.substring(0, 3);
		String b = photo.substring(3, 7);
		String c = photo.substring(7, 11);

		return a + "-" + b + "-" + c;
	}

	private void getMediator() {
		// Without a network only a toast is shown, and bean stays null.
		if(Util.isNetAvailable(this)){
			Map<String,String> maps=new HashMap<>();
			maps.put("role","1");
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/service/serviceconsultants/getList.do"), maps, new IRsCallBack<ServicePersonBean>() {
				@Override
				public void successful(ServicePersonBean data,String json) {
					
					if(data != null){
						bean = data;
						// result false means there is no consultant, so the profile block is
						// hidden and the placeholder text is shown instead.
						if(data.result){
							rl_comm.setVisibility(View.VISIBLE);
							ll_visibi.setVisibility(View.GONE);
							avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
							// A null photo gets the default drawable rather than an image load.
							if (data.data.get(position).photo!=null) {
								Util.intoPictor(MediatorActivity.this, data.data.get(position).photo, avatar_iv);
							}else {
								avatar_iv.setImageResource(R.drawable.null_name_img);
							}
							id = data.data.get(position).id;
							Log.i("LawyerActivity", "id==="+id);
							
							
							
							mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
							mediator_detail_name_tv.setText(data.data.get(position).realName);
							mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
							mediator_falv_tv.setText("提供心理咨询服务");
							// The count is shown with the suffix 次 ("times"), e.g. 5 becomes "5次".
							mediator_number_tv.setText(data.data.get(position).number+"次");
						}else{
							rl_comm.setVisibility(View.GONE);
							ll_visibi.setVisibility(View.VISIBLE);
							tishi_tv.setText("暂无心理咨询");
						}
						Log.i("LawyerActivity", "ServicePersonBean==="+data.toString());
					}else{
						// A null parse result hands the raw json to Utiles.doError and also shows
						// the out-of-network toast.
						Utiles.doError(MediatorActivity.this, json);
						Log.i("LawyerActivity", "数据为空");
						ToastUtils.ShowToastMessage(R.string.outofweb, MediatorActivity.this);
					}
				}
				@Override
				public boolean fail(ServicePersonBean data,String json) {
					Log.i("LawyerActivity", "请求失败");
					
					return false;
				}
			}, ServicePersonBean.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.intent, MediatorActivity.this);
		}
	}
	
	/**
	 * Posts the stored id to the update endpoint. The chat opens only when the reply parses and
	 * its result is true, with the consultant's huanxinUsername passed as "userId". A false result
	 * only logs.
	 */
	private void getCount() {
		if(Util.isNetAvailable(this)){
			Map<String,String> maps=new HashMap<>();
			maps.put("id", id+"");
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/service/serviceconsultants/update.do"), maps, new IRsCallBack<UpdateConsultantBean>() {
				@Override
				public void successful(UpdateConsultantBean data,String json) {
					if(data != null){
						if (data.result) {
							startActivity(new Intent(MediatorActivity.this, ChatActivity.class)
							.putExtra("userId", bean.data.get(position).huanxinUsername));
						}
						Log.i("LawyerActivity", data.toString());
					}else{
						Utiles.doError(MediatorActivity.this, json);
						Log.i("LawyerActivity", "数据为空");
						ToastUtils.ShowToastMessage(R.string.outofweb, MediatorActivity.this);
					}
				}
				@Override
				public boolean fail(UpdateConsultantBean data,String json) {
					Log.i("LawyerActivity", "getCount请求失败");
					
					return false;
				}
			}, UpdateConsultantBean.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.intent, MediatorActivity.this);
		}
	}

	/**
	 * 给拨打电话按钮设置点击事件
	 */
	private void setView() {
		// Installs a direct-call listener (ACTION_CALL, which places the call without the dialer's
		// confirmation) in place of the dial-dialog one. It refuses when the mobile number equals
		// the PHONENUMBER saved in preferences.
		try {
			
			media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);
			media_phone_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (PreferencesUtil.getString(MediatorActivity.this, "PHONENUMBER").equals(bean.data.get(position).mobile+"")) {
						ToastUtils.ShowToastMessage("不能给自己打电话", MediatorActivity.this);
					}else {
						// The call-state listener is registered before the call starts, so the
						// off-hook transition of this call is observed.
						PhoneStatasListener();
						// 用intent启动拨打电话
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + bean.data.get(position).mobile));
						startActivity(intent);
					}
				}
			});
			
			
		} catch (JsonSyntaxException e) {
			ToastUtils.ShowToastMessage("获取失败,请重新再试", this);
		}
	}

	private void PhoneStatasListener() {
		// Kept in fields so PhoneCallListener can unregister itself later through the same manager
		// and instance.
		tel = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		tel.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Tracks one call. Off-hook sets isPhoneStatus and records startTime, and the next idle after
	 * that unregisters the listener with LISTEN_NONE. An idle report before any off-hook leaves it
	 * registered.
	 */
	public class PhoneCallListener extends PhoneStateListener {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:HH:SS",
				Locale.CHINA);
		long startTime;
		boolean isPhoneStatus = false;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 电话idle状态
				if (isPhoneStatus) {
					isPhoneStatus = false;
					tel.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
				}
				
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:// 此处电话是接通状态
				isPhoneStatus = true;
				startTime = System.currentTimeMillis();
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 此处电话话是在振铃状态
				break;
			}

		}
	}

	/**
	 * Shown when the consultant's chat username is empty.
	 */
	private void showMessageDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("无法发送消息");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(true).show();
		
	}

	private void showErrorDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("暂无电话号码");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(true).show();
	}

	/**
	 * The dialog message is the dashed number from formatPhone. The positive button is labeled
	 * cancel and only dismisses; the negative one is labeled call.
	 */
	private void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(formatPhone(bean.data.get(position).mobile+""));
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.setNegativeButton("呼叫",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in, so the user
						// still has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + bean.data.get(position).mobile);
						intent.setData(data);
						startActivity(intent);
					}
				});
		builder.create(true).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			this.finish();
			break;
		case R.id.media_phone_iv:
			if ((bean.data.get(position).mobile+"").length() == 11) {
				showAlertDialog();
			}else {
				showErrorDialog();
			}
			
			break;
		case R.id.media_news_iv:
			// Messaging requires a stored TOKEN; without one the user only gets a toast.
			if (PreferencesUtil.getString(this, "TOKEN")!=null) {
				// A username with length zero shows the cannot-send dialog instead of calling
				// getCount.
				if (bean.data.get(position).huanxinUsername.length()!=0) {
					getCount();
				}else {
					showMessageDialog();
				}
				
			}else {
				ToastUtils.ShowToastMessage("您不能给自己发消息", this);
			}
			
			break;

		default:
			break;
		}
	}
	
}
