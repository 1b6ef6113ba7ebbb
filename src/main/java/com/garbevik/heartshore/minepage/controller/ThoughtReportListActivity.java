/*
 * Shows a paged, pull-to-refresh list of thought reports in one of two modes, chosen by whether
 * the launching intent carries an `areaId`. In manager mode it searches an area-wide endpoint by
 * title, with the search delayed until typing pauses. In personal mode it shows a button that
 * opens the screen for writing a new report. Every load goes through `getList`, which builds its
 * URL from the shared `page` and `flot` fields and, in its callback, either replaces the adapter's
 * rows or appends to them. Pull-down, pull-up, the search timer and `onResume` each set `page` and
 * `flot` before calling `getList`.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.controller.adapter.ThoughtReportListAdapter;
import com.garbevik.heartshore.minepage.model.ThoughtReportBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ThoughtReportListActivity extends TitleActivity {

    /**
     * Set only in manager mode and appended to the manager URL as the `areaId` query value.
     */
    String areaId;
    @Bind(R.id.tr_lv)
    PullToRefreshListView tr_lv;
    @Bind(R.id.nothing_linear)
    LinearLayout nothing_linear;//没数据显示


    @Bind(R.id.tr_edlinear)
    RelativeLayout tr_edlinear;//搜索内容
    @Bind(R.id.rl_search)
    RelativeLayout rl_search;//搜索布局
    @Bind(R.id.et_search)
    EditText et_search;//搜索
    @Bind(R.id.tv_cancer)
    TextView tv_cancer;//取消

    @Bind(R.id.search_show_line)
    View search_show_line;//搜索顶部线
    @Bind(R.id.search_show_line1)
    View search_show_line1;//搜索底部线

    /**
     * Static, so its value outlives the instance. Both branches of `onCreate` assign it, and
     * `getList` reads it to pick the endpoint.
     */
    public static boolean isManager = false;//是管理员，才更改头布局

    ThoughtReportListAdapter trAdapter;
    /**
     * Holds the rows shown after a full load. The item-click handler indexes into it.
     */
    List<ThoughtReportBean.Data> list = new ArrayList<>();
    /**
     * One-based page number sent with each request. Pull-up increments it, and a failed pull-up
     * decrements it again.
     */
    int page = 1;
    /**
     * `getList` also reads it when a page comes back empty: `true` shows the empty view, `false`
     * shows an "all loaded" toast.
     */
    boolean flot = true;//true 下拉刷新 false 上拉加载

    /**
     * `ThoughtReportNewActivity` sets this after a successful submit. `onResume` consumes it and
     * clears it.
     */
    public static boolean refresh = false;//是否刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought_report_list);
        // The presence of the `areaId` extra alone decides manager mode. Its value is kept for the
        // request URL.
        if (getIntent().getStringExtra("areaId") != null) { //区域管理进去的
            isManager = true;
            settitle("思想汇报管理", "", null);
            areaId = getIntent().getStringExtra("areaId");
            rl_search.setVisibility(View.VISIBLE);
            search_show_line.setVisibility(View.VISIBLE);
            search_show_line1.setVisibility(View.VISIBLE);

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The label follows the field: non-empty text shows the clear label and empty
                    // text shows the cancel label, matching what a tap on `tv_cancer` will do.
                    if (et_search.length() > 0) {
                        tv_cancer.setText("清空");
                    } else {
                        tv_cancer.setText("取消");
                    }
                    //定时器做内容过滤,防止每次输入字都刷新
                    if (timer != null)
                        timer.cancel();
                    // Each keystroke cancels the pending timer and schedules a new one 2000 ms
                    // out, so only a two-second pause triggers a search. For example, if three
                    // characters are typed 500 ms apart, the first two timers are cancelled and
                    // the search runs 2 s after the third.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Resets to the first page in replace mode, so the search result
                            // replaces the list instead of being appended to it.
                            page = 1;
                            flot = true;
                            runOnUiThread(new Runnable() {//the list, its dialog and views belong to the UI thread
                                @Override
                                public void run() {
                                    getList();
                                }
                            });
                        }
                    }, 2000);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else { //普通进入的
            isManager = false;//a manager's earlier visit must not carry over
            settitle("思想汇报", "", null);

            right_image.setImageResource(R.drawable.new_a_report);
            right_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ThoughtReportListActivity.this, ThoughtReportNewActivity.class);
                    startActivity(i);
                }
            });
        }
        // The adapter is created and attached before the first `getList` below, because the
        // success callback writes into it.
        trAdapter = new ThoughtReportListAdapter(ThoughtReportListActivity.this);
        tr_lv.setOnRefreshListener(mRefreshListener);
        tr_lv.setMode(PullToRefreshBase.Mode.BOTH);//上拉加载下拉刷新
        tr_lv.setAdapter(trAdapter);
        tr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ThoughtReportListActivity.this, ThoughtReportDetailActivity.class);
                // `position` counts the refresh header row that the pull-to-refresh list adds at
                // the top, so 1 is subtracted to index `list`.
                i.putExtra("id", list.get(position - 1).guId);
                startActivity(i);
            }
        });

        tr_edlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay hides it to expose `et_search` and forces the soft keyboard
                // open for it.
                tr_edlinear.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
            }
        });

        tv_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field, cancel restores the overlay and closes the keyboard.
                // Otherwise it clears the text, which fires `onTextChanged` and so schedules
                // another delayed search with an empty title.
                if (et_search.length() == 0) {
                    tr_edlinear.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘

                } else {
                    et_search.setText("");
                    tv_cancer.setText("取消");
                }
            }
        });
        // The first load uses the initial values `page = 1` and `flot = true`.
        getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 once after a new report was submitted. The flag is then cleared so later
        // resumes don't reload.
        if (refresh) {
            page = 1;
            flot = true;
            getList();
            refresh = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending search so its task cannot call `getList` after the activity is
        // destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    Timer timer;
    private void getList() {
        // A request is made only when a non-empty `TOKEN` is stored. Otherwise the method returns
        // without showing the dialog or calling either callback.
        if ((PreferencesUtil.getString(ThoughtReportListActivity.this, "TOKEN") != null) && !PreferencesUtil.getString(ThoughtReportListActivity.this, "TOKEN").equals("")) {
            String url = "";
            if (isManager) {
                // The page size is fixed at 20. Manager requests add `areaId` and the URI-encoded
                // search text as `title`, so page 2 ends
                // `&page=2&pageSize=20&areaId=...&title=...`.
                url = HttpUtile.getUrl("http://api.service.example/api/core/thoughtreport/thoughtRootReportList.do") + "&page=" + page + "&pageSize=20&areaId=" + areaId + "&title=" + Uri.encode(et_search.getText().toString());

            } else {
                url = HttpUtile.getUrl("http://api.service.example/api/core/thoughtreport/thoughtReportList.do") + "&page=" + page + "&pageSize=20";
            }

            // The loading dialog is opened here and closed in both callbacks.
            ResponseDialog.showLoading(ThoughtReportListActivity.this);
            HttpManager.getDefault().get(url, null,
                    new IRsCallBack<ThoughtReportBean>() {
                        @Override
                        public void successful(ThoughtReportBean e,String result) {
                            if (e != null && e.code != null) {
                                if (e.code.equals("200")) {
                                    // A non-empty page hides the empty view. An empty or missing
                                    // page shows the empty view on a full load, but only a toast
                                    // on load-more, leaving existing rows in place.
                                    if (e.data!=null&&e.data.size() > 0) {
                                        nothing_linear.setVisibility(View.GONE);
                                        if (flot) {
                                            // `list` is replaced by the response's own list, so
                                            // item clicks index the new rows.
                                            list = e.data;
                                            trAdapter.loadData(list);
                                        } else {
                                            trAdapter.addData(e.data);
                                        }

                                    } else {
                                        if (flot) {
                                            nothing_linear.setVisibility(View.VISIBLE);
                                        } else {
                                            ToastUtils.ShowToastMessage(R.string.loadall, ThoughtReportListActivity.this);
                                        }
                                    }
                                } else {
                                    ToastUtils.ShowToastMessage(e.msg, ThoughtReportListActivity.this);
                                }
                            }
                            // These run on every successful callback, including null bodies and
                            // non-"200" codes, so the refresh indicator and dialog always close.
                            tr_lv.onRefreshComplete();
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public boolean fail(ThoughtReportBean e,String result) {
                            // Rolls back a failed load-more so the next pull-up asks for the same
                            // page: page 3 fails, drops to 2, and the next pull-up requests 3
                            // again.
                            if (!flot) {
                                page--;
                            }
                            tr_lv.onRefreshComplete();
                            ResponseDialog.closeLoading();
                            return false;
                        }

                    }, ThoughtReportBean.class);
        }
    }

    /*
     * 刷新
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Shows the current date and time as the header's last-updated label.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Header shown means pull-down: it resets to page 1, empties the adapter at once and
            // refetches. Footer shown means pull-up: it requests the next page to append.
            if (tr_lv.isHeaderShown()) {
                flot = true;
                page = 1;
                list.clear();
                trAdapter.loadData(list);
                getList();
            } else if (tr_lv.isFooterShown()) {
                flot = false;
                page++;
                getList();
            }
        }
    };

}
