/*
 * Shows one system message fetched by id. onCreate binds the views; with no id it shows the empty
 * view and stops, otherwise getDetail runs. getDetail checks the network, posts the id under a
 * loading dialog and, on success, passes the message to show. show tries to parse msgBody as JSON
 * into a MessageIn for the title, HTML text, picture and time, and otherwise shows the raw body
 * under a fixed title.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.MessageDetialbean;
import com.garbevik.heartshore.minepage.model.MessageIn;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

/**
 * One system message (extra "id"): loads /api/core/sysmessage/view.do and shows the title, time,
 * picture and text of its msgBody.
 */
public class MessageDetialActivity extends TitleActivity {

    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private ImageView iv_image;
    private TextView tv_empty;
    /**
     * Message id from the intent; when null or empty, nothing is requested.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        settitle("消息详情", "", null);
        tv_title = (TextView) findViewById(R.id.message_detail_title);
        tv_time = (TextView) findViewById(R.id.message_detail_time);
        tv_content = (TextView) findViewById(R.id.message_detail_content);
        iv_image = (ImageView) findViewById(R.id.message_detail_image);
        tv_empty = (TextView) findViewById(R.id.message_detail_empty);

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        if (TextUtils.isEmpty(id)) {
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        getDetail();
    }

    private void getDetail() {
        // Without a network the user gets a toast and the screen stays blank.
        if (!Util.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(R.string.intent, this);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // Each callback below closes this loading dialog first.
        ResponseDialog.showLoading(this);
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/sysmessage/view.do"), map, new IRsCallBack<MessageDetialbean>() {
            @Override
            public void successful(MessageDetialbean data, String json) {
                ResponseDialog.closeLoading();
                // Success needs the result flag and a payload; otherwise the empty view shows and
                // Utiles.doError is given the raw json.
                if (data != null && data.result && data.data != null) {
                    show(data.data);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    Utiles.doError(MessageDetialActivity.this, json);
                }
            }

            @Override
            public boolean fail(MessageDetialbean data, String json) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage(R.string.outofweb, MessageDetialActivity.this);
                return false;
            }
        }, MessageDetialbean.class);
    }

    private void show(MessageDetialbean.Mds message) {
        tv_empty.setVisibility(View.GONE);
        MessageIn body = null;
        // A null or empty body skips parsing and goes to the plain-text branch.
        if (message.msgBody != null && !message.msgBody.equals("")) {
            try {
                body = new Gson().fromJson(message.msgBody, MessageIn.class);
            } catch (Exception e) {
                // Not JSON: the body is shown as plain text below.
                body = null;
            }
        }
        // Creation time is used unless it is 0, then modification time; a non-zero time inside the
        // body overrides both.
        long time = message.gmtCreated != 0 ? message.gmtCreated : message.gmtModified;
        if (body != null) {
            tv_title.setText(body.title != null ? body.title : "");
            // description is preferred, shortTitle is used when it is null, and the text is
            // rendered as HTML.
            String text = body.description != null ? body.description : body.shortTitle;
            tv_content.setText(text != null ? Html.fromHtml(text) : "");
            if (body.gmtCreated != 0) {
                time = body.gmtCreated;
            }
            if (!TextUtils.isEmpty(body.titleImg)) {
                iv_image.setVisibility(View.VISIBLE);
                Util.intoPictor(this, body.titleImg, iv_image);
            } else {
                iv_image.setVisibility(View.GONE);
            }
        } else {
            tv_title.setText("系统消息");
            tv_content.setText(message.msgBody != null ? message.msgBody : "");
            iv_image.setVisibility(View.GONE);
        }
        // A time of 0 leaves the time line empty; otherwise the number is passed to
        // Tools.formatTime as a string.
        tv_time.setText(time != 0 ? Tools.formatTime("" + time) : "");
    }
}
