/*
 * Shows exam records ten per request in a pull-to-refresh list, with a placeholder view when there
 * are none. dojson checks connectivity, shows a loading dialog and posts the start and limit
 * parameters. Its callback hides the dialog, then replaces or appends rows depending on flot.
 * onRefresh sets number and flot before each call: pulling down resets to the first block and
 * pulling up moves to the next. A failed or offline append steps number back.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.ModleTestRecordBean;
import com.garbevik.heartshore.minepage.service.TestRecordAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：考试记录
 */
public class TestRecordActivity extends TitleActivity {
    private PullToRefreshListView pullToRefreshListView;
    private TestRecordAdapter testRecordAdapter;
    private LinearLayout testrecord_gone;

    /**
     * Zero-based block index; the request's start offset is number*10.
     */
    int number = 0;
    boolean flot = true;
    /**
     * Set to a new list in onCreate before any refresh can happen, since a pull-down calls
     * list.clear().
     */
    List<ModleTestRecordBean.RecordsBean> list = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testrecord_activity);
        settitle("考试记录", "", null);
        // Views are looked up directly here, not through a ViewBinder, so these ids must exist in
        // testrecord_activity.
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.testrecord_pull_listview);
        testrecord_gone = (LinearLayout) findViewById(R.id.testrecord_gone);
        pullToRefreshListView.setOnRefreshListener(mRefreshListener);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        list = new ArrayList<>();
        testRecordAdapter = new TestRecordAdapter(this);
        pullToRefreshListView.setAdapter(testRecordAdapter);
        dojson();
    }


    private void dojson() {
        // Offline requests never reach the server: the else branch shows a toast, rolls back an
        // append's number and stops the refresh indicator.
        if (Util.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            Map<String,String> map = new HashMap<>();
            map.put("dir","");
            map.put("limit","10");
            map.put("sort","");
            // Offset in records: number 2 gives start 20, which with limit 10 asks for records 21
            // to 30.
            map.put("start",number*10+"");
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/study/exam/page.do"), map, new IRsCallBack<ModleTestRecordBean>() {
                @Override
                public void successful(ModleTestRecordBean data, String json) {
                    ResponseDialog.closeLoading();
                    // The placeholder is hidden on every successful reply. It is shown again below
                    // only when a fresh load returns no records.
                    testrecord_gone.setVisibility(View.GONE);
                    if (data != null) {
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        Log.i("110", "ModleTestRecordBean=data==" + data.toString());
                        if (data.records.size() > 0) {
                            if (flot) {
                                list = data.records;
                                testRecordAdapter.loadData(list);
                            } else {
                                testRecordAdapter.addData(data.records);
                            }
                        } else {
                            if (flot){
                                pullToRefreshListView.setVisibility(View.GONE);
                                testrecord_gone.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtils.ShowToastMessage(R.string.loadall, TestRecordActivity.this);
                            }
                        }
                    } else {
                        // A null bean is reported through Utiles.doError together with the raw
                        // JSON.
                        Utiles.doError(TestRecordActivity.this, json);
                    }
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public boolean fail(ModleTestRecordBean data, String json) {
                    ResponseDialog.closeLoading();
                    // Undoes onRefresh's increment so the next pull-up retries the same block
                    // rather than skipping it.
                    if (!flot) {
                        number--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    return false;
                }
            }, ModleTestRecordBean.class);


        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
            if (!flot) {
                number--;
            }
            pullToRefreshListView.onRefreshComplete();
        }

    }

    /**
     * Runs for both pull directions; the label records when this refresh started.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            // 显示最后更新的时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A pull-down restarts at block 0 and empties the adapter first. A pull-up moves one
            // block on, e.g. number 1 to 2, so start goes from 10 to 20.
            if (pullToRefreshListView.isHeaderShown()) {
                flot = true;
                number = 0;
                list.clear();
                testRecordAdapter.loadData(list);
                dojson();
            } else if (pullToRefreshListView.isFooterShown()) {
                flot = false;
                number++;
                dojson();
            }
        }
    };
}
