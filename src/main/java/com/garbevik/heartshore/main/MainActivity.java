/*
 * Hosts the app's three-tab home screen and, while it lives, drives background work tied to the
 * signed-in user. onCreate binds the views, shows the first tab, calls the inherited
 * checkNewVersion and sends requests for the user profile, contacts, a pop-up ad and the
 * location-upload service settings. onResume reruns the profile, position-deadline and
 * notice-count requests, and logs into the chat server when chat credentials are stored. Results
 * go to shared preferences, static fields of Util and the application object. A Timer thread and a
 * main-thread Handler share time_ask_new_main to count down the position-report deadline shown in
 * a dialog.
 */
package com.garbevik.heartshore.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.DeleteFenceResponse;
import com.baidu.trace.api.fence.FenceListResponse;
import com.baidu.trace.api.fence.HistoryAlarmResponse;
import com.baidu.trace.api.fence.MonitoredStatusByLocationResponse;
import com.baidu.trace.api.fence.MonitoredStatusResponse;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.fence.UpdateFenceResponse;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatui.MyHXSDKHelper;
import com.easemob.chatui.domain.User;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.game.UMGameAgent;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.HintToRegisterActivity;
import com.garbevik.heartshore.faces.util.FaceToken;
import com.garbevik.heartshore.faces.util.NetworkUtil;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.model.ServiceBean;
import com.garbevik.heartshore.minepage.controller.AgainLoginActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkConcentratedActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.model.ContactsBean;
import com.garbevik.heartshore.minepage.model.MessagetoBean;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.minepage.model.PositionQueryBean;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.receiver.TrackReceiver;
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.PagerDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.AdvertiseBean;
import com.garbevik.heartshore.study.model.FirstEvent;
import com.garbevik.heartshore.study.model.MsgEvent;
import com.garbevik.heartshore.tab.MineFragment;
import com.garbevik.heartshore.tab.StudyFragment;
import com.garbevik.heartshore.tab.StudyRecordFragment;
import com.garbevik.heartshore.utiles.AesUtil;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.IsResetFaceDialog;
import com.garbevik.heartshore.wediget.LocationServiceDialog3;
import com.garbevik.heartshore.wediget.LocationUploadDialog;
import com.garbevik.heartshore.wediget.NoLocationDialog;
import com.garbevik.heartshore.wediget.PopWindowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends CheckUpdateActivity2 implements EMEventListener {
    int nums = -10;
    boolean flot = true;
    /**
     * Notice count from the last stat.do reply; it is copied into Util.RED_NUMBER_NEW so
     * changeMsgNum can rebuild the badge total without asking the server again.
     */
    private int msgCountTotal;
    @Bind(R.id.study_image)
    ImageView study_image;
    @Bind(R.id.study_text)
    TextView study_text;
    @Bind(R.id.record_image)
    ImageView record_image;
    @Bind(R.id.record_text)
    TextView record_text;
    @Bind(R.id.mine_image)
    ImageView mine_image;
    @Bind(R.id.mine_text)
    TextView mine_text;
    /**
     * Each tab fragment is created the first time its tab is chosen and then kept, so later
     * switches only hide and show it.
     */
    private Fragment study_fragment, study_record_fragment, mine_fragment;
    @Bind(R.id.red_tab_image)
    TextView red_tab_image;
    /**
     * True only when both chat credentials are stored and non-empty; onResume tries chat login or
     * listener registration only when this is true.
     */
    private boolean isHuanXin = false;
    private MediaPlayer meader = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TrackReceiver trackReceiver = null;

    /**
     * Session token read from preferences in onCreate; it is static, so it keeps the last value
     * across activity instances.
     */
    public static String token = "";
    /**
     * Static handle on the live instance, set in onCreate and cleared in onDestroy.
     */
    public static MainActivity main = null;

    //鹰眼      Android SDK
    LBSTraceClient mTraceClient;
    DisplayMetrics metrics;
    int gatherInterval = 30;
    int packInterval = 60;
    private int servierid = 142006;// 鹰眼服务ID
    String monitoredPerson;
    String[] nn;

    int denoise = 10;// 去噪阀值
    CoordType coordType = CoordType.bd09ll;// 坐标类型
    /**
     * Countdown dialog for the position report; positionQuery replaces it and the Handler updates
     * its time text.
     */
    private LocationServiceDialog3 locationServiceDialog3;
    private IsResetFaceDialog isResetFaceDialog;
    private Timer timer_ask_new_main;
    private TimerTaskTest_ask_new_main task_ask_new_main;
    /**
     * Seconds left before the position-report deadline. positionQuery and the timer thread change
     * it while holding the activity's lock, so a reset cannot interleave with a decrement; the
     * Handler reads it on the main thread.
     */
    private volatile int time_ask_new_main = 0;
    int i = 0;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // started from the launcher after a logout: the user logs in again first
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && "true".equals(PreferencesUtil.getString(this, HttpUtile.TRUEEXIT))) {
            // Returning before setContentView skips every step below, so this instance binds no
            // views and registers no listeners.
            startActivity(new Intent(this, AgainLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        // ss is an instance field set at its declaration, so it already holds its value here; the
        // regex escapes each character, so the split is on the literal sequence "*|~" and the
        // current value of ss gives two elements.
        nn=ss.split("\\*\\|~");
        //人脸识别注册
        FaceSDKManager.getInstance().initialize(this, "your-face-license-id", "idl-license.face-android");
        // The face token is fetched only while the application holds none, so recreating this
        // activity does not request it again.
        if (HsApplication.BDFaceAccessToken == null) {
            FaceToken.fetch(null);
        }
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(this);
        PreferencesUtil.putString(MainActivity.this, "DOAGAIN", "OUT");

        main = this;
        // The fence name is a fixed prefix followed by the stored UID, so each user gets a
        // distinct name.
        fenceName = "心岸"+PreferencesUtil.getString(MainActivity.this,"UID");

        // The power manager must be set before registerReceiver runs; that happens only from a
        // network callback after onCreate has returned, so the order holds.
        powerManager = (PowerManager) HsApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        PreferencesUtil.putString(this, "CID", PushManager.getInstance().getClientid(this));
        EMChat.getInstance().setAppInited();
        EventBus.getDefault().register(this);
        // Binding has to happen before setSelect(0) below, because tabcolor and setSelect write to
        // the bound views and would fail on null fields.
        ButterKnife.bind(this);

        // TRUEEXIT is written as "false" on every successful start.
        PreferencesUtil.putString(MainActivity.this,"TRUEEXIT","false");
        PreferencesUtil.putString(MainActivity.this,"ss","");

        token = PreferencesUtil.getString(this, "TOKEN");
        // Each credential is read twice from preferences, once for the null check and once for the
        // empty check.
        isHuanXin = PreferencesUtil.getString(this, "HXNAME") != null && !PreferencesUtil.getString(this, "HXNAME").equals("") && PreferencesUtil.getString(this, "HXPASSWORD") != null && !PreferencesUtil.getString(this, "HXPASSWORD").equals("");

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size is kept in static fields of Util so that code outside this activity can read
        // it.
        Util.PHONE_WIDTH = metrics.widthPixels;
        Util.PHONE_HEIGHT = metrics.heightPixels;
        System.out.println("KU:" + Util.PHONE_WIDTH + "  GA:" + Util.PHONE_HEIGHT + "&&&&&&&&");
        // Opens on the first tab.
        setSelect(0);
        getUserInfo();
        getContacts();
        getPopWindow();
        checkNewVersion(true);
        try {
            // openservice is declared to throw because getApplicationInfo can throw; the catch
            // keeps that from aborting onCreate, and any requests already sent still deliver their
            // callbacks.
            openservice();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the pop-up advertisements for ad space "12" and shows at most one dialog, built from
     * the first item only; nothing is sent while offline.
     */
    private void getPopWindow() {
        if (Util.isNetAvailable(this)) {
            final Map<String, String> maps = new HashMap<>();
            maps.put("adspaceId", "12");
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/cms/advertising/popupList.do"), maps, new IRsCallBack<AdvertiseBean>() {
                @Override
                public void successful(final AdvertiseBean data, String json) {
                    if (data != null && data.result) {
                        Log.e("Ace- -", json);
                        if (data.data == null || data.data.size() <= 0 || (data.data.get(0).targetType == 2)) {//没有弹窗或类型为2时不弹出弹窗
                            return;
                        } else {
                            // The big image is set only when the first item's img is non-empty;
                            // type and tip are always set from it.
                            final PopWindowDialog.Builder pwdb = new PopWindowDialog.Builder(MainActivity.this);
                            if (data.data.get(0).img != null && !data.data.get(0).img.equals("")) {
                                pwdb.setBigImage(data.data.get(0).img);
                            }
                            pwdb.setType(data.data.get(0).targetType);
                            pwdb.setTip(data.data.get(0).name);
                            pwdb.setGoClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Tapping the dialog's go button opens a page chosen by
                                    // targetType. Types 1, 3 and 4 send targetId as a string under
                                    // "id" or "ID"; type 5 sends targetId as it is; types 6 and 7
                                    // send uuid. For any other type the dialog only closes, for
                                    // example an item with targetType 8.
                                    switch (data.data.get(0).targetType) {
                                        case 1:
                                            startActivity(new Intent(MainActivity.this, PagerDetialActivity.class).putExtra("id", "" + data.data.get(0).targetId));
                                            break;
                                        case 3:
                                            //音频
                                            startActivity(new Intent(MainActivity.this, MusicDetialActivity.class).putExtra("ID", "" + data.data.get(0).targetId));
                                            break;
                                        case 4:
                                            //视频
                                            startActivity(new Intent(MainActivity.this, VideoDetailActivity.class).putExtra("ID", "" + data.data.get(0).targetId));
                                            break;
                                        case 5:
                                            //案例
                                            startActivity(new Intent(MainActivity.this, SeeLawDetailActitvty.class)
                                                    .putExtra("video_content_id", data.data.get(0).targetId));
                                            break;
                                        case 6:
                                            //取经专区
                                            startActivity(new Intent(MainActivity.this, StudyTogetherDetailActivity.class)
                                                    .putExtra("uuid", data.data.get(0).uuid));
                                            break;
                                        case 7:
                                            //工作专注
                                            startActivity(new Intent(MainActivity.this, PGWorkConcentratedActivity.class)
                                                    .putExtra("id", data.data.get(0).uuid));
                                            break;
                                    }
                                }
                            }).create(false).show();
                        }
                    } else {
                        // A reply that is null or has result false goes to the shared error
                        // handler, and a network-error toast is shown as well.
                        Utiles.doError(MainActivity.this, json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, MainActivity.this);
                    }
                }

                @Override
                public boolean fail(AdvertiseBean data, String json) {
                    return false;
                }
            }, AdvertiseBean.class);
        }
    }

    /**
     * Loads the location-upload settings and, when the server reports the service as open, starts
     * TranceService and registers the track receiver. The API key and service id are fetched and
     * decrypted only while no APIKEY is stored; after that the cached branch uses the stored
     * values.
     */
    private void openservice() throws Exception {
        if (NetworkUtil.netWorkAvailable(this)) {
            // Upload frequency and pack cycle are saved as strings; this request runs whichever
            // APIKEY branch follows.
            HttpManager.getDefault().get(HttpUtile.getUrl("http://api.appserver.example/api/user/queryLocationFrequency.do"), null, new IRsCallBack<ServiceBean>() {
                @Override
                public void successful(ServiceBean data, String json) {
                    if (data != null && data.data != null) {
                        String locationFrequency = data.data.locationFrequency;
                        String packCycle = data.data.packCycle;
                        PreferencesUtil.putString(MainActivity.this, "locationFrequency", locationFrequency);
                        PreferencesUtil.putString(MainActivity.this, "packCycle", packCycle);
                        Log.e("- -", "====locationFrequency=" + Integer.parseInt(PreferencesUtil.getString(MainActivity.this, "locationFrequency")) + "packCycle=" + Integer.parseInt(PreferencesUtil.getString(MainActivity.this, "packCycle")));
                    }
                }

                @Override
                public boolean fail(ServiceBean data, String json) {
                    return false;
                }
            }, ServiceBean.class);

            // The first-run branch sends three requests in a chain: key and service id, then
            // location state inside that callback.
            if (PreferencesUtil.getString(this, "APIKEY") == null) {
                HttpManager.getDefault().get(HttpUtile.getUrl("http://api.appserver.example/api/core/baiduakservice/baiduAkServiceModel.do"), null, new IRsCallBack<ServiceBean>() {
                    @Override
                    public void successful(ServiceBean data, String json) {
                        if (data != null && data.akAndServices != null) {
                            try {
                                // The decrypted text must be "key,serviceId"; for example
                                // "abc,123" gives ak "abc" and serviceid "123". Text without a
                                // comma throws in this try, so nothing is stored.
                                String akAndServices = AesUtil.decrypt(data.akAndServices);
                                String ak = akAndServices.split(",")[0];
                                String serviceid = akAndServices.split(",")[1];
                                // The key is put into the metaData bundle of the ApplicationInfo
                                // returned here and also saved, so later launches take the cached
                                // branch.
                                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                                appInfo.metaData.putString("com.baidu.lbsapi.API_KEY", ak);
                                PreferencesUtil.putString(MainActivity.this, "APIKEY", ak);
                                PreferencesUtil.putString(MainActivity.this, "SERVICEID", serviceid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Map<String, String> map = new HashMap<String, String>();
                            // This request is sent even when decryption failed above, because it
                            // sits after the try block.
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/user/getLocationState.do"), map, new IRsCallBack<ServiceBean>() {
                                @Override
                                public void successful(ServiceBean data, String json) {
                                    if (data != null && data.result) {
                                        // When open, TranceService receives the stored service id
                                        // and a monitored-person name made of the fixed prefix and
                                        // the UID; for example, UID "42" gives "zy_xinan_42".
                                        if (data.data.isOpen) {
                                            PreferencesUtil.putString(MainActivity.this, "SERVICES", "open");
                                            startService(new Intent(MainActivity.this, TranceService.class)
                                                    .putExtra("serviceID", PreferencesUtil.getString(MainActivity.this, "SERVICEID"))
                                                    .putExtra("monitoredPerson", "zy_xinan_" + PreferencesUtil.getString(getApplicationContext(), "UID")));
                                            registerReceiver();
                                            // Only this first-run path calls getLocationState
                                            // afterwards; the cached branch below starts the
                                            // service without that check.
                                            getLocationState();
                                        } else {
                                            PreferencesUtil.putString(MainActivity.this, "SERVICES", "close");
                                        }
                                    }
                                }

                                @Override
                                public boolean fail(ServiceBean data, String json) {
                                    return false;
                                }
                            }, ServiceBean.class);
                        }
                    }

                    @Override
                    public boolean fail(ServiceBean data, String json) {
                        return false;
                    }
                }, ServiceBean.class);
            } else {
                // Cached path: puts the stored key into the ApplicationInfo metaData, then asks
                // for location state without fetching credentials again.
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                appInfo.metaData.putString("com.baidu.lbsapi.API_KEY", PreferencesUtil.getString(this, "APIKEY"));
                System.out.println("servierid=======" + PreferencesUtil.getString(this, "SERVICEID"));
                Map<String, String> map = new HashMap<String, String>();
                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/user/getLocationState.do"), map, new IRsCallBack<ServiceBean>() {
                    @Override
                    public void successful(ServiceBean data, String json) {
                        if (data != null && data.result) {
                            if (data.data.isOpen) {
                                PreferencesUtil.putString(MainActivity.this, "SERVICES", "open");
                                startService(new Intent(MainActivity.this, TranceService.class)
                                        .putExtra("serviceID", PreferencesUtil.getString(MainActivity.this, "SERVICEID"))
                                        .putExtra("monitoredPerson", "zy_xinan_" + PreferencesUtil.getString(getApplicationContext(), "UID")));
                                registerReceiver();
                            } else {
                                PreferencesUtil.putString(MainActivity.this, "SERVICES", "close");
                            }
                        }
                    }

                    @Override
                    public boolean fail(ServiceBean data, String json) {
                        return false;
                    }
                }, ServiceBean.class);
            }
        }
    }

    /**
     * Registers the track receiver on the application context at most once, guarded by a
     * process-wide flag, so the registration does not depend on this activity instance. The
     * partial wake lock and the receiver that holds it are created only once per instance and
     * reused.
     */
    private void registerReceiver() {
        if (!HsApplication.getInstance().isRegisterReceiver) {

            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }
            if (trackReceiver == null) {
                trackReceiver = new TrackReceiver(wakeLock);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Besides screen off, screen on and unlock, the filter also accepts the trace SDK's
            // GPS-status broadcast action.
            filter.addAction("com.baidu.trace.action.GPS_STATUS");

            HsApplication.getInstance().registerReceiver(trackReceiver, filter);
            HsApplication.getInstance().isRegisterReceiver = true;
        }
    }

    /**
     * 取消注册广播
     */
    private void unregisterPowerReceiver() {
        // Clears the shared flag even when this instance has no receiver of its own, so a later
        // registerReceiver call registers again.
        if (HsApplication.getInstance().isRegisterReceiver) {
            if (trackReceiver != null) {
                HsApplication.getInstance().unregisterReceiver(trackReceiver);
            }
            HsApplication.getInstance().isRegisterReceiver = false;
        }
    }

    /**
     * fenceName is set in onCreate; tag is passed with servierid to the fence request built in
     * fanCe.
     */
    String fenceName;
    int tag = 11;

    private void fanCe() {
        List<com.baidu.trace.model.LatLng> vertexes = new ArrayList<LatLng>();
        CreateFenceRequest request = CreateFenceRequest.buildServerPolygonRequest(tag, servierid, fenceName,
                monitoredPerson, vertexes, denoise, coordType);
        OnFenceListener mFenceListener = new OnFenceListener() {
            public void onCreateFenceCallback(CreateFenceResponse response) {
            }

            public void onUpdateFenceCallback(UpdateFenceResponse response) {
            }

            public void onDeleteFenceCallback(DeleteFenceResponse response) {
            }

            public void onFenceListCallback(FenceListResponse response) {
            }

            public void onMonitoredStatusCallback(MonitoredStatusResponse response) {
            }

            public void onMonitoredStatusByLocationCallback(MonitoredStatusByLocationResponse response) {
            }

            public void onHistoryAlarmCallback(HistoryAlarmResponse response) {
            }
        };
        mTraceClient.createFence(request, mFenceListener);
    }


    /**
     * Refreshes the cached real name and points, and shows the face-profile reset dialog when the
     * profile reply has faceReg equal to 9. Runs on every onResume. The cached NAMES value is
     * applied first, so Util.NAME is set even when offline or without a token.
     */
    private void dojson() {
        if (PreferencesUtil.getString(this, "NAMES") != null && !PreferencesUtil.getString(this, "NAMES").equals("")) {
            Util.NAME = PreferencesUtil.getString(this, "NAMES");
        }

        if (Util.isNetAvailable(this)) {
            if (PreferencesUtil.getString(MainActivity.this, "TOKEN") != null && !PreferencesUtil.getString(MainActivity.this, "TOKEN").equals("")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("t", PreferencesUtil.getString(this, "TOKEN"));
                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/user/myDetail.do"), map, new IRsCallBack<MineDetialBean>() {
                    @Override
                    public void successful(MineDetialBean data, String json) {
                        // A reply without a username goes to the shared error handler, and name,
                        // points and dialog are left unchanged.
                        if (data != null && data.username != null) {
                            PreferencesUtil.putString(MainActivity.this, "NAMES", data.realname);
                            Util.NAME = data.realname;
                            // the user's points, which a product opened from the Study banner compares with its price
                            Util.MY_POINTS = data.score;
                            Log.i("LawyerActivity", "MainActivity===" + data.faceReg);
                            if (data.faceReg == 9) {
                                // Any earlier reset dialog is dismissed before a new one is built,
                                // so repeated resumes do not stack dialogs.
                                if (isResetFaceDialog != null) {
                                    isResetFaceDialog.dismiss();
                                }
                                isResetFaceDialog = new IsResetFaceDialog(MainActivity.this, R.drawable.askfalse,
                                        "您的人脸面部档案被重置\n请重建人脸面部档案", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isResetFaceDialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, HintToRegisterActivity.class);
                                        // The registration screen receives the stored UID as
                                        // "IDNumber" and the value stored under "REALNANE" as
                                        // "name".
                                        intent.putExtra("IDNumber", PreferencesUtil.getString(MainActivity.this, "UID"));
                                        intent.putExtra("name", PreferencesUtil.getString(MainActivity.this, "REALNANE"));
                                        startActivity(intent);
                                    }
                                });
                                isResetFaceDialog.show();
                            }
                        } else {
                            Utiles.doError(MainActivity.this, json);
                        }
                    }

                    @Override
                    public boolean fail(MineDetialBean data, String json) {
                        return false;
                    }
                }, MineDetialBean.class);
            }
        }
    }

    /**
     * Reached through the generated binder for the three tab containers; each id maps to a
     * setSelect index: study 0, record 1, mine 2.
     */
    @OnClick({R.id.study_linear, R.id.record_linear, R.id.mine_linear}) void onClick(View view) {
        switch (view.getId()) {
            case R.id.study_linear:
                setSelect(0);
                break;
            case R.id.record_linear:
                //记录
                setSelect(1);
                break;
            case R.id.mine_linear:
                //我
                setSelect(2);
                break;
        }
    }

    /**
     * Puts all three tabs into their unselected icon and grey text; setSelect calls this first and
     * then highlights only the chosen tab.
     */
    private void tabcolor() {
        study_image.setImageResource(R.drawable.studyno);
        study_text.setTextColor(Color.parseColor("#FFA4AAB3"));
        record_image.setImageResource(R.drawable.lestens);
        mine_image.setImageResource(R.drawable.mine);
        record_text.setTextColor(Color.parseColor("#FFA4AAB3"));
        mine_text.setTextColor(Color.parseColor("#FFA4AAB3"));

    }

    /**
     * Shows the tab for index 0, 1 or 2 in one transaction: every existing fragment is hidden,
     * then the chosen one is added on first use or shown again. Any other index leaves every tab
     * hidden and unhighlighted.
     */
    private void setSelect(int i) {
        tabcolor();
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();

        // Hiding first leaves only the fragment chosen below visible in the container.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (study_fragment == null) {
                    study_fragment = new StudyFragment();
                    transaction.add(R.id.tab_fragment, study_fragment);
                } else {
                    transaction.show(study_fragment);
                }

                study_text.setTextColor(Color.parseColor("#FF53C0FF"));
                study_image.setImageResource(R.drawable.studyyes);
                break;
            case 1:
                if (study_record_fragment == null) {
                    study_record_fragment = new StudyRecordFragment();
                    transaction.add(R.id.tab_fragment, study_record_fragment);
                } else {
                    transaction.show(study_record_fragment);
                }
                record_text.setTextColor(Color.parseColor("#FF53C0FF"));
                record_image.setImageResource(R.drawable.lenstensno);
                break;
            case 2:
                if (mine_fragment == null) {
                    mine_fragment = new MineFragment();
                    transaction.add(R.id.tab_fragment, mine_fragment);
                } else {
                    transaction.show(mine_fragment);
                }
                mine_text.setTextColor(Color.parseColor("#FF53C0FF"));
                mine_image.setImageResource(R.drawable.mineyes);
                break;

        }
        // 提交事务，必须有哦~
        transaction.commit();
    }

    /**
     * Hides whichever tab fragments exist so far; fragments not yet created are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {

        // 判断是否存在
        if (study_fragment != null) {
            // 隐藏
            transaction.hide(study_fragment);
        }
        if (study_record_fragment != null) {
            // 隐藏
            transaction.hide(study_record_fragment);
        }
        if (mine_fragment != null) {
            // 隐藏
            transaction.hide(mine_fragment);
        }
    }

    String ss = "我是*|~她说";

    /**
     * 通知数
     */
    public void redinage() {
        // Requests the notice count and redraws the tab badge as notices plus chat unread
        // messages, with nothing sent while offline.
        if (Util.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/core/sysmessage/stat.do"), map, new IRsCallBack<MessagetoBean>() {
                @Override
                public void successful(MessagetoBean data, String json) {
                    if (data != null && data.result) {
                        if (data.data != null && data.data.size() > 0) {

                            // Only the first element's count is used.
                            msgCountTotal = data.data.get(0).count;

                            System.out.println("---通知数：" + msgCountTotal);

                            Util.RED_NUMBER_NEW = msgCountTotal;
                            // For example, 3 notices and 100 chat unread messages give a total of
                            // 103, which the badge shows as "99+"; a total of 0 hides the badge.
                            Util.RED_NUMBER_TOTALS = getUnreadMsgCountTotal() + msgCountTotal;
                            if (Util.RED_NUMBER_TOTALS != 0) {
                                red_tab_image.setVisibility(View.VISIBLE);
                                if (Util.RED_NUMBER_TOTALS > 99) {
                                    red_tab_image.setText("99+");
                                } else {
                                    red_tab_image.setText("" + Util.RED_NUMBER_TOTALS);
                                }
                            } else {
                                red_tab_image.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        Utiles.doError(MainActivity.this, json);
                    }
                }

                @Override
                public boolean fail(MessagetoBean data, String json) {
                    return false;
                }
            }, MessagetoBean.class);
        }
    }

    /**
     * Counts unread chat messages outside chat rooms by subtracting every chat-room conversation's
     * unread count from the chat manager's overall unread count.
     */
    public int getUnreadMsgCountTotal() {
        // 未读消息数
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }

        Log.i("LawyerActivity", "unreadMsgCountTotal==" + unreadMsgCountTotal + ",chatroomUnreadMsgCount==" + chatroomUnreadMsgCount);
        // For example, 12 unread in total with 5 of them in chat rooms returns 7.
        return unreadMsgCountTotal - chatroomUnreadMsgCount;

    }

    /**
     * Reruns the profile, position-deadline and notice-count requests on every return to this
     * screen, so each resume can bring back the dialogs they show.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.i("LawyerActivity", "进入MainActivty的onResume==isHuanXin" + isHuanXin);
        // Chat handling runs only when the token is non-null and both chat credentials are stored.
        if (token != null && isHuanXin) {

            EMChatManager.getInstance().activityResumed();
            // When not logged in, login registers the event listener itself on success; otherwise
            // the listener and the activity stack entry are added here, and onStop removes both.
            if (!MyHXSDKHelper.getInstance().isLogined() && isHuanXin) {
                loginToChatServer();

            } else {
                MyHXSDKHelper.getInstance().pushActivity(this);
                EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
            }
        }

        dojson();
        positionQuery();

        redinage();

        UMGameAgent.onResume(this);
    }

    NoLocationDialog nl_dia;

    private void getLocationState() {
        if (nl_dia == null) {
            nl_dia = new NoLocationDialog.Builder(MainActivity.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }).create(false);
        }
        // The no-location dialog is built once and reused; here it is shown when the GPS provider
        // is disabled.
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            nl_dia.show();
        }

        // The app-ops service's hidden checkOp method is looked up by reflection with signature
        // (int, int, String); if the lookup or the call throws, the exception is only printed and
        // no further dialog appears.
        Object appOps = getSystemService(Context.APP_OPS_SERVICE);
        Class<?> appOpsClass = appOps.getClass();
        Class<?>[] paramsType = {int.class, int.class, String.class};
        Method checkOp = null;

        try {
            checkOp = appOpsClass.getDeclaredMethod("checkOp", paramsType);
            int fineLocationMode;
            int gpsMode;
            // Binder.getCallingUid() outside an incoming binder call returns this process's own
            // uid, so the check applies to this app's package.
            fineLocationMode = (Integer) checkOp.invoke(appOps, 1, Binder.getCallingUid(), getPackageName());
            gpsMode = (Integer) checkOp.invoke(appOps, 2, Binder.getCallingUid(), getPackageName());

            // If either op check returns mode 1, the dialog is shown, unless it is already showing
            // from the GPS check above.
            if ((fineLocationMode == 1) || gpsMode == 1) {// 判断没有定位权限
                if (!nl_dia.isShowing()) {
                    nl_dia.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        System.out.println("++000000onStop");
        if(isResetFaceDialog!=null){
            isResetFaceDialog.dismiss();
        }
        // Undoes the listener registration and activity push made in onResume or after chat login.
        EMChatManager.getInstance().unregisterEventListener(this);
        MyHXSDKHelper.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reset-face dialog is dismissed in onPause, onStop and onDestroy, so it does not
        // outlive the visible activity.
        if(isResetFaceDialog!=null){
            isResetFaceDialog.dismiss();
        }

        System.out.println("MainActivty+pause+&&&&");

        UMGameAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference means code outside this class no longer reaches a
        // destroyed activity through it.
        main = null;
        if(locationServiceDialog3!=null)
        {
            locationServiceDialog3.dismiss();
        }
        if(isResetFaceDialog!=null){
            isResetFaceDialog.dismiss();
        }
        // Cancels the countdown task and its timer thread and drops both references.
        if (task_ask_new_main!=null) {
            task_ask_new_main.cancel();
            task_ask_new_main = null;
        }
        if (timer_ask_new_main != null) {
            timer_ask_new_main.cancel();
            timer_ask_new_main = null;
        }
        // Unregisters from EventBus only if still registered, so the call cannot fail when
        // registration was skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        System.out.println("MainActivt+onDestroy+&&&&");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println(outState + "======ooooooo");
        if (outState != null) {
            String FRAGMENTS_TAG = "Android:support:fragments";
            // Removes the bundle entry stored under this key; super is not called, so outState
            // holds nothing else added here.
            outState.remove(FRAGMENTS_TAG);
        }
    }

    /**
     * 定位取得查询
     */
    public void positionQuery() {
        // Asks the server for the position-report deadline of this device, identified by its
        // Android ID, and either starts the countdown dialog or shows the timeout dialog; nothing
        // is sent while offline.
        if (Util.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<String, String>();
              map.put("uniqueNo",Util.getAndroidID(this));

            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/core/position/query.do"), map, new IRsCallBack<PositionQueryBean>() {
                @Override
                public void successful(PositionQueryBean data, String json) {
                    Log.i("LawyerActivity", "positionQuery===" + json);
                    if (data != null && data.data != null && data.result) {
                        int timeInt = 0;
                        try {
                            // data.data is read as epoch milliseconds; if it does not parse,
                            // timeInt stays 0 and the timeout branch below is taken.
                            Date Date1 = new Date(Long.parseLong(data.data));
                            Date curDate = new Date(System.currentTimeMillis());
                            // Seconds left, rounded toward zero; for example, a deadline 90,500 ms
                            // ahead gives 90, and a past deadline gives a negative value.
                            timeInt = (int) ((Date1.getTime() - curDate.getTime()) / 1000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("LawyerActivity", "timeInt=MainActivity==" + timeInt);
                        // The countdown starts only with more than one second left; 1 or less goes
                        // straight to the timeout dialog.
                        if (timeInt > 1) {
                            // One Timer is kept for the activity's life; only the task is
                            // recreated, because a cancelled TimerTask cannot be scheduled again.
                            if (timer_ask_new_main == null) {
                                timer_ask_new_main = new Timer();
                            }
                            // When a task is already running, only the remaining time is replaced
                            // below, so the running countdown continues from the new value instead
                            // of starting a second task.
                            if (task_ask_new_main == null) {
                                task_ask_new_main = new TimerTaskTest_ask_new_main();
                                timer_ask_new_main.schedule(task_ask_new_main, 1000, 1000);
                            }

                            synchronized (MainActivity.this) {
                                time_ask_new_main = timeInt;
                            }

                            if (locationServiceDialog3 != null) {
                                locationServiceDialog3.dismiss();
                            }
                            // Any earlier countdown dialog is replaced by one that starts from the
                            // value just stored.
                            locationServiceDialog3 = new LocationServiceDialog3(MainActivity.this, time_ask_new_main);
                            locationServiceDialog3.show();
                        } else {
                            if (locationServiceDialog3 != null) {
                                locationServiceDialog3.dismiss();
                            }
                            // The timeout dialog is shown immediately, and any open countdown
                            // dialog is closed first.
                            LocationUploadDialog locationUploadDialog2 = new LocationUploadDialog(MainActivity.this, R.drawable.locationuploadfalse, "您已超时，位置上报失败！");
                            locationUploadDialog2.show();
                        }
                        Log.i("LawyerActivity", "positionQuery===" + data.toString());

                    } else {
                        Utiles.doError(MainActivity.this, json);
                        Log.i("LawyerActivity", "positionQuery===数据为空");
                    }
                }

                @Override
                public boolean fail(PositionQueryBean data, String json) {
                    Log.i("LawyerActivity", "positionQuery===请求失败");
                    return false;
                }
            }, PositionQueryBean.class);
        }
    }

    /**
     * 环信
     *
     * @param emNotifierEvent
     */

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
    }

    /**
     * Runs once a second on the Timer thread and changes the countdown only while holding the
     * activity's lock. For example, a start of 3 posts message 1 with 2, then message 1 with 1,
     * then on the third tick posts message 0 and cancels itself.
     */
    public class TimerTaskTest_ask_new_main extends TimerTask {


        @Override
        public void run() {

            try {

                synchronized (MainActivity.this) {
                    // At 1 the task stops itself, and message 0 tells the UI thread the deadline
                    // has passed.
                    if (time_ask_new_main == 1) {
                        uiHandler_ask_new.sendEmptyMessage(0);
                        this.cancel();
                    } else {
                        time_ask_new_main--;
                        uiHandler_ask_new.sendEmptyMessage(1);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Built when the activity is constructed, so it runs on the main thread; there it turns the
     * timer's messages into dialog updates, which the timer thread cannot make itself.
     */
    private Handler uiHandler_ask_new = new Handler() {//定义Handler接收MyTask的消息
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    // Clearing the task reference lets a later positionQuery schedule a fresh task
                    // on the same Timer.
                    task_ask_new_main = null;
                    // The timeout dialog appears only if the countdown dialog was still showing.
                    if (locationServiceDialog3 != null && locationServiceDialog3.isShowing()) {
                        locationServiceDialog3.dismiss();


                        LocationUploadDialog locationUploadDialog2 = new LocationUploadDialog(MainActivity.this, R.drawable.locationuploadfalse, "您已超时，位置上报失败！");
                        locationUploadDialog2.show();
                    }
                }
                break;
                case 1: {

                    // Splits the remaining seconds into minutes and seconds; for example, 125
                    // becomes 2 and 5.
                    int mus = time_ask_new_main / 60;
                    int min = time_ask_new_main % 60;

                    locationServiceDialog3.location_time = time_ask_new_main;

                    // Seconds below 10 get a leading zero, so 125 shows as "2分05秒".
                    if (min < 10) {
                        if (locationServiceDialog3 != null && locationServiceDialog3.isShowing()) {
                            locationServiceDialog3.tv_location_time.setText(mus + "分0" + min + "秒");
                        }
                    } else {
                        if (locationServiceDialog3 != null && locationServiceDialog3.isShowing()) {
                            locationServiceDialog3.tv_location_time.setText(mus + "分" + min + "秒");
                        }
                    }

                }
                break;
            }

        }
    };

    /**
     * Loads up to 10000 contacts starting at 0 and stores them on the application as chat users,
     * keyed by chat user name; offline, a toast is shown instead.
     */
    private void getContacts() {
        if (Util.isNetAvailable(this)) {
            final Map<String, String> maps = new HashMap<>();
            maps.put("dir", "");
            maps.put("limit", "10000");
            maps.put("sort", "");
            maps.put("start", "0");

            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/user/contact.do"), maps, new IRsCallBack<ContactsBean>() {
                @Override
                public void successful(ContactsBean data, String json) {
                    Log.i("LawyerActivity", "MediatorActivity==获取用户个人信息==" + json);
                    if (data != null) {
                        Log.i("LawyerActivity", data.toString());
                        ContactsBean bean = data;

                        String username = "", nickname = "", avatar = "";
                        int userId = 0;
                        Integer gender = null;

                        Map<String, User> userlist = new HashMap<>();
                        // With no records, an empty map is still stored below, replacing any
                        // earlier contact list.
                        if (data.getRecords() != null && data.getRecords().size() != 0) {
                            for (int i = 0; i < bean.getRecords().size(); i++) {
                                username = bean.getRecords().get(i).getHuanxinUserName();
                                nickname = bean.getRecords().get(i).getRealname();
                                avatar = bean.getRecords().get(i).getUserImg();
                                userId = bean.getRecords().get(i).getId();
                                gender = bean.getRecords().get(i).getGender();

                                User user = new User();
                                user.setUsername(username);
                                user.setNick(nickname);
                                user.setAvatar(avatar);
                                user.setUserId(userId);
                                user.setGender(gender);
                                // Records that share a chat user name overwrite each other, so the
                                // last one wins.
                                userlist.put(username, user);


                            }
                        }

                        // 存入内存
                        HsApplication.getInstance().setContactList(userlist);

                        Log.i("LawyerActivity", data.toString());
                    } else {
                        Utiles.doError(MainActivity.this, json);
                        Log.i("LawyerActivity", "数据为空");
                    }

                }

                @Override
                public boolean fail(ContactsBean data, String json) {
                    Log.i("LawyerActivity", "获取用户个人信息失败==请求失败");
                    return false;
                }
            }, ContactsBean.class);

        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * Fetches the profile from the same endpoint as dojson, but parses it as UsergetBean and
     * stores it on the application; any non-null reply is stored, with no result-flag check.
     */
    private void getUserInfo() {
        if (Util.isNetAvailable(this)) {
            final Map<String, String> maps = new HashMap<>();

            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/user/myDetail.do"), maps, new IRsCallBack<UsergetBean>() {
                @Override
                public void successful(UsergetBean data, String json) {
                    if (data != null) {
                        HsApplication.getInstance().setUser(data);
                        Log.e("LawyerActivity", "Ace====" + json);
                    } else {
                        Utiles.doError(MainActivity.this, json);
                        Log.i("LawyerActivity", "数据为空");
                    }
                }

                @Override
                public boolean fail(UsergetBean data, String json) {
                    Log.i("LawyerActivity", "请求失败");
                    return false;
                }
            }, UsergetBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }


    /**
     * 登陆服务器
     */
    private void loginToChatServer() {
        // The chat user name, password and display nickname are read from preferences; the
        // nickname comes from the "REALNANE" key.
        final String huanxinUserName = PreferencesUtil.getString(this, "HXNAME");
        final String huanxinPassword = PreferencesUtil.getString(this, "HXPASSWORD");
        final String realname = PreferencesUtil.getString(this, "REALNANE");

        // Login callbacks are not made on the main thread here, so UI work inside them goes
        // through runOnUiThread.
        EMChatManager.getInstance().login(huanxinUserName, huanxinPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // Groups and conversations must load before the nickname is set and events are
                    // registered; if loading throws, a toast is shown and the method returns
                    // early, leaving the listener unregistered.
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    HsApplication.isLoggedIn = true;
                    Log.i("LawyerActivity", "登录聊天服务器成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    //取好友或者群聊失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToastMessage("登录聊天服务器失败", MainActivity.this);
                            Log.i("LawyerActivity", "登录聊天服务器失败");
                        }
                    });
                    return;
                }
                EMChatManager.getInstance().updateCurrentUserNick(realname);
                // Registers the same three event kinds as onResume, so the notifications are the
                // same whichever path did the login.
                EMChatManager.getInstance().registerEventListener(MainActivity.this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyHXSDKHelper.getInstance().pushActivity(MainActivity.this);

                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // A failed login is only printed.
                System.out.println("======登录环信聊天失败" + message);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(String ss) {
    }

    /**
     * Only a MsgEvent whose text is "nowChange" triggers a badge refresh, and the refresh is sent
     * to the main thread because it changes views.
     */
    @Subscribe
    public void onMessageEvent(MsgEvent msgEvent) {
        if (msgEvent.getMsg().equals("nowChange")) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeMsgNum();
                }
            });
        }
    }

    /**
     * Rebuilds both badges from the current chat unread count: EventBus subscribers receive a
     * FirstEvent with the chat count, and this activity's tab badge shows that count plus the
     * cached notice count.
     */
    private void changeMsgNum() {
        int unread = getUnreadMsgCountTotal();

        Util.RED_NUMBER_S = unread;
        // RED_NUMBER_NEW keeps the value from the last redinage reply, so the notices are not
        // requested again here.
        Util.RED_NUMBER_TOTALS = Util.RED_NUMBER_NEW + Util.RED_NUMBER_S;
        if (unread != 0) {
            System.out.println("---消息数：" + unread);
            if (unread > 99) {
                // Counts above 99 are sent as "99+", and zero is sent as "GONE" so the subscriber
                // can hide its badge.
                EventBus.getDefault().post(new FirstEvent("99+"));
            } else {
                EventBus.getDefault().post(new FirstEvent(Util.RED_NUMBER_S + ""));
            }
        } else {
            System.out.println("---消息数：我没有收到消息");
            EventBus.getDefault().post(new FirstEvent("GONE"));
        }
        if (Util.RED_NUMBER_TOTALS != 0) {
            red_tab_image.setVisibility(View.VISIBLE);
            if (Util.RED_NUMBER_TOTALS > 99) {
                red_tab_image.setText("99+");
            } else {
                red_tab_image.setText(Util.RED_NUMBER_TOTALS + "");
            }
        } else {
            red_tab_image.setVisibility(View.GONE);
        }

    }

}
