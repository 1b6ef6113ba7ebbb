/*
 * Settings screen that shows the app version, keeps two on/off switches in preferences, opens
 * several info screens, clears the cache and logs the user out. Each switch value is stored as the
 * text "true" or "false" under "AUDIO" and "POLICE_AUDIO", and only an exact "true" changes the
 * initial switch state. Cache clearing opens a progress dialog and then deletes the internal and
 * external cache directories. It reports the sizes before and after into that dialog one second
 * later. Logout ends the chat session, stops the tracking service, records a real exit and opens
 * the login screen.
 */
package com.garbevik.heartshore.minepage.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.CheckUpdateActivity2;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.main.TranceService;
import com.garbevik.heartshore.utiles.DataCleanManager;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.wediget.CsSwitch;

public class SettingActivity extends CheckUpdateActivity2{
	/**
	 * Reassigned by each dialog builder, so it points at the message view of whichever dialog was
	 * built last.
	 */
	private TextView msg;
	private TextView cancelButton;
	private TextView cancelButton2;
	private TextView cancelButton1;
	/**
	 * Both dialogs are rebuilt from scratch on every open rather than reused.
	 */
	private Dialog progressDialog;
	private Dialog exit_dialog;
	@Bind(R.id.audi_change)
	CsSwitch ad_change;
	@Bind(R.id.version_tv)
	TextView version_tv;
	@Bind(R.id.centers_text)
	TextView centers_text;
	@Bind(R.id.back_image)
	LinearLayout back_image;
    @Bind(R.id.police_change)
    CsSwitch police_change;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		// Must follow setContentView, since the bound views are looked up in the inflated layout.
		ButterKnife.bind(this);
		centers_text.setText("设置");
		//返回
		back_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Called before chenage, which reads curVersionName to fill the version label.
		getCurrentVersion();
		chenage();	
	}
	//版本号显示及开关切换
	private void chenage() {
		version_tv.setText(curVersionName);
		//音频开关
		String change = PreferencesUtil.getString(this, "AUDIO");
		// A missing key gives null, so a switch that was never toggled keeps its default state.
		if (change != null && change.equals("true")) {
			ad_change.startAnimator(false);
		}
		ad_change.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Both branches store b as text. Switching on saves "true" and off saves "false",
				// the same form read back above.
				if (b) {
						PreferencesUtil.putString(SettingActivity.this,"AUDIO", b+"");
				}else{
						PreferencesUtil.putString(SettingActivity.this,"AUDIO", b+"");
					}
			}
		});
        //监听开关切换
        String p_change = PreferencesUtil.getString(this, "POLICE_AUDIO");
        if (p_change != null && p_change.equals("true")) {
            police_change.startAnimator(false);
        }
        police_change.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored on every change, so the switch state is restored the next time this
                // screen opens.
                PreferencesUtil.putString(SettingActivity.this,"POLICE_AUDIO", b+"");
            }
        });
	}

	@OnClick({ R.id.check_rela, R.id.about_heart, R.id.clean_rela,
			R.id.exit_login,R.id.about_person,R.id.check_update
			})
	void onclick(View view) {
		switch (view.getId()) {
		case R.id.check_rela:
			startActivity(new Intent(this, CheckActivity.class));
			break;
		case R.id.clean_rela://清除缓存
			// The dialog is built first so that msg and cancelButton exist when clean's delayed
			// update writes to them.
			showClearDialog();
			clean();
			break;
		case R.id.about_person://关于个人
			startActivity(new Intent(this, AboutPersonActivoty.class));
			break;
		case R.id.about_heart://关于心依
			startActivity(new Intent(this, AboutHeartActivity.class));
			break;
		case R.id.check_update://检查更新
			checkNewVersion(false);
			break;
		case R.id.exit_login://退出登陆
			showExitDialog();
			break;
		}
	}
	//退出登陆提示dialog
	private void showExitDialog() {
		exit_dialog = new Dialog(this, R.style.CustomProgressDialog);
		exit_dialog.setContentView(R.layout.exitdialog);
		// With cancel and outside touches disabled, only the two buttons below can close the
		// dialog.
		exit_dialog.setCancelable(false);
		exit_dialog.setCanceledOnTouchOutside(false);
		exit_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		msg = (TextView) exit_dialog.findViewById(R.id.message);
		cancelButton2 = ((TextView) exit_dialog.findViewById(R.id.cancelButton));
		cancelButton1= ((TextView) exit_dialog.findViewById(R.id.cancelButton1));
		exit_dialog.show();
		cancelButton2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				exit_dialog.dismiss();  
			}
		}); 
		// Confirm button. It dismisses the dialog, then tears down the session in a fixed
		// sequence.
		cancelButton1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				exit_dialog.dismiss(); 
				// MainActivity.main is a static reference; finishing it keeps back navigation from
				// returning to the main screen after logout.
				if (MainActivity.main != null){
					MainActivity.main.finish();
				}
				//退出环信账号
				EMChatManager.getInstance().logout();
				//关闭服务
				stopService(new Intent(SettingActivity.this, TranceService.class)
						.putExtra("serviceID", PreferencesUtil.getString(SettingActivity.this, "SERVICEID")));
				//设置这次是真正退出
				PreferencesUtil.putString(SettingActivity.this, "TRUEEXIT", "true");
				// finish only schedules this activity to close, so the startActivity call below
				// still runs from it.
				finish();
				//跳转登陆页面
				startActivity(new Intent(SettingActivity.this, AgainLoginActivity.class));
			}
		});  
	}
	//清除缓存--------dialog
	private void showClearDialog() {
		// Its only button just dismisses it, so the user can close it before cleaning reports
		// back.
		progressDialog = new Dialog(this, R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.setting_clean);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		msg = (TextView) progressDialog.findViewById(R.id.message);
		cancelButton = ((TextView) progressDialog.findViewById(R.id.cancelButton));
		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				progressDialog.dismiss();  
			}
		}); 
		// Stays on screen if either delete fails, since only the success path replaces this text.
		msg.setText("清理中，请稍后…");
		progressDialog.show();   
	}
	//清理缓存
	void clean(){
		// Measured before any deletion so the report can show the change in size.
		final String before = getAppCacheSize();
		Boolean flag = DataCleanManager.deleteDir(getApplicationContext().getCacheDir());
		Boolean folderSize = DataCleanManager.deleteDir(getApplicationContext().getExternalCacheDir());
		// The report is posted only when both directory deletes return true.
		if (flag  && folderSize) {
			final String after = getAppCacheSize();
			// Waits 1000 ms before writing into the dialog. The result, for example "before →
			// after" with the two formatted sizes, then replaces the progress text, and the button
			// label changes to confirm.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					msg.setText("清理完成（" + before + " → " + after + "）");
					cancelButton.setText("确定");
				}
			}, 1000);
		} 
	}
	/** 
	 * 获取缓存的大小
	 */
	private String getAppCacheSize(){
		String fileSizeStr = null;
		try {
			// Adds the internal and external cache folder sizes, and the total is then formatted
			// as text.
			long folderSize = DataCleanManager.getFolderSize(getApplicationContext().getCacheDir())+ 
					DataCleanManager.getFolderSize(getApplicationContext().getExternalCacheDir());
			fileSizeStr = DataCleanManager.getFormatSize(folderSize);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while measuring yields the placeholder "--B" instead of a size.
			fileSizeStr = "--B";
		}
		return fileSizeStr;
	}
}
