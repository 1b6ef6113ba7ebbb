/*
 * Shows the user's points history as a paged pull-to-refresh list, under a header that displays
 * the points total passed in by the caller. onCreate wires the list, adds the header and requests
 * the first page. Pulling down reloads from page zero, and pulling up requests the next page. The
 * page index and the replace-or-append flag are shared fields: the refresh listener sets them
 * before each request, and the response callback reads them.
 */
package com.garbevik.heartshore.tab.shop.integration.controller;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.tab.shop.integration.model.IntegBeans;
import com.garbevik.heartshore.tab.shop.integration.service.IntegAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分要跳转界面
 */

public class IntegrationFirstActivity extends TitleActivity {
    @Bind(R.id.inter_pull_listview)
    PullToRefreshListView inter_Listview;
    @Bind(R.id.nothing_text)
    LinearLayout nothing_text;
    private IntegAdapter integAdapter;
    private List<IntegBeans.Intages> list;
    View view;
    TextView integral_detail_new_number;
    /**
     * Zero-based page index; each request asks for ten rows starting at number * 10.
     */
    int number = 0;
    String numbers = "";
    /**
     * True when the next response replaces the list (first load or pull-down), false when it
     * appends to it (pull-up).
     */
    boolean flot = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integ_first_activity);
        settitle("我的积分", "", null);
        if (getIntent() != null) {
            // Points total for the header; getStringExtra gives null when the caller sent no such
            // extra.
            numbers = getIntent().getStringExtra("number");
        }
        list = new ArrayList<>();
        inter_Listview.setOnRefreshListener(mRefreshListener);
        // BOTH enables pull-down and pull-up, which onRefresh tells apart through isHeaderShown
        // and isFooterShown.
        inter_Listview.setMode(PullToRefreshBase.Mode.BOTH);
        integAdapter = new IntegAdapter(this);
        inter_Listview.setAdapter(integAdapter);
        intotitle();
        dojson();
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-down goes back to page zero, empties the adapter at once, then fetches the
            // first page again in replace mode.
            if (inter_Listview.isHeaderShown()) {
                flot = true;
                number = 0;
                list.clear();
                integAdapter.loadData(list);
                dojson();
            } else if (inter_Listview.isFooterShown()) {
                flot = false;
                number = 1 + number;
                dojson();
            }
        }
    };


    /**
     * Posts a page request built from the shared page index; with number 3 the body is start 30,
     * limit 10.
     */
    private void dojson() {
        Map<String, String> map = new HashMap<>();
        map.put("start", number * 10 + "");
        map.put("limit", "10");

        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/points/page.do"), map, new IRsCallBack<IntegBeans>() {
            @Override
            public void successful(IntegBeans data, String json) {
                if (data != null) {
                    if (data.records == null || data.records.size() <= 0) {
                        // On a first load an empty page means there are no points records, so the
                        // empty view shows; on a later page it only means the end was reached, so
                        // a toast says so.
                        if (flot) {
                            nothing_text.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.loadall, IntegrationFirstActivity.this);
                        }
                    } else {
                        nothing_text.setVisibility(View.GONE);
                        if (flot) {
                            // Replace mode keeps the response list as the activity's list, so a
                            // later pull-down clears that same list.
                            list = data.records;
                            integAdapter.loadData(list);
                        } else {
                            integAdapter.addData(data.records);
                        }
                    }
                } else {
                    // A null body goes to the shared error handler and is reported as a network
                    // problem.
                    Utiles.doError(IntegrationFirstActivity.this, json);
                    ToastUtils.ShowToastMessage(R.string.outofweb, IntegrationFirstActivity.this);
                }
                // Ends the pull animation on every answer that reaches successful, whichever
                // branch ran.
                inter_Listview.onRefreshComplete();
            }

            @Override
            public boolean fail(IntegBeans data, String json) {
                return false;
            }
        }, IntegBeans.class);
    }

    /**
     * Inflates the header, fills it with the points total from the intent and adds it above the
     * rows of the list's inner ListView.
     */
    private void intotitle() {
        view = LayoutInflater.from(this).inflate(R.layout.intertitle, null);
        integral_detail_new_number = (TextView) view.findViewById(R.id.integral_detail_new_number);
        integral_detail_new_number.setText(numbers);
        inter_Listview.getRefreshableView().addHeaderView(view);
    }
}
