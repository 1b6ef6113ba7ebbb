/*
 * Lists the entries returned for the uuid passed in the launching Intent, ten per page, in a
 * pull-to-refresh list. onCreate reads the uuid and loads page 1. Pulling down reloads from page
 * 1, and pulling up appends the next page. As in the study list screen, page and flot carry the
 * request's mode into the asynchronous callback. Here, though, an empty first page just leaves the
 * list empty, and a null reply also steps page back.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.minepage.service.StudyTogetherMemberListAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示集中学习签到概况
 *
 */
public class StudyTogetherMemberListActivity extends TitleActivity {
    @Bind(R.id.lv_ml)
    PullToRefreshListView lv_ml;

    StudyTogetherMemberListAdapter adapter;
    /**
     * One-based page. An append that fails or gets a null reply lowers it again, e.g. 4 back to 3,
     * so the next pull-up asks for the same page.
     */
    int page = 1;
    /**
     * True for the onCreate load and for pull-down reloads, false for pull-up appends. The
     * callback uses it to decide between replacing and appending rows.
     */
    boolean flot = true;
    List<PGConcentratedBean.Data> list = new ArrayList<>();
    /**
     * Read once in onCreate and sent as the uuid parameter of every page request, so all pages
     * belong to the same item.
     */
    String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_together_member_list);
        settitle("签到概况", "", null);
        uuid = getIntent().getStringExtra("uuid");
        lv_ml.setOnRefreshListener(mRefreshListener);
        lv_ml.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new StudyTogetherMemberListAdapter(this);
        lv_ml.setAdapter(adapter);
        getList();
    }

    private void getList() {
        if (PreferencesUtil.getString(this, "TOKEN") != null
                && !PreferencesUtil.getString(this, "TOKEN").equals("")) {
            // Fetches only when a non-empty TOKEN is stored. The page, a fixed page size of 10 and
            // the uuid are appended to the base URL.
            String url = HttpUtile.getUrl("http://api.service.example/api/core/focusstudy/focusUserView.do");
            url += "&page="+page;
            url += "&pageSize=10&uuid="+uuid;
                    HttpManager.getDefault().get(url, null, new IRsCallBack<PGConcentratedBean>() {
                        @Override
                        public void successful(PGConcentratedBean data, String json) {
                            Log.e("Dev- -", json);
                            if (data != null) {
                                if (data.code == 200) {
                                    if (data.data != null && data.data.size() > 0) {
                                        if (flot) {
                                            list = data.data;
                                            adapter.loadData(list);
                                        } else {
                                            // list is the adapter's own list (loadData keeps
                                            // it), so addData alone appends the page.
                                            adapter.addData(data.data);
                                        }
                                    } else {
                                        // When there are no rows, a fresh load leaves the list
                                        // empty with no placeholder, and an append shows a toast
                                        // saying everything is loaded.
                                        if (!flot) {
                                            ToastUtils.ShowToastMessage(R.string.loadall,
                                                    StudyTogetherMemberListActivity.this);
                                        }
                                    }
                                } else {
                                    ToastUtils.ShowToastMessage(data.msg, StudyTogetherMemberListActivity.this);
                                }
                            } else if (!flot) {
                                page--;
                            }
                            // Reached on every successful callback, including a null reply or an
                            // error code, so the refresh indicator stops in each case.
                            lv_ml.onRefreshComplete();
                        }

                        @Override
                        public boolean fail(PGConcentratedBean data, String json) {
                            if (!flot) {
                                page--;
                            }
                            lv_ml.onRefreshComplete();
                            return false;
                        }
                    }, PGConcentratedBean.class);
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            // 显示最后更新的时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A pull-down resets page and empties the adapter before the request, so the old rows
            // vanish at once. A pull-up keeps them and fetches the next page.
            if (lv_ml.isHeaderShown()) {
                flot = true;
                page = 1;
                list.clear();
                adapter.loadData(list);
                getList();
            } else if (lv_ml.isFooterShown()) {
                flot = false;
                page++;
                getList();
            }
        }
    };
}
