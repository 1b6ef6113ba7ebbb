/*
 * Shows one psychological-counseling consultant and lets the user call or message them. onCreate
 * binds the views, then posts role=1 to the consultant list endpoint; the callback stores the
 * reply in bean and either fills the profile panel from the entry at position or shows an
 * empty-state hint. The phone and message handlers read bean, so they rely on that request having
 * returned data first. Confirming a call posts the consultant id to the update endpoint and then
 * starts an ACTION_CALL intent; the message icon opens ChatActivity with the entry's
 * huanxinUsername.
 */
package com.garbevik.heartshore.minepage.mservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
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

public class HeartActivity extends TitleActivity implements View.OnClickListener {
	private ImageView avatar_iv;
	/**
	 * Parsed consultant list, null until the list request returns non-null data; every phone and
	 * message handler reads it.
	 */
	private ServicePersonBean bean;
	private TextView mediator_detail_name_tv;
	private TextView mediator_falv_tv;
	private ImageView media_phone_iv;
	private ImageView media_news_iv;
	private TextView mediator_number_tv;
	private String emptyText = "";
	/**
	 * Consultant id copied from the shown list entry and posted by getCount; it stays 0 until the
	 * list loads.
	 */
	private int id;
	/**
	 * Index into bean.data; it stays 0 unless assigned, so the first consultant in the list is the
	 * one shown, called and messaged.
	 */
	private int position;
	private LinearLayout ll_visibi;
	private RelativeLayout rl_comm;
	private TextView tishi_tv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediator);
		// Views are bound before the request starts because the request callback writes into them.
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
		
		 // Only an 11-character mobile opens the call dialog. The + "" turns a null mobile into
		 // "null" (4 characters), so a missing number falls through to the error dialog.
		 media_phone_iv.setOnClickListener(new View.OnClickListener() {
			      @Override 
			      public void onClick(View v) { 
			    	  if ((bean.data.get(position).mobile + "").length() == 11) {
			    		  showAlertDialog();
			    	  } else {
			    		  showErrorDialog();
			    	  }
			      } });
		 tishi_tv = (TextView) findViewById(R.id.tishi_tv);
	}

	// Formats an 11-digit phone number as xxx-xxxx-xxxx
	private String formatPhone(String photo) {
		// Needs at least 11 characters or substring throws; for example 12345678901 becomes
		// 123-4567-8901.
		String photo11 = photo.substring(0, 3);
		String photo12 = photo.substring(3, 7);
		String photo13 = photo.substring(7, 11);
		photo = photo11 + "-" + photo12 + "-" + photo13;
		return photo;
	}

	/**
	 * Without a network it only shows a toast and sends no request.
	 */
	private void getMediator() {
		if (Util.isNetAvailable(this)) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("role", "1");
			HttpManager
					.getDefault()
					.post(HttpUtile
							.getUrl("http://api.consult.example/api/service/serviceconsultants/getList.do"),
							maps,
							new IRsCallBack<ServicePersonBean>() {
								@Override
								public void successful(ServicePersonBean data,
										String json) {
									// A null reply goes to the shared error handler with the raw
									// json, followed by the out-of-network toast.
									if (data != null) {
										bean = data;
										// result true swaps the empty-state panel for the profile
										// panel; otherwise the hint text is shown instead.
										if (bean.result) {
											rl_comm.setVisibility(View.VISIBLE);
											ll_visibi.setVisibility(View.GONE);
											avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
											// A missing photo falls back to the placeholder
											// drawable rather than loading an image.
											if (data.data.get(position).photo != null) {
												Util.intoPictor(
														HeartActivity.this,
														data.data.get(position).photo,
														avatar_iv);
											} else {
												avatar_iv.setImageResource(R.drawable.null_name_img);
											}
											// Kept so getCount can report which consultant was
											// called.
											id = data.data.get(position).id;
											Log.i("LawyerActivity", "id===" + id);
											mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
											mediator_detail_name_tv
													.setText(data.data
															.get(position).realName);
											mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
											mediator_falv_tv
													.setText("提供心理咨询服务");
											// The count is shown with a 次 suffix, so 5 displays as
											// "5次".
											mediator_number_tv
													.setText(data.data.get(
															position).number
															+ "次");
										}else{
											rl_comm.setVisibility(View.GONE);
											ll_visibi.setVisibility(View.VISIBLE);
											tishi_tv.setText("暂无心理咨询");
										}
										Log.i("LawyerActivity",
												"ServicePersonBean===" + bean.toString());
									} else {
										Utiles.doError(HeartActivity.this, json);
										Log.i("LawyerActivity", "数据为空");
										ToastUtils.ShowToastMessage(R.string.outofweb,
												HeartActivity.this);
									}
								};

								@Override
								public boolean fail(ServicePersonBean data,
										String json) {
									Log.i("LawyerActivity", "请求失败");
									return false;
								}
							}, ServicePersonBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, HeartActivity.this);
		}
	}

	/**
	 * Posts the current id to the update endpoint, for example id 42 is sent as "42". The reply is
	 * only logged or routed to the error handler; nothing on screen changes on success.
	 */
	private void getCount() {
		if (Util.isNetAvailable(this)) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id + "");
			HttpManager
					.getDefault()
					.post(HttpUtile
							.getUrl("http://api.consult.example/api/service/serviceconsultants/update.do"),
							maps,
							new IRsCallBack<UpdateConsultantBean>() {

								@Override
								public void successful(UpdateConsultantBean data,
										String json) {
									if (data != null) {
										if (data.result) {

										}
										Log.i("LawyerActivity", data.toString());
									} else {
										Utiles.doError(HeartActivity.this, json);
										Log.i("LawyerActivity", "数据为空");
										ToastUtils.ShowToastMessage(R.string.outofweb,
												HeartActivity.this);
									}
								};

								@Override
								public boolean fail(UpdateConsultantBean data,
										String json) {
									Log.i("LawyerActivity", "getCount请求失败");
									return false;
								}
							}, UpdateConsultantBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, HeartActivity.this);
		}
	}

	/**
	 * Alternative phone wiring: it refuses to dial when the stored PHONENUMBER equals the
	 * consultant's mobile, otherwise it starts the call-state listener and dials directly with no
	 * confirmation dialog.
	 */
	private void setView() {
		try {
			media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);
			media_phone_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (PreferencesUtil.getString(HeartActivity.this,
							"PHONENUMBER").equals(
							bean.data.get(position).mobile + "")) {
						ToastUtils.ShowToastMessage("不能给自己打电话",
								HeartActivity.this);
					} else {
						// The listener is registered before the call starts so that the OFFHOOK
						// transition is observed.
						PhoneStatasListener();
						
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"
								+ bean.data.get(position).mobile));
						startActivity(intent);
					}

				}
			});
		} catch (JsonSyntaxException e) {
			ToastUtils.ShowToastMessage("获取失败,请重新再试", HeartActivity.this);
		}
	}

	/**
	 * Kept as fields so the listener can unregister itself from the same manager once the call
	 * ends.
	 */
	private TelephonyManager tel;
	private PhoneCallListener phoneCallListener;

	private void PhoneStatasListener() {
		tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		tel.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Tracks one call: OFFHOOK marks it active and records the start time, and the next IDLE after
	 * that clears the flag and stops listening. An IDLE that arrives before any OFFHOOK is ignored
	 * because the flag is still false.
	 */
	public class PhoneCallListener extends PhoneStateListener {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:HH:SS",
				Locale.CHINA);
		long startTime;
		boolean isPhoneStatus = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:

				if (isPhoneStatus) {
					isPhoneStatus = false;
					// LISTEN_NONE detaches this listener, so later calls are not tracked until
					// PhoneStatasListener runs again.
					tel.listen(phoneCallListener,
							PhoneCallListener.LISTEN_NONE);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:

				isPhoneStatus = true;

				startTime = System.currentTimeMillis();
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				break;
			default:
				break;
			}
		}

	}

	/**
	 * Shown when the consultant has an empty chat username, so no chat can be opened.
	 */
	private void showMessageDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("无法发送消息");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create(true);
		dialog.show();
	}

	/**
	 * Shown when the mobile is not 11 characters long.
	 */
	private void showErrorDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("暂无电话号码");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create(true);
		dialog.show();
	}

	/**
	 * The message shows the number split into 3-4-4 groups. The positive slot is labelled 取消 and
	 * only dismisses the dialog; the negative slot is labelled 呼叫 and places the call.
	 */
	private void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(HeartActivity.this);
		builder.setMessage(formatPhone(bean.data.get(position).mobile + ""));
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("呼叫",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The update request is sent before dialing, so the count is reported
						// whether or not the call connects.
						getCount();
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:"
										+ bean.data.get(position).mobile));
						startActivity(intent);
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create(true);
		dialog.show();
	}

	/**
	 * Handles back, phone and message taps for views that register this activity as their
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.media_phone_iv:
			// Uses the same 11-character rule as the phone icon listener set up in initView.
			if ((bean.data.get(position).mobile + "").length() == 11) {
				showAlertDialog();
			} else {
				showErrorDialog();
			}
			break;
		case R.id.media_news_iv:
			// A null stored TOKEN only produces a toast; a chat is attempted only when a token
			// exists.
			if (PreferencesUtil.getString(this, "TOKEN") == null) {
				 ToastUtils.ShowToastMessage("您不能给自己发消息", this);
			} else {
				// An empty chat username shows the cannot-send dialog; otherwise the username is
				// passed to ChatActivity as the userId extra.
				if(bean.data.get(position).huanxinUsername.length() == 0){
					showMessageDialog();
				}else{
				startActivity(new Intent(this, ChatActivity.class).putExtra(
						"userId", bean.data.get(position).huanxinUsername));
				}
			}

			break;
		default:
			break;
		}
	}

}
