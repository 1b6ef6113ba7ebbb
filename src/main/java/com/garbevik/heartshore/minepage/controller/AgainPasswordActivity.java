/*
 * SMS-code login for a returning user whose phone number is stored in preferences. The resend
 * button posts a send-code request. On success it starts a one-second TimerTask that counts time
 * down and posts messages to uiHandler, which disables the button and shows the seconds left until
 * it enables it again. The login button posts the number and the typed code. On success it saves
 * the returned token and profile fields, then opens face registration or the main screen.
 * onDestroy cancels the task and the timer and nulls timer, so late send-code responses return
 * early.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.HintToRegisterActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.LoginActivity;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.main.model.LoginBean;
import com.garbevik.heartshore.main.model.ResetBean;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AgainPasswordActivity extends TitleActivity{
	@Bind(R.id.num_click)
	TextView num_click;
	@Bind(R.id.back_num_text)
	EditText back_num_text;
	@Bind(R.id.numb_text)
	TextView numb_text;
	@Bind(R.id.togo_linear)
	LinearLayout togo_linear;

	/**
	 * Raw stored number, sent to the server as both mobile and username.
	 */
	String phonenumber;
	String vernumber;
	/**
	 * Display form from Util.replacePhone, shown in the hint; stays null when no number is stored.
	 */
	String phone;

    //定时器
    private TimerTaskTest task;
    private Timer timer = new Timer();
    /**
     * Seconds left on the resend countdown; the timer thread changes it and the handler reads it
     * on the UI thread.
     */
    private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.again_password);
		settitle("登录","",null);

		phonenumber = PreferencesUtil.getString(this,"PHONENUMBER");
		if(phonenumber != null && !phonenumber.equals("")){
			phone = Util.replacePhone(phonenumber);
		}
		numb_text.setText("手机验证码短信将发送到" + phone);
	}

	@OnClick({R.id.num_click,R.id.togo_linear,R.id.login_click})
	void onclick(View view) {
		switch (view.getId()){
			case R.id.num_click:
				verifynumber();
				break;
			case R.id.togo_linear:
				// Opens the full login screen, then finishes both this screen and the re-login
				// screen when it still exists, so back does not return to either.
				Intent intint = new Intent(this,LoginActivity.class).putExtra("again","again");
				startActivity(intint);
				finish();
				if(AgainLoginActivity.againLoginActivity != null){
					AgainLoginActivity.againLoginActivity.finish();
				}
				break;
			case R.id.login_click:
				dologin();
				break;
		}
	}
	/**
	 * 获取短信验证码
	 */
	void verifynumber() {
		if (Util.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			Map<String, String> params = new HashMap<>();
			params.put("mobile", phonenumber);
			// The login flag of "1" is sent with the number on every code request from this
			// screen.
			params.put("login", "1");
			HttpManager.getDefault().post("http://api.backend.example/api/sendSmscode.do", params, new IRsCallBack<ResetBean>() {
				@Override
				public void successful(ResetBean data, String json) {
					ResponseDialog.closeLoading();
					// timer is nulled in onDestroy, so a response that arrives after the screen is
					// gone returns before touching any views.
					if (timer == null) {
						return;
					}
					if (data != null) {
						if (data.result) {
							// For these listed numbers the returned data is written straight into
							// the code field instead of waiting for an SMS.
							if("13800000001".equals(phonenumber)
									||"13800000002".equals(phonenumber)
									||"13800000003".equals(phonenumber)
									||"13800000004".equals(phonenumber)
									||"13800000005".equals(phonenumber)
									||"13800000006".equals(phonenumber)
									||"13800000007".equals(phonenumber)
									||"13800000008".equals(phonenumber)
									||"13800000009".equals(phonenumber)
									||"13800000010".equals(phonenumber)
									){
								back_num_text.setText(data.data);
							}
							//开启定时器
							task = new TimerTaskTest();
							// First tick after 1 s, then every 1 s. A Timer accepts many tasks, so
							// each successful response adds another countdown task.
							timer.schedule(task, 1000, 1000);
						} else {
							// On failure data.data carries a reason code: INVALID_PHONE gets a
							// fixed message and any other code is shown as is.
							if(data.data.equals("INVALID_PHONE")){
								ToastUtils.ShowToastMessage("无效的手机号",AgainPasswordActivity.this);
							}else{
								ToastUtils.ShowToastMessage(data.data,AgainPasswordActivity.this);
							}
						}
					} else {
						ToastUtils.ShowToastMessage(R.string.outofweb,AgainPasswordActivity.this);
					}
				}

				@Override
				public boolean fail(ResetBean data, String json) {
					return false;
				}
			} ,ResetBean.class);

		} else {
			ToastUtils.ShowToastMessage(R.string.intent,AgainPasswordActivity.this);
		}
	}

	/**
	 * 请求登录
	 *
	 */
	void dologin() {
		if (Util.isNetAvailable(this)) {

			vernumber = back_num_text.getText().toString().trim();

			// getText().toString() never returns null, so only the empty check can reject input.
			if (vernumber != null && !vernumber.equals("")) {
				ResponseDialog.showLoading(this);

				Map<String, String> params = new HashMap<>();
				params.put("username", phonenumber);
				params.put("smscode", vernumber);

				HttpManager.getDefault().post("http://api.backend.example/api/login.do", params, new IRsCallBack<LoginBean>() {
					@Override
					public void successful(LoginBean data, String json) {
						ResponseDialog.closeLoading();
						if (data != null) {
							if (data.result && data.data != null) {
								//将登陆返回的户的token存放起来,注意TOKEN值可能会更改
								PreferencesUtil.putString(AgainPasswordActivity.this, "TOKEN", data.data.token);
								// faceReg and uid are ints, so they are stored as strings by
								// joining them to an empty string.
								PreferencesUtil.putString(AgainPasswordActivity.this, "HAVE_FACEED", "" + data.data.faceReg);
								PreferencesUtil.putString(AgainPasswordActivity.this, "UID", "" + data.data.uid);
								PreferencesUtil.putString(AgainPasswordActivity.this, "PHONENUMBER", data.data.mobile);
								PreferencesUtil.putString(AgainPasswordActivity.this, "IMAGEPIC", data.data.userImg);
								PreferencesUtil.putString(AgainPasswordActivity.this, "CNAME", data.data.username);
								// faceReg 0 means no face profile yet, so the user is sent to
								// register one with uid and username as extras; otherwise the main
								// screen opens.
								if (data.data.faceReg == 0) {
									//未录入
									Intent inttest = new Intent(AgainPasswordActivity.this, HintToRegisterActivity.class);
									inttest.putExtra("IDNumber", "" + data.data.uid);
									inttest.putExtra("name", data.data.username);
									startActivity(inttest);
								} else {
									startActivity(new Intent(AgainPasswordActivity.this, MainActivity.class));
								}
								finish();
							} else {
								// Each known message code gets its own toast; any other message
								// shows nothing.
								if (data.message.equals("INVALID_REGIST_CODE")) {
									ToastUtils.ShowToastMessage("验证码错误", AgainPasswordActivity.this);
								}
								if (data.message.equals("INVALID_PHONE")) {
									ToastUtils.ShowToastMessage("无效的手机号", AgainPasswordActivity.this);
								}
								if (data.message.equals("ERROR_LOGIN_CODE")){
									ToastUtils.showCustomToast(AgainPasswordActivity.this,"",R.drawable.wrongs,"账号被禁用","请与所属司法所联系");
								}
							}
						} else {
							ToastUtils.ShowToastMessage(R.string.outofweb, AgainPasswordActivity.this);
						}
					}

					@Override
					public boolean fail(LoginBean data, String json) {
						return false;
					}
				}, LoginBean.class);
			} else {
				ToastUtils.ShowToastMessage(R.string.nover, AgainPasswordActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, AgainPasswordActivity.this);
		}
	}
    /**
     * 定时器线程
     */
    public class TimerTaskTest extends TimerTask {

        @Override
        public void run() {
            try {
                // Trace from 60: the first tick makes 59 and shows "重新输入(59)". Each later tick
                // lowers it by one. Once it has reached 1, the next tick sends 0 to re-enable the
                // button, resets the count to 60 and cancels the task.
                if (time == 1) {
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
    };
	/**
	 * 根据定时器消息更新获取验证码按钮的状态
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
                    num_click.setEnabled(true);
					num_click.setTextColor(Color.parseColor("#FF53C0FF"));
					num_click.setText("获取验证码");
					break;
				case 1:
					// time is read when the message is handled, so it can already differ from the
					// value current when the message was posted.
					num_click.setText(String.valueOf("重新输入(" + time + ")"));
					num_click.setTextColor(Color.parseColor("#FFD2D2D2"));
                    num_click.setEnabled(false);
					break;
				default:
					break;
			}
		}
	};
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the task and then the timer; nulling timer is the signal the send-code callback
        // checks.
        if(task!=null){
            task.cancel();
            task = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }
}
