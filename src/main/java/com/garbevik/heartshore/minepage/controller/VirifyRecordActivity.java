/*
 * Shows the user's identity verification records in a pull-to-refresh list, ten per page. onCreate
 * sets up the layout, turns on both pull directions and starts the first request. The refresh
 * listener decides from which end was pulled whether to restart at page 0 or move to the next
 * page, then calls dojson. dojson posts start and limit to the server, and its callback either
 * replaces the adapter's rows or appends to them, depending on flot. number and flot are shared
 * between the listener and the callback, so the callback acts on whatever values were set before
 * its request went out.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.VirifyRecordBean;
import com.garbevik.heartshore.minepage.service.VirifyRecordAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份验证记录页面
 */
public class VirifyRecordActivity extends TitleActivity {

    @Bind(R.id.virecord_pull_listview)
    PullToRefreshListView re_listview;
    VirifyRecordAdapter viadapter;
    /**
     * Zero-based page index. dojson sends start = number * 10, so number 2 requests rows from 20
     * on.
     */
    int number = 0;
    /**
     * Records from the last successful refresh, kept so that a later pull-down can clear them and
     * push the empty list to the adapter before reloading.
     */
    List<VirifyRecordBean.Recordes> list;
    /**
     * True when the pending request is a first load or pull-down refresh whose result replaces the
     * rows; false for a pull-up whose result is appended.
     */
    boolean flot = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_record);
        settitle("身份验证记录", "", null);
        // re_listview is used straight after setContentView, so the field must already be filled
        // by then. Mode BOTH enables pull-down from the header and pull-up from the footer.
        re_listview.setOnRefreshListener(mRefreshListener);
        re_listview.setMode(PullToRefreshBase.Mode.BOTH);
        viadapter = new VirifyRecordAdapter(VirifyRecordActivity.this);
        re_listview.setAdapter(viadapter);
        dojson();
    }

    /**
     * 刷新监听事件
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Stamps the loading header or footer with the current date and time, abbreviated, as
            // its last-updated label.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            //下拉刷新
            if (re_listview.isHeaderShown()) {
                flot = true;
                // Resets to page 0 and empties the shown rows first, so stale records don't stay
                // visible while the new first page loads.
                number = 0;
                if (list != null) {
                    list.clear();
                    viadapter.loadData(list);
                }
                dojson();
            }
            //上拉加载
            else if (re_listview.isFooterShown()) {
                flot = false;
                // Advances to the next page before the request. The failure paths in dojson step
                // number back, so the same page is asked for again next time.
                number++;
                dojson();
            }
        }
    };


    /**
     * 发送网络请求
     */
    private void dojson() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("start", number * 10 + "");
        map.put("limit", "10");
        // The loading dialog opened here is closed in both successful and fail, so every response
        // path takes it down.
        ResponseDialog.showLoading(this);
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/page.do"), map,
                new IRsCallBack<VirifyRecordBean>() {
                    @Override
                    public void successful(VirifyRecordBean data, String str) {
                        ResponseDialog.closeLoading();
                        if (data != null) {
                            if (data.records != null) {
                                if (data.records.size() > 0) {
                                    // A non-empty result replaces the rows for a refresh and is
                                    // appended for a pull-up. An empty page gets a toast instead,
                                    // havenull on refresh and loadall on pull-up, and the rows
                                    // stay as they are.
                                    if (flot) {
                                        list = data.records;
                                        viadapter.loadData(list);
                                    } else {
                                        viadapter.addData(data.records);
                                    }

                                } else {
                                    if (flot) {
                                        ToastUtils.ShowToastMessage(R.string.havenull, VirifyRecordActivity.this);
                                    } else {
                                        ToastUtils.ShowToastMessage(R.string.loadall, VirifyRecordActivity.this);
                                    }
                                }
                            }

                        } else {
                            // A null data counts as an error. The raw response string goes to
                            // Utiles.doError, a pull-up's page increment is undone, and a toast is
                            // shown.
                            Utiles.doError(VirifyRecordActivity.this,str);
                            if (!flot) {
                                number--;
                            }
                            ToastUtils.ShowToastMessage(R.string.outofweb, VirifyRecordActivity.this);
                        }
                        // Reached on every successful path, including when records is null, so the
                        // pull indicator always stops.
                        re_listview.onRefreshComplete();
                    }

                    @Override
                    public boolean fail(VirifyRecordBean data,String str) {
                        ResponseDialog.closeLoading();
                        if (!flot) {
                            number--;
                        }
                        re_listview.onRefreshComplete();
                        return false;
                    }
                }, VirifyRecordBean.class);
    }
}
