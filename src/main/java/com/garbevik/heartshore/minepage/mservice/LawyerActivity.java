/*
 * Shows one legal-consultation contact fetched from the server and lets the user call or chat with
 * that contact. onCreate binds the views and calls getMediator, which posts to the list endpoint
 * and keeps the reply in bean. The call and chat handlers read bean.data at index position, so
 * they rely on that reply having arrived. Tapping the phone icon leads through onClick to a
 * confirm dialog whose call button posts the consultant id through getCount and then dials.
 * PhoneCallListener shares the tel and phoneCallListener fields so it can unregister itself once a
 * call ends.
 */
package com.garbevik.heartshore.minepage.mservice;

import android.app.Service;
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
import com.garbevik.heartshore.wediget.CustomDialog.Builder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LawyerActivity extends TitleActivity implements OnClickListener{
	private ImageView avatar_iv,media_phone_iv,media_news_iv;
	private TextView mediator_detail_name_tv,mediator_number_tv,mediator_falv_tv;
	/**
	 * position is never assigned in this class, so it stays 0 and every lookup uses the first
	 * consultant in the list; id is copied from that entry in getMediator and sent by getCount.
	 */
	private int position,id;
	/**
	 * Null until getMediator's callback gets a non-null reply; onClick and showAlertDialog
	 * dereference it without a check.
	 */
	private ServicePersonBean bean;
	private LinearLayout ll_visibi;
	private RelativeLayout rl_comm;
	private String placeholder="";
	private TextView tishi_tv;

	/**
	 * Set by PhoneStatasListener and read by PhoneCallListener, which needs both to unregister
	 * itself.
	 */
	private TelephonyManager tel;
	private PhoneCallListener phoneCallListener;
	/**
	 * initView must run before getMediator, because the request callback writes into rl_comm,
	 * ll_visibi, tishi_tv and mediator_falv_tv, which initView assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediator);
		initView();
		getMediator();
	}
	
	private void initView(){
		settitle("法律咨询","",null);
		avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
		mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
		mediator_falv_tv=(TextView) findViewById(R.id.mediator_falv_tv);
		media_phone_iv=(ImageView) findViewById(R.id.media_phone_iv);
		media_news_iv=(ImageView) findViewById(R.id.media_news_iv);
		media_news_iv.setOnClickListener(this);
		mediator_number_tv=(TextView) findViewById(R.id.mediator_number_tv);
		ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
		rl_comm = (RelativeLayout) findViewById(R.id.rl_comm);
		media_phone_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// through onClick's 11-character check: formatPhone throws on a shorter number
				LawyerActivity.this.onClick(v);
			}
		});
		tishi_tv=(TextView) findViewById(R.id.tishi_tv);
		
	}
	
	/**
	 * Splits the first 11 characters into 3-4-4 groups, e.g. "12345678901" becomes
	 * "123-4567-8901"; characters past the eleventh are dropped, and a shorter string makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	private String formatPhone(String photo){
		String a = photo.substring(0, 3);
		String b = photo.substring(3, 7);
		String c = photo.substring(7, 11);
		return a+"-"+b+"-"+c;
	}
	
	/**
	 * 调用法律咨询师列表
	 */
	private void getMediator(){
		// When offline no request is sent and only a toast is shown, so bean and id keep their
		// previous values.
		if (Util.isNetAvailable(this)) {
			Map<String,String> maps=new HashMap<String,String>();
			maps.put("role", "0");
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/service/serviceconsultants/getList.do"), maps,new IRsCallBack<ServicePersonBean>() {
				
				@Override
				public void successful(ServicePersonBean data, String json) {
					if (data!=null) {
						bean = data;
						// The reply's result flag picks the panel: true shows the contact card
						// (rl_comm) and hides the empty-state layout, false does the reverse and
						// sets the empty-state text.
						if (data.result) {
							rl_comm.setVisibility(View.VISIBLE);
							ll_visibi.setVisibility(View.GONE);
							avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
							// A consultant without a photo gets the bundled placeholder image
							// instead of a remote load.
							if (data.data.get(position).photo!=null) {
								Util.intoPictor(LawyerActivity.this, data.data.get(position).photo, avatar_iv);
							}else{
								avatar_iv.setImageResource(R.drawable.null_name_img);
							}
							// Kept in a field so getCount can send it later from the call dialog.
							id = data.data.get(position).id;
							Log.i("LawyerActivity", "id==="+id);
							mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
							mediator_detail_name_tv.setText(data.data.get(position).realName);
							mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
							mediator_falv_tv.setText("提供法律咨询服务");
							mediator_number_tv.setText(data.data.get(position).number+"次");
						}else{
							rl_comm.setVisibility(View.GONE);
							ll_visibi.setVisibility(View.VISIBLE);
							tishi_tv.setText("暂无法律咨询");
						}
						Log.i("LawyerActivity", "ServicePersonBean==="+data.toString());
					} else {
						// A null parsed reply is handed to Utiles.doError with the raw json, then
						// a network-error toast is shown.
						Utiles.doError(LawyerActivity.this, json);
						Log.i("LawyerActivity", "数据为空");
						ToastUtils.ShowToastMessage(R.string.outofweb,LawyerActivity.this);
					}
				}
				
				@Override
				public boolean fail(ServicePersonBean data, String json) {
					return false;
				}
			}, ServicePersonBean.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.intent,this);
		}
	}
	
	/**
	 * 提交咨询师更新请求
	 */
	private void getCount(){
		if (Util.isNetAvailable(this)) {
			Map<String,String> maps=new HashMap<String,String>();
			// Sent as a decimal string; it is "0" if getMediator's reply has not set id yet.
			maps.put("id", id+"");
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/service/serviceconsultants/update.do"), maps,new IRsCallBack<UpdateConsultantBean>() {
				
				@Override
				public void successful(UpdateConsultantBean data, String json) {
					if (data!=null) {
						if (data.result) {
							
						}
						Log.i("LawyerActivity", data.toString());
					} else {
						Utiles.doError(LawyerActivity.this, json);
						Log.i("LawyerActivity", "数据为空");
						ToastUtils.ShowToastMessage(R.string.outofweb,LawyerActivity.this);
					}
				}
				
				@Override
				public boolean fail(UpdateConsultantBean data, String json) {
					Log.i("LawyerActivity", "getCount请求失败");
					return false;
				}
			}, UpdateConsultantBean.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.intent,this);
		}
	}
	
	private void setView(){
		try {
			media_phone_iv=(ImageView) findViewById(R.id.media_phone_iv);
			media_phone_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PreferencesUtil.getString(LawyerActivity.this,"PHONENUMBER").equals(""+bean.data.get(position).mobile)){
						ToastUtils.ShowToastMessage("不能给自己打电话", LawyerActivity.this);
					} else {
						PhoneStatasListener();
						Intent intent =  new Intent();
						intent.setAction(Intent.ACTION_CALL);//android.intent.action.CALL
						intent.setData(Uri.parse("tel:"+bean.data.get(position).mobile+""));
						startActivity(intent);
					}
				}
			});

		} catch (JsonSyntaxException e) {
			ToastUtils.ShowToastMessage("获取失败,请重新再试", LawyerActivity.this);
		}
	}

	/**
	 * 监听电话状态
	 */
	private void PhoneStatasListener(){
		// A new PhoneCallListener is created and registered on each call, replacing the one held
		// in the field.
		tel = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		tel.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	/**
	 * Tracks one outgoing call: off-hook marks the call as started, and the next idle state ends
	 * it and stops listening.
	 */
	public class PhoneCallListener extends PhoneStateListener{
		long startTime;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:HH:SS", Locale.CHINA);
		/**
		 * Lets an idle report that comes before any off-hook state, such as the one delivered when
		 * listening starts, leave the listener registered.
		 */
		boolean isPhoneStatus = false;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE://无电话状态
				if (isPhoneStatus) {
					isPhoneStatus = false;
					tel.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
				}

				break;
			case TelephonyManager.CALL_STATE_RINGING://振铃状态，有来电话
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK://摘机

				isPhoneStatus = true;
				// Records when the line went off-hook.
				startTime = System.currentTimeMillis();
				break;
			}
		}
	}

	/**
	 * Shown when the consultant has an empty chat user name.
	 */
	private void showMessageDialog(){
		Builder builder = new CustomDialog.Builder(LawyerActivity.this);
		builder.setMessage("无法发送消息");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}

		);
		builder.create(true).show();
	}

	/**
	 * Shown when the consultant's mobile text is not exactly 11 characters.
	 */
	private void showErrorDialog(){
		Builder builder = new CustomDialog.Builder(LawyerActivity.this);
		builder.setMessage("暂无电话号码");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}

		);
		builder.create(true).show();
	}

	private void showAlertDialog(){
		Builder builder = new CustomDialog.Builder(LawyerActivity.this);
		// The number becomes the dialog message through formatPhone, so it must have at least 11
		// characters here.
		builder.setMessage(formatPhone(""+bean.data.get(position).mobile));
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}

		);
		// The call button starts getCount before the dial intent; the dial does not wait for or
		// depend on that request's reply.
		builder.setNegativeButton("呼叫",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getCount();
						// ACTION_CALL places the call directly, without the dialer's confirmation,
						// and needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + bean.data.get(position).mobile));
						startActivity(intent);
						dialog.dismiss();
					}
				}
		);
		builder.create(true).show();
	}

	@Override
	public void onClick(View v) {
		// Both icons reach this method: media_news_iv directly and media_phone_iv through its
		// anonymous listener.
		switch (v.getId()) {
			case R.id.back_lyt:
				finish();
				break;
			case R.id.media_phone_iv:
				// The mobile value is turned into text before the length check, so a null mobile
				// becomes "null" (4 characters) and opens the error dialog; only an 11-character
				// value reaches showAlertDialog, which keeps formatPhone in range.
				if ((""+bean.data.get(position).mobile).length()==11){
					showAlertDialog();
				}  else {
					showErrorDialog();
				}
				break;
			case R.id.media_news_iv:
				// A missing token shows a toast and nothing else.
				if (PreferencesUtil.getString(LawyerActivity.this,"TOKEN")!=null){
					// An empty chat user name shows the "cannot send message" dialog instead of
					// opening ChatActivity.
					if (bean.data.get(position).huanxinUsername.length()!=0){
						startActivity(new Intent(LawyerActivity.this,ChatActivity.class).putExtra("userId",bean.data.get(position).huanxinUsername));
					} else {
						showMessageDialog();
					}
				} else {
					ToastUtils.ShowToastMessage("您不能给自己发消息",this );
				}
				break;
			default:
				break;
		}

	}
}
