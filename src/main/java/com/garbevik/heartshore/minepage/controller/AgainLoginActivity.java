/*
 * Re-login screen for a returning user. On creation it shows the stored avatar and a masked form
 * of the stored name. A face-login tap checks the network and the saved token, then fetches the
 * user's details. If a face profile is registered and the camera opens, it starts the face check;
 * otherwise it shows a dialog that leads to SMS login. The oneTouch flag blocks repeated face
 * requests until a failure path or onResume clears it, and the static instance lets the SMS screen
 * finish this one.
 */
package com.garbevik.heartshore.minepage.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.LoginActivity;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.CustomLikeIOSDialog;
import com.garbevik.heartshore.wediget.IsResetFaceDialog;
import com.garbevik.heartshore.wediget.RoundImageview;

import java.util.HashMap;
import java.util.Map;

public class AgainLoginActivity extends Activity {
	@Bind(R.id.person_round_image)
	RoundImageview person_round_image;
	@Bind(R.id.text_name)
	TextView text_name;
	private String image_pass = null;//记录的图片路径
	private String person_name = null;//用户的名字
	/**
	 * Set in onCreate and cleared in onDestroy, so other screens must null-check it before calling
	 * finish on it.
	 */
	public static AgainLoginActivity againLoginActivity =null;

	/**
	 * True while a face-login request or the face screen it opens is pending; further face taps
	 * are ignored until it is reset.
	 */
	private boolean oneTouch = false;
	private IsResetFaceDialog isResetFaceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.again_login);
		ButterKnife.bind(this);
		// Published before the rest of onCreate runs, so AgainPasswordActivity can close this
		// screen once the user chooses other login.
		againLoginActivity = this;
		//将DOAGAIN字段设置成IN
		PreferencesUtil.putString(this,"DOAGAIN","IN");

		//取出记录的图片数据和用户名称
		image_pass = PreferencesUtil.getString(this,"IMAGEPIC");
		person_name = PreferencesUtil.getString(this,"REALNANE");//CNAME holds the login user name

		System.out.println(image_pass+"****");
		//如果图片存在，就将图片展示出来
		if(image_pass!=null){
			Util.intoPictor(this, image_pass, person_round_image);
		}
		// Masks all but the first character by length: a 2-char name "AB" gives "A * ", a 3-char
		// "ABC" gives "A * *", and anything of 5 or more gives "A****". Spacing differs per
		// branch, so layout width must fit the longest form.
		if(person_name != null){
			String name;
			if(person_name.length() == 1){
                name = person_name;
			}
			else if(person_name.length() == 2){
                name = person_name.substring(0,1) + " * ";
			}
			else if(person_name.length() == 3){
                name = person_name.substring(0,1) + " * *";
			}
			else if(person_name.length() == 4){
                name = person_name.substring(0,1) + " * * * ";
			}
			else{
                name = person_name.substring(0,1) + "****";
			}
			text_name.setText(name);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A successful face path leaves oneTouch true, so coming back to this screen is what
		// re-enables the face button.
		oneTouch = false;
	}

	@OnClick({R.id.face_text,R.id.password_text,R.id.togo_linear})
	void onclick(View view){
		switch (view.getId()){
			//其他登录
			case R.id.togo_linear:
				Intent intint = new Intent(this,LoginActivity.class).putExtra("again","again");
				startActivity(intint);
				break;
			//面部识别
			case R.id.face_text:
				// Claims the flag before the request starts, so a second tap during the network
				// call does nothing.
				if(!oneTouch){
					oneTouch = true;
					dojson();
				}
				break;
			//短信验证码登录
			case R.id.password_text:
				Intent intfind = new Intent(this,AgainPasswordActivity.class);
				startActivity(intfind);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		againLoginActivity = null;
	}

	/**
	 * 数据请求--获取用户详情
	 *
	 */
	private void dojson() {
		if(Util.isNetAvailable(this)) {
			if(PreferencesUtil.getString(this,"TOKEN")!=null && !PreferencesUtil.getString(this,"TOKEN").equals("")) {//判断Token存不存在，存在去请求数据，不存在则提示（失效的Token被置为""）

				Map<String, String> params = new HashMap<>();
				params.put("t", PreferencesUtil.getString(this, "TOKEN"));
				HttpManager.getDefault().post(HttpUtile.getUrl("http://api.backend.example/api/user/myDetail.do"), params, new IRsCallBack<MineDetialBean>() {
					@Override
					public void successful(MineDetialBean data, String json) {
						if (data != null) {
							// Only faceReg == 1 leads on to the camera; any other value is treated
							// as a reset profile and forces SMS login.
							if(data.faceReg == 1){
								nowPrompt();
							}else{
								isResetFaceDialog = new IsResetFaceDialog(AgainLoginActivity.this,
										R.drawable.askfalse,"你的人脸面部档案被重置，请使用短信验证码登录并重建人脸面部档案","确定",
										new android.view.View.OnClickListener() {
											@Override
											public void onClick(android.view.View v) {

												isResetFaceDialog.dismiss();
												Intent intfind = new Intent(AgainLoginActivity.this,AgainPasswordActivity.class);
												startActivity(intfind);
											}
										});
								isResetFaceDialog.show();
							}

						} else {
							// A null body, a failed call or a missing token each clears the flag
							// so the user can tap again.
							oneTouch = false;
						}

					}

					@Override
					public boolean fail(MineDetialBean data, String json) {
						oneTouch = false;
						// Returning false leaves the error handling of the failed call to
						// HttpManager.
						return false;
					}
				}, MineDetialBean.class);
			}else{
				oneTouch = false;
				ToastUtils.ShowToastMessage(R.string.intent,AgainLoginActivity.this);
			}
		}else{
			oneTouch = false;
			ToastUtils.ShowToastMessage(R.string.intent,AgainLoginActivity.this);
		}
	}

	/**
	 * 预处理相机
	 */
	private void nowPrompt() {
		if (cameraIsCanUse()) {
			Intent intcamer = new Intent(AgainLoginActivity.this, FaceDetectCheckActivity.class).putExtra("face","face");
			startActivity(intcamer);
		} else {
			showDelDialog();
		}
	}

	/**
	 * 判断相机是否能使用
	 *
	 * @return
	 */
	public boolean cameraIsCanUse() {
		// Opens the default camera and round-trips its parameters as a probe. Camera.open returns
		// null when there is no back-facing camera, and the resulting NullPointerException is
		// caught, so that case also yields false.
		boolean isCanUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			//如果得到的相机的参数为空，则此相机不可利用
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			isCanUse = false;
		}

		// The probe camera is released here so the face-check screen can open it afterwards.
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isCanUse;
	}

	/**
	 * 弹出相机访问受限提示
	 */
	private void showDelDialog() {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
		builder.setMessage("相机访问受限");
		builder.setMessage2("请在设置中打开“心岸”的相机访问权限");
		// The positive button is labelled cancel and only dismisses; the negative one opens system
		// settings so the user can grant camera access.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.create(false).show();
	}

}
