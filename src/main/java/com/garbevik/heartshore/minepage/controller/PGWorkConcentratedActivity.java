/*
 * Shows the details of one labor record, identified by the id extra, and lets the user sign up for
 * it. The detail fetch and the sign-up post both run only when the TOKEN preference is non-empty.
 * getinfo loads the title, date, address and HTML content. If the user has already signed up, it
 * disables the button and turns the title bar's right image into a link to PGWorkDetailActivity.
 * The button posts the id as laborGuid and opens PGWorkSuccessActivity when the reply's code is
 * 200; getinfo runs again on every onResume.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.minepage.model.PGWorkHandleDetailBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * / 义工详情
 */
public class PGWorkConcentratedActivity extends TitleActivity {

    @Bind(R.id.tv_pgctitle)
    TextView tv_pgctitle;
    @Bind(R.id.tv_pgctime)
    TextView tv_pgctime;
    @Bind(R.id.tv_pgcplace)
    TextView tv_pgcplace;
    @Bind(R.id.wv_content)
    WebView wv_content;
    @Bind(R.id.bt_bb)
    Button bt_bb;

    /**
     * id is the laborGuid sent to both endpoints; guid is set from the detail reply once the user
     * is found to be signed up.
     */
    String id,guid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgwork_concentrated);
        settitle("活动详情", "", null);
        id = getIntent().getStringExtra("id");
        //注册
        bt_bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks without a non-empty TOKEN do nothing and show no prompt.
                if(PreferencesUtil.getString(PGWorkConcentratedActivity.this,"TOKEN")!=null && !PreferencesUtil.getString(PGWorkConcentratedActivity.this,"TOKEN").equals("")){
                    String url = HttpUtile.getUrl("http://api.service.example/api/core/labormanagement/insertfocusLabour.do");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("laborGuid", id);
                    HttpManager.getDefault().post(url,map, new IRsCallBack<PGConcentratedBean>() {
                        @Override
                        public void successful(PGConcentratedBean data, String json) {
                            try {
                                // The reply is judged from the raw JSON rather than the parsed
                                // bean. Code 200 opens the success screen, any other code shows
                                // the server's msg, and a reply without code does neither.
                                JSONObject j = new JSONObject(json);
                                if(j!=null && j.has("code")){
                                    if(j.getInt("code")==200){
                                        startActivity(new Intent(PGWorkConcentratedActivity.this,PGWorkSuccessActivity.class));
                                    }else{
                                        ToastUtils.ShowToastMessage(j.getString("msg"),PGWorkConcentratedActivity.this);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Closes the loading dialog on every successful-callback path,
                            // including a JSON parse error.
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public boolean fail(PGConcentratedBean data, String json) {
                            return false;
                        }
                    },PGConcentratedBean.class );
                }
            }
        });

        id = getIntent().getStringExtra("id");
        // Wide viewport with overview mode fits the HTML content to the screen width; the text
        // size is set to the largest step.
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setLoadWithOverviewMode(true);
        wv_content.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        // The dialog is shown here and again inside getinfo, in both places only with a token.
        if(PreferencesUtil.getString(this,"TOKEN")!=null && !PreferencesUtil.getString(this,"TOKEN").equals("")){
            ResponseDialog.showLoading(this);
        }
        getinfo();
    }

    /**
     * onResume follows onCreate, so on first start getinfo runs twice. Later calls refresh the
     * sign-up state, for example after returning from PGWorkSuccessActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getinfo();
    }

    private void getinfo() {
        if(PreferencesUtil.getString(this,"TOKEN")!=null && !PreferencesUtil.getString(this,"TOKEN").equals("")){
            // The id is appended to the built URL as a laborGuid query parameter, and the GET
            // carries no parameter map.
            String url = HttpUtile.getUrl("http://api.service.example/api/core/labormanagement/details.do") + "&laborGuid=" + id;
            ResponseDialog.showLoading(this);
            HttpManager.getDefault().get(url,null,new IRsCallBack<PGWorkHandleDetailBean>() {
                @Override
                public void successful(final PGWorkHandleDetailBean data, String Json) {
                    if (data != null) {
                        if(data.code==200){
                            if (data.data!=null){
                                tv_pgctitle.setText(data.data.laborTitle);
                                tv_pgctime.setText(data.data.laborDate);
                                tv_pgcplace.setText(data.data.laborAddress);
                                // laborContent is rendered as HTML; with a null base URL, relative
                                // links in it have no page to resolve against.
                                wv_content.loadDataWithBaseURL(null, data.data.laborContent, "text/html", "utf-8", null);
                                // A value of 1 means the user has already signed up. The right
                                // image then opens PGWorkDetailActivity with the reply's guid as
                                // id, and the button is relabelled and disabled so the post cannot
                                // be sent again. Any other value leaves the button as it is.
                                if(data.isSignUp==1){//已经报名
                                    right_image.setImageResource(R.drawable.ld_ksld);
                                    right_image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(PGWorkConcentratedActivity.this,PGWorkDetailActivity.class);
                                            i.putExtra("id",data.guid);
                                            startActivity(i);
                                        }
                                    });
                                    bt_bb.setText("您已报名");
                                    bt_bb.setBackgroundResource(R.drawable.btn_un_bg);
                                    bt_bb.setEnabled(false);
                                    guid=data.guid;
                                }
                            }
                        }else{
                            ToastUtils.ShowToastMessage(data.msg,PGWorkConcentratedActivity.this);
                        }
                    }
                    ResponseDialog.closeLoading();
                }

                @Override
                public boolean fail(PGWorkHandleDetailBean data, String json) {
                    ResponseDialog.closeLoading();
                    return false;
                }
            }, PGWorkHandleDetailBean.class);
        }
    }

}
