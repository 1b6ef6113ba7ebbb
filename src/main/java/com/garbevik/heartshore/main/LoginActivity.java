/*
 * Runs an SMS-code login: the user requests a code for a phone number, types it back with the
 * agreement box ticked, and is sent on to face registration or the main screen. Requesting a code
 * starts TimerTaskTest on the shared timer, which counts the time field down once a second and
 * reports through uiHandler, so the get-code button stays disabled while the count runs. Location
 * updates write the latest address into nowposition, which the login request sends along with
 * device details. A successful login stores the session in PreferencesUtil, signs in to the chat
 * service and sets push tags before choosing the next screen. onDestroy cancels the timer and
 * releases the location and chat event listeners.
 */
package com.garbevik.heartshore.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatui.MyHXSDKHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.HintToRegisterActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.model.LoginBean;
import com.garbevik.heartshore.main.model.ResetBean;
import com.garbevik.heartshore.minepage.controller.AboutHeartActivity;
import com.garbevik.heartshore.minepage.controller.AgainLoginActivity;
import com.garbevik.heartshore.minepage.controller.StudyRuleActivity;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆的
 */
public class LoginActivity extends TitleActivity implements EMEventListener {
    @Bind(R.id.phone_text)TextView phone_text;//手机号
    @Bind(R.id.back_num_text)TextView back_num_text;//返回获取验证码
    @Bind(R.id.num_click)TextView num_click;//获取验证码
    @Bind(R.id.is_checked)LinearLayout is_checked;//是否勾选协议
    @Bind(R.id.checked_image)ImageView check_image;//是否勾选
    /**
     * Current countdown task, kept so onDestroy can cancel it.
     */
    TimerTaskTest task;
    /**
     * One timer serves every countdown; onDestroy cancels it and sets it to null, and the
     * code-request callback checks for that null to do nothing once the screen is gone.
     */
    Timer timer = new Timer();
    /**
     * Seconds left on the countdown; decremented on the timer thread, read by uiHandler, and reset
     * to 60 when the count ends.
     */
    int time = 60;
    String phonenumber = "";
    /**
     * Agreement checkbox state, true when ticked; it starts ticked, and dologin refuses to send
     * while it is false.
     */
    boolean flot = true;
    String vernumber,cid;
    /**
     * Latest address from the location listener; it stays empty until the first result arrives and
     * is sent as the position parameter.
     */
    String nowposition = "";
    /**
     * Kept in a field so onDestroy can unregister the same listener instance from the shared
     * location client.
     */
    BDLocationListener locationListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        settitle("登录","",null);
        // An "again" extra shows the title bar's back control; a plain start hides it.
        if(getIntent()!=null && getIntent().getStringExtra("again")!=null){
            back_images.setImageResource(R.drawable.grays_backs);
            back_iamge.setVisibility(View.VISIBLE);
        }else{
            back_iamge.setVisibility(View.GONE);
        }
        // Stores the push client id now so dologin can read it back and send it as clientId.
        PreferencesUtil.putString(LoginActivity.this,"CID", PushManager.getInstance().getClientid(LoginActivity.this));
        // Fires on every location result; an address is available because setIsNeedAddress(true)
        // is requested below.
        HsApplication.mLocationClient.registerLocationListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                nowposition =  bdLocation.getAddrStr();//获取详细地址信息
            }
        });
        LocationClientOption option= new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a fix every 3000 ms while the client runs, so nowposition keeps being refreshed
        // until onDestroy stops the client.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        HsApplication.mLocationClient.setLocOption(option);
        if (HsApplication.mLocationClient != null)
            HsApplication.mLocationClient.start();
    }

    @OnClick({R.id.num_click,
            R.id.login_click,
            R.id.is_checked,
            R.id.person_mess,
            R.id.study_pasd})
    void onclick(View view){
        Utiles.NOTOKEN = true;//ToastUtils is muted while false (after a TOKEN_INVALID redirect); the login screen's own checks must be heard
        // All five bound views share this handler and are told apart by id.
        switch (view.getId()){
            case R.id.num_click://获取验证码
                verifynumber();
                break;
            case R.id.login_click://登录
                dologin();
                break;
            case R.id.is_checked://勾选
                // Toggles the agreement state and swaps the icon: check_no1 for unticked, checks1
                // for ticked.
                if(flot){
                    flot=false;
                    check_image.setImageResource(R.drawable.check_no1);
                }else{
                    flot=true;
                    check_image.setImageResource(R.drawable.checks1);
                }
                break;
            case R.id.person_mess://关于页面
                startActivity(new Intent(LoginActivity.this,AboutHeartActivity.class));
                break;
            case R.id.study_pasd://学习说明
                startActivity(new Intent(LoginActivity.this,StudyRuleActivity.class));
                break;
        }
    }

    /**
     * Checks the network, then that a number was entered, then its format, each with its own
     * toast, and only then posts the code request; the number read here stays in phonenumber for
     * the success callback.
     */
    void verifynumber(){
        if(Util.isNetAvailable(this)){
            phonenumber = phone_text.getText().toString().trim();
            if(phonenumber!=null && !phonenumber.equals("")){
                if(!Util.isMobileNO(phonenumber)){
                    ToastUtils.ShowToastMessage(R.string.falsenumber,LoginActivity.this);
                }else{
                    ResponseDialog.showLoading(this);
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("mobile",phonenumber);
                    map.put("login","1");
                    HttpManager.getDefault().post("https://api.app-server.example/api/sendSmscode.do", map,new IRsCallBack<ResetBean>() {
                        @Override
                        public void successful(ResetBean  data, String json) {
                            ResponseDialog.closeLoading();
                            // timer is null only after onDestroy, so a reply that arrives after
                            // the screen is gone stops here instead of scheduling on a cancelled
                            // timer, which Timer.schedule would reject with IllegalStateException.
                            if(timer==null){
                                return;
                            }
                            if (data!=null) {
                                if(data.result){
                                    ToastUtils.showCustomToast(LoginActivity.this,"",R.drawable.yanzzok,"验证码已发送","");
                                    // For the listed numbers only, the data string from the
                                    // response is put straight into the code field.
                                    if("13800000001".equals(phonenumber) || "13800000002".equals(phonenumber) || "13800000003".equals(phonenumber) || "13800000004".equals(phonenumber) ||
                                            "13800000005".equals(phonenumber) || "13800000006".equals(phonenumber)||"13800000007".equals(phonenumber)
                                            ||"13800000008".equals(phonenumber)||"13800000009".equals(phonenumber)||"13800000010".equals(phonenumber)){
                                        back_num_text.setText(data.data);
                                    }
                                    // Starts the countdown: the first tick comes after one second,
                                    // then one every second.
                                    task = new TimerTaskTest();
                                    timer.schedule(task, 1000, 1000);
                                }else{
                                    // On a refusal, data.data holds the reason; INVALID_PHONE gets
                                    // a fixed message and any other value is shown as it is.
                                    if(data.data.equals("INVALID_PHONE")){//手机号尚未注册
                                        ToastUtils.ShowToastMessage("手机号尚未注册",LoginActivity.this);
                                    }else{
                                        ToastUtils.ShowToastMessage(data.data,LoginActivity.this);
                                    }
                                }
                            }else{
                                ToastUtils.ShowToastMessage(R.string.outofweb,LoginActivity.this);
                            }
                        }
                        @Override
                        public boolean fail(ResetBean data, String json) {
                            return false;
                        }
                    }, ResetBean.class);
                }
            }else{
                ToastUtils.ShowToastMessage(R.string.nonumber,this);
            }
        }else{
            ToastUtils.ShowToastMessage(R.string.intent,this);
        }
    }
    /**
     * Validates in order network, number present, number format, code present and agreement
     * ticked, stopping at the first failure with its toast; the request is built only when all of
     * them pass.
     */
    void dologin(){
        if(Util.isNetAvailable(this)){
            phonenumber = phone_text.getText().toString().trim();
            vernumber = back_num_text.getText().toString().trim();
            if(phonenumber!=null && !phonenumber.equals("")){
                if(!Util.isMobileNO(phonenumber)){
                    ToastUtils.ShowToastMessage(R.string.falsenumber,LoginActivity.this);
                }else if(vernumber!=null && !vernumber.equals("")){
                    if(!flot){
                        ToastUtils.ShowToastMessage(R.string.no_check,LoginActivity.this);
                    }else{
                        ResponseDialog.showLoading(this);
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("username",phonenumber);
                        map.put("smscode",vernumber);
                        // The client id saved in onCreate; position below is whatever address
                        // nowposition last received, or empty if none has arrived yet.
                        map.put("clientId",PreferencesUtil.getString(LoginActivity.this,"CID"));//设备标识
                        map.put("clientType","1");//客户端类型
                        map.put("appVersion", Util.getCurrentVersionName());//app版本
                        map.put("mobileBrand",Util.getMobileBrand());//手机品牌
                        map.put("mobileModel",Util.getPhoneModel());//手机型号
                        map.put("networkMode",Util.getNetworkMode(LoginActivity.this));//网络模式
                        map.put("mobileOs",Util.getOsPhone());//手机操作系统
                        map.put("osVersion",Util.getOsVersion());//操作系统版本
                        map.put("wifiName",Util.getWifiName(LoginActivity.this));//wifi名称
                        map.put("position",nowposition);//地理位置
                        Log.i("0000","clientId==="+PreferencesUtil.getString(LoginActivity.this,"CID"));
               HttpManager.getDefault().post("https://api.app-server.example/api/login.do", map,new IRsCallBack<LoginBean>() {
                    @Override
                    public void successful(final LoginBean  data, String json) {
                        ResponseDialog.closeLoading();
                        if (data!=null) {
                            if(data.result && data.data!=null){
                                // Session values are stored before the chat login and the screen
                                // change so the next screens can read them from preferences.
                                Utiles.NOTOKEN=true;
                                // Any APIKEY left in preferences is cleared, and TOKEN is replaced
                                // by the one from this reply.
                                PreferencesUtil.putString(LoginActivity.this,"APIKEY",null);
                                PreferencesUtil.putString(LoginActivity.this,"TOKEN",data.data.token);
                                // faceReg and uid are stored as strings; faceReg also decides the
                                // next screen below.
                                PreferencesUtil.putString(LoginActivity.this,"HAVE_FACEED",""+data.data.faceReg);
                                PreferencesUtil.putString(LoginActivity.this,"UID",""+data.data.uid);
                                PreferencesUtil.putString(LoginActivity.this,"PHONENUMBER",data.data.mobile);
                                PreferencesUtil.putString(LoginActivity.this,"IMAGEPIC",data.data.userImg);
                                PreferencesUtil.putString(LoginActivity.this,"CNAME",data.data.username);
                                PreferencesUtil.putString(LoginActivity.this,"HXNAME",data.data.hxUserName);
                                PreferencesUtil.putString(LoginActivity.this,"HXPASSWORD",data.data.hxPassword);
                                PreferencesUtil.putString(LoginActivity.this,"REALNANE",data.data.realname);
                                Log.i("LawyerActivity",data.data.areaIds+"---"+data.data.username+"---"+data.data.faceReg+"---"+data.data.hxUserName);
                                // Chat sign-in is tried only when both chat credentials are
                                // non-empty; its result comes back through callbacks, so the
                                // navigation below does not wait for it.
                                if(!TextUtils.isEmpty(data.data.hxUserName) && !TextUtils.isEmpty(data.data.hxPassword)){
                                    loginToChatServer(data.data.hxUserName, data.data.hxPassword, data.data.realname);
                                }
                                if(data.data.areaIds!=null){
                                    // areaIds is a comma-separated list: each entry becomes one
                                    // push tag and the last entry is stored as AREAID. For
                                    // "3,15,27" three tags are sent and AREAID is "27"; an empty
                                    // string yields a single empty tag.
                                    String[]  tags = data.data.areaIds.split(",");
                                    Tag[] t = new Tag[tags.length];
                                    for (int i = 0; i < tags.length; i++) {
                                        Tag tag = new Tag();
                                        tag.setName(tags[i]);
                                        t[i] = tag;
                                    }
                                    PreferencesUtil.putString(LoginActivity.this,"AREAID",tags[tags.length-1]);
                                    int result = PushManager.getInstance().setTag(LoginActivity.this, t, System.currentTimeMillis()+"");
                                    switch (result) {
                                        default:
                                            break;
                                    }
                                }
                                // faceReg 0 and 9 both open face registration. For 0 the uid comes
                                // from the response, and for 9 it is the UID just saved, the same
                                // number as text. Any other value goes to the main screen, and
                                // each path finishes this screen.
                                if(data.data.faceReg==0){
                                    Intent intent = new Intent(LoginActivity.this,HintToRegisterActivity.class);//人脸检测首页
                                    intent.putExtra("IDNumber",data.data.uid+"");
                                    intent.putExtra("name","");
                                    startActivity(intent);
                                    finish();
                                }else if(data.data.faceReg==9){
                                    Intent intent = new Intent(LoginActivity.this,HintToRegisterActivity.class);//人脸检测首页
                                    intent.putExtra("IDNumber",PreferencesUtil.getString(LoginActivity.this,"UID"));
                                    intent.putExtra("name","");
                                    startActivity(intent);
                                    finish();
                                }else{
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                    finish();
                                }
                                // A still-open AgainLoginActivity is closed too, so it does not
                                // stay behind the screen just started.
                                if(AgainLoginActivity.againLoginActivity!=null){
                                    AgainLoginActivity.againLoginActivity.finish();
                                }
                            }else{
                                // Only these three message codes produce a toast; any other
                                // refusal message shows nothing.
                                if(data.message.equals("INVALID_REGIST_CODE")){//验证码错误
                                    ToastUtils.ShowToastMessage("验证码错误",LoginActivity.this);
                                }
                                if( data.message.equals("INVALID_PHONE") ){  //手机号尚未注册
                                    ToastUtils.ShowToastMessage("手机号尚未注册",LoginActivity.this);
                                }
                                if(data.message.equals("ERROR_LOGIN_CODE")){  //账号被禁用
                                    ToastUtils.showCustomToast(LoginActivity.this,"",R.drawable.wrongs,"账号被禁用" ,"请与所属司法所联系");
                                }
                            }
                        }else{
                            ToastUtils.ShowToastMessage(R.string.outofweb,LoginActivity.this);
                        }
                    }
                    @Override
                    public boolean fail(LoginBean data, String json) {
                        Log.i("LawyerActivity","请求失败");
                        return false;
                    }
                }, LoginBean.class);
                    }
                }else{
                    ToastUtils.ShowToastMessage(R.string.nover,this);
                }
            }else{
                ToastUtils.ShowToastMessage(R.string.nonumber,this);
            }
        }else{
            ToastUtils.ShowToastMessage(R.string.intent,this);
        }
    }
    //--------------------定时器 剩余时间---------
    public class TimerTaskTest extends TimerTask{
        /**
         * Runs on the timer's own thread, so it only changes time and posts what 0 or 1 to
         * uiHandler, which updates the button on the main thread. Starting from 60, the ticks show
         * 59 down to 1. The tick that finds time at 1 re-enables the button, resets time to 60 for
         * the next request and cancels itself.
         */
        @Override
        public void run() {
            try {
                if (time==1) {
                    uiHandler.sendEmptyMessage(0);
                    time = 60;
                    this.cancel();
                } else {
                    time--;
                    uiHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Created on the main thread along with the activity, so its messages run there; the null
     * checks skip the update once num_click has been cleared, as the binder's unbind does.
     */
    private Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 ends the countdown and restores the enabled button; what 1 shows the
                // seconds left and keeps the button disabled.
                case 0:
                    if(num_click!=null){
                        num_click.setEnabled(true);
                        num_click.setTextColor(Color.parseColor("#FF53C0FF"));
                        num_click.setText("获取验证码");
                    }
                    break;
                case 1:
                    if(num_click!=null){
                        num_click.setText(String.valueOf("重新输入("+time+")"));
                        num_click.setTextColor(Color.parseColor("#FFD2D2D2"));
                        num_click.setEnabled(false);
                    }
                    break;
            }
        }
    };
    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {

    }
    /**
     * Signs in to the chat server with the credentials from the login reply. On success it loads
     * groups and conversations, sets the nickname to realname and registers this activity for
     * new-message, offline-message and conversation-list events.
     */
    private void loginToChatServer(String huanxinUserName, String huanxinPassword, final String realname) {
        EMChatManager.getInstance().login(huanxinUserName, huanxinPassword,new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // If loading fails, the method returns before setting the nickname or registering
                // events; the failure toast is posted through runOnUiThread so it shows on the
                // main thread whichever thread runs this callback.
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    HsApplication.isLoggedIn =true;
                    Log.i("LawyerActivity","登录聊天服务器成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.ShowToastMessage("登录聊天服务器失败",LoginActivity.this);
                            Log.i("LawyerActivity","登录聊天服务器失败");
                        }
                    });
                    return;
                }
                EMChatManager.getInstance().updateCurrentUserNick(realname);//昵称
                // Registration is skipped when the activity is already finishing, as it is once
                // any navigation path in dologin has called finish().
                if(!LoginActivity.this.isFinishing()){
                    EMChatManager.getInstance().registerEventListener(LoginActivity.this,new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,EMNotifierEvent.Event.EventConversationListChanged });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyHXSDKHelper sdkHelper=MyHXSDKHelper.getInstance();
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            // Chat login errors are only logged; the app login and navigation have already gone
            // ahead.
            @Override
            public void onError(int code, String message) {
                Log.i("LawyerActivity","登录聊天服务器失败");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the task and the timer and sets both to null; the null timer is what tells a
        // late code-request reply to stop.
        if(task!=null){
            task.cancel();
            task = null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        // Removes the same listener instance registered in onCreate and stops the shared client,
        // so location requests end with this screen.
        if (HsApplication.mLocationClient != null) {
            HsApplication.mLocationClient.unRegisterLocationListener(locationListener);
            HsApplication.mLocationClient.stop();
        }
        // Undoes the chat event registration made in loginToChatServer, if it was made.
        EMChatManager.getInstance().unregisterEventListener(this);
    }
}
