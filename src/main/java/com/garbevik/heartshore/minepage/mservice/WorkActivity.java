/*
 * Shows one consultant from a service list and lets the user phone or chat with them. onCreate
 * binds the views, then getMediator posts a list request; its callback stores the reply in bean,
 * reads one entry at index position, and fills the card or an empty-state message. The click
 * handlers all read that same entry, so they depend on a successful reply having set bean first. A
 * call goes onClick → showAlertDialog → the call button, which fires getCount with the stored id
 * before starting the dial intent. PhoneCallListener tracks call state and unregisters itself when
 * an off-hook call ends.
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

/**
 * Serves as the click listener for the news icon and, through the phone icon's wrapper listener,
 * for the phone icon as well.
 */
public class WorkActivity extends TitleActivity implements View.OnClickListener {

    private ImageView avatar_iv;
    private TextView mediator_detail_name_tv;
    private TextView mediator_falv_tv;
    private ImageView media_phone_iv;
    private ImageView media_news_iv;
    private TextView mediator_number_tv;
    private RelativeLayout rl_comm;
    private LinearLayout ll_visibi;
    private String emptyText = "";
    private View view;
    /**
     * Set only when getMediator's callback receives non-null data; it stays null before that or
     * after a failed request, and every handler dereferences it.
     */
    private ServicePersonBean bean;
    private TextView tishi_tv;
    /**
     * Never assigned in this class, so it keeps its default 0 and every lookup reads the first
     * consultant in the list.
     */
    private int position;
    /**
     * Copied from the shown entry when the list loads, and sent by getCount; it stays 0 until
     * then.
     */
    private int id;
    // 电话
    private TelephonyManager tel;
    /**
     * Kept in a field so the listener can pass this same instance to tel.listen with LISTEN_NONE
     * and unregister itself.
     */
    private PhoneCallListener phoneCallListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediator);
        initView();
        // Runs after initView because the response callback writes into the views that initView
        // looks up.
        getMediator();
    }

    private void initView() {
        settitle("就业咨询", "", null);
        avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
        mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
        mediator_falv_tv = (TextView) findViewById(R.id.mediator_falv_tv);
        media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);
        media_news_iv = (ImageView) findViewById(R.id.media_news_iv);
        media_news_iv.setOnClickListener(this);
        mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
        ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
        rl_comm = (RelativeLayout) findViewById(R.id.rl_comm);
        // Forwards to the activity's onClick so the phone icon goes through the shared
        // media_phone_iv case and its length check.
        media_phone_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 先检查号码长度，再显示拨号对话框
                WorkActivity.this.onClick(v);
            }
        });
        tishi_tv = (TextView) findViewById(R.id.tishi_tv);
    }

    /**
     * Splits an 11-character number 3-4-4; for example "13812345678" becomes "138-1234-5678". It
     * is only reached after onClick has confirmed a length of 11; a shorter string would make
     * substring throw.
     */
    private String formatPhone(String photo) {
        String a = photo.substring(0, 3);
        String b = photo.substring(3, 7);
        String c = photo.substring(7, 11);
        return a + "-" + b + "-" + c;
    }

    // 获取调解员列表
    private void getMediator() {
        if (Util.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            // The request sends nothing but this role value.
            maps.put("role", "2");
            HttpManager.getDefault().post(
                    HttpUtile.getUrl("http://api.service.example/api/service/serviceconsultants/getList.do"),
                    maps, new IRsCallBack<ServicePersonBean>() {
                        @Override
                        public void successful(ServicePersonBean data,
                                String json) {
                            if (data != null) {
                                bean = data;
                                // A result of true fills the consultant card; false hides it and
                                // shows the empty-state layout with its message.
                                if (data.result) {
                                    rl_comm.setVisibility(View.VISIBLE);
                                    ll_visibi.setVisibility(View.GONE);
                                    avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
                                    // With a null photo the default image is used instead of
                                    // loading from a URL.
                                    if (data.data.get(position).photo != null) {
                                        Util.intoPictor(WorkActivity.this,
                                                data.data.get(position).photo,
                                                avatar_iv);
                                    } else {
                                        avatar_iv.setImageResource(R.drawable.null_name_img);
                                    }
                                    // Saved so that a later getCount can tell the server which
                                    // consultant was called.
                                    id = data.data.get(position).id;
                                    Log.i("LawyerActivity", "id===" + id);
                                    mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
                                    mediator_detail_name_tv
                                            .setText(data.data.get(position).realName);
                                    mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
                                    mediator_falv_tv.setText("提供就业咨询服务");
                                    // The number field is shown with a "次" (times) suffix, so 5
                                    // displays as "5次".
                                    mediator_number_tv
                                            .setText(data.data.get(position).number
                                                    + "次");
                                } else {
                                    rl_comm.setVisibility(View.GONE);
                                    ll_visibi.setVisibility(View.VISIBLE);
                                    tishi_tv.setText("暂无就业咨询");

                                }
                                Log.i("LawyerActivity", "ServicePersonBean==="
                                        + data.toString());
                            } else {
                                // A null parsed body passes the raw JSON to the shared error
                                // handler and then shows the out-of-network toast.
                                Utiles.doError(WorkActivity.this, json);
                                Log.i("LawyerActivity", "数据为空");
                                ToastUtils.ShowToastMessage(R.string.outofweb,
                                        WorkActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(ServicePersonBean data, String json) {
                            Log.i("LawyerActivity", "请求失败");
                            return false;
                        }
                    }, ServicePersonBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    // 更新接线次数
    private void getCount() {
        if (Util.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            // The int id is sent as a string, so 42 becomes "42".
            maps.put("id", id + "");
            HttpManager.getDefault().post(
                    HttpUtile.getUrl("http://api.service.example/api/service/serviceconsultants/update.do"),
                    maps, new IRsCallBack<UpdateConsultantBean>() {
                        @Override
                        public void successful(UpdateConsultantBean data,
                                String json) {
                            if (data != null) {
                                if (data.result) {

                                }
                                Log.i("LawyerActivity", data.toString());
                            } else {
                                Utiles.doError(WorkActivity.this, json);
                                Log.i("LawyerActivity", "数据为空");
                                ToastUtils.ShowToastMessage(R.string.outofweb,
                                        WorkActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(UpdateConsultantBean data,
                                String json) {
                            Log.i("LawyerActivity", "请求失败");
                            return false;
                        }
                    }, UpdateConsultantBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * Replaces the phone icon's listener with one that calls straight away, with no dialog or
     * length check. Calls to the user's own stored PHONENUMBER are blocked, and the call-state
     * listener is registered before dialing.
     */
    private void setView() {
        try {
            media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);

            media_phone_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Appending "" turns a null mobile into the text "null", so the comparison
                    // still runs on a string.
                    if (PreferencesUtil.getString(WorkActivity.this, "PHONENUMBER")
                            .equals(bean.data.get(position).mobile + "")) {
                        ToastUtils.ShowToastMessage("不能给自己打电话", WorkActivity.this);
                    } else {
                        // The listener is registered before the call starts so that it can see the
                        // off-hook change the call causes.
                        PhoneStatasListener();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:"
                                + bean.data.get(position).mobile));
                        startActivity(intent);
                    }
                }
            });
        } catch (JsonSyntaxException e) {
            ToastUtils.ShowToastMessage("获取失败,请重新再试", this);
        }
    }

    // 电话监听
    private void PhoneStatasListener() {
        // 获取系统服务
        tel = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 创建一个监听对象，监听电话状态改变事件
        phoneCallListener = new PhoneCallListener();
        // Asks only for call-state callbacks, which reach onCallStateChanged below.
        tel.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

	/** ------------------------------- 电话状态的监听器 ----------------------------------- */
    public class PhoneCallListener extends PhoneStateListener {
        long startTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:HH:SS",
                Locale.CHINA);
        boolean isPhoneStatus = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 空闲状态
                    if (isPhoneStatus) {
                        isPhoneStatus = false;
                        tel.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 通话状态
                    isPhoneStatus = true;
                    // Records the wall-clock time at which the call went off-hook.
                    startTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 响铃状态
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shown when the consultant has an empty chat username.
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

    /**
     * Shown when the consultant's mobile string is not exactly 11 characters long.
     */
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

	/** ------------------------------- 对话框 ----------------------------------- */

    private void showAlertDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Shows the number in 3-4-4 form; onClick has already checked that it is 11 characters.
        builder.setMessage(formatPhone(bean.data.get(position).mobile + ""));
        // The positive button carries the cancel label and only dismisses; the negative button
        // carries the call action.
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
                        // getCount is an asynchronous post, so the call intent starts without
                        // waiting for the count update.
                        getCount();
                        // ACTION_CALL dials the number directly instead of opening the dialer,
                        // which on Android needs the CALL_PHONE permission.
                        Intent intent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:"
                                        + bean.data.get(position).mobile));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        builder.create(true).show();
    }

    /**
     * Handles the ids routed to this listener: back closes the screen, the phone icon validates
     * the number, and the news icon opens a chat.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.media_phone_iv:
                // With an 11-character number the confirm dialog opens; a null mobile becomes
                // "null" (4 characters) and gets the error dialog.
                if ((bean.data.get(position).mobile + "").length() == 11) {
                    showAlertDialog();
                } else {
                    showErrorDialog();
                }
                break;
            case R.id.media_news_iv:
                // A stored token leads to the chat check; without one, the toast is shown instead.
                if (PreferencesUtil.getString(WorkActivity.this, "TOKEN") != null) {
                    // An empty chat username gets the "can't send message" dialog instead of
                    // opening the chat screen.
                    if (bean.data.get(position).huanxinUsername
                            .length() == 0) {
                        showMessageDialog();
                    } else {
                        // Passes the consultant's chat username as the userId extra for
                        // ChatActivity.
                        startActivity(new Intent(WorkActivity.this,
                                ChatActivity.class).putExtra("userId",
                                bean.data.get(position).huanxinUsername));
                    }
                } else {
                    ToastUtils.ShowToastMessage("您不能给自己发消息", this);
                }
            // The media_news_iv case has no break, so it falls through into default, which only
            // breaks.
            default:
                break;
        }
    }

}
