/*
 * Shows a list fetched from the server in a ListView, under one of two titles. onCreate reads the
 * isManager intent extra into the static isTR flag and picks the title from it. doview then posts
 * an empty parameter map to getFirmList and, if the result is not empty, wraps the returned list
 * in a JuickAdapter.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.util.NetworkUtil;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.JuickBean;
import com.garbevik.heartshore.minepage.service.JuickAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;

import java.util.HashMap;
import java.util.Map;

/**
 * 司法局矫正服务管理
 */

public class JusticeServiceActivity extends TitleActivity {

    private JuickAdapter juadapter;
    private ListView juick_listview;
    /**
     * Being static and public, it holds the value from the most recently created instance and can
     * be read from other classes. Each onCreate rewrites it.
     */
    public static boolean isTR = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justic_service);
        // A missing extra defaults to false, so only an explicit true selects the 思想汇报管理 title and
        // sets isTR.
        if (getIntent() != null && getIntent().getBooleanExtra("isManager", false)) {
            isTR = true;
            settitle("思想汇报管理", "", null);
        } else {
            isTR = false;
            settitle("司法局矫正服务管理", "", null);
        }
        juick_listview = (ListView) findViewById(R.id.juick_listview);
        doview();
    }

    private void doview() {
        // Without a network, nothing is requested, no message is shown, and the list stays without
        // an adapter.
        if (!NetworkUtil.netWorkAvailable(JusticeServiceActivity.this)) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/user/getFirmList.do"),
                hashMap, new IRsCallBack<JuickBean>() {
                    @Override
                    public void successful(JuickBean data, String json) {
                        // The adapter is created only when the response holds at least one item. A
                        // null or empty list leaves the ListView as it was.
                        if (data != null && data.data != null && data.data.size() > 0) {
                            juadapter = new JuickAdapter(JusticeServiceActivity.this, data.data);
                            juick_listview.setAdapter(juadapter);
                        }
                    }

                    @Override
                    public boolean fail(JuickBean data, String json) {
                        return false;
                    }
                }, JuickBean.class);

    }
}
