/*
 * Shows a community labour screen: a pull-to-refresh list whose header holds an auto-playing image
 * carousel with position dots and a two-tab switch between labour tasks and labour records. Each
 * resume resets to the tasks tab, shows a loading dialog and fires the carousel, task-list and
 * menu requests, and the carousel request is the one that closes the dialog. Tab clicks and pull
 * gestures share page, flot and isHandleJL, which decide which list URL is paged and whether a
 * response replaces or extends the adapter's rows. A copy of the tab row outside the list appears
 * once the list scrolls past the header's tab, and every tab click restyles both copies together.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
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
import com.garbevik.heartshore.minepage.controller.adapter.PGVPAdapter;
import com.garbevik.heartshore.minepage.controller.adapter.PGWorkLDJLSingleAdapter;
import com.garbevik.heartshore.minepage.controller.adapter.PGWorkLDRWAdapter;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.wediget.AutoPlayViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公益 劳动 主页面
 */
public class PGWorkMainActivity extends TitleActivity implements ViewPager.OnPageChangeListener {


    @Bind(R.id.tr_lv)
    PullToRefreshListView tr_lv;
    /**
     * Screen height in pixels, used to give the empty-state panel half the screen.
     */
    int screenHigh;
    View headView;
    AutoPlayViewPager apvp;
    PGVPAdapter pgvpAdapter;
    /**
     * Carousel items; their count sets the number of dots and the modulo used in
     * setImageBackground.
     */
    List<PGConcentratedBean.Data> resIds;
    /**
     * One dot per carousel item, indexed the same way as resIds.
     */
    ImageView[] tips;
    LinearLayout ll_tips, nothing_linear;

    /**
     * 1-based page number sent as the page parameter; pull-up increments it before requesting, and
     * a failed append steps it back.
     */
    int page = 1;
    /**
     * True when the next list response should replace the rows (first page), false when it should
     * be appended; it also decides whether an empty page shows the empty panel or a "loaded all"
     * toast.
     */
    boolean flot = true;

    LinearLayout iner_tab;
    /**
     * Sticky copy of the tab row outside the list; tv_ldrw1 and tv_ldjl1 mirror tv_ldrw and
     * tv_ldjl in the header.
     */
    @Bind(R.id.tab)
    LinearLayout tab;
    TextView tv_ldjl, tv_ldrw, tv_nothing;
    @Bind(R.id.tv_ldrw1)
    TextView tv_ldrw1;
    @Bind(R.id.tv_ldjl1)
    TextView tv_ldjl1;
    /**
     * Top and height of the header tab, captured in onWindowFocusChanged; both stay 0 until the
     * window first gains focus.
     */
    int iner_tabTop, iner_tabHeight;
    ListView listView;

    /**
     * True while the records tab is active, so refreshes call getLdjlList instead of getLdrwList.
     */
    boolean isHandleJL = false;
    PGWorkLDJLSingleAdapter ldjladapter;
    PGWorkLDRWAdapter ldrwadapter;
    /**
     * Hold the last first-page response for each tab; appended pages go only to the adapter.
     */
    List<PGConcentratedBean.Data> ldrwlist = null;
    List<PGConcentratedBean.Data> ldjllist = null;

    int listheight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgwork_main);
        settitle("公益劳动", "", null);
        screenHigh = getWindowManager().getDefaultDisplay().getHeight();
        headView = LayoutInflater.from(this).inflate(R.layout.pg_main_head, null);
        apvp = (AutoPlayViewPager) headView.findViewById(R.id.apvp);
        iner_tab = (LinearLayout) headView.findViewById(R.id.iner_tab);
        ll_tips = (LinearLayout) headView.findViewById(R.id.ll_tips);
        nothing_linear = (LinearLayout) headView.findViewById(R.id.nothing_linear);
        tv_ldrw = (TextView) headView.findViewById(R.id.tv_ldrw);
        tv_ldjl = (TextView) headView.findViewById(R.id.tv_ldjl);
        tv_nothing = (TextView) headView.findViewById(R.id.tv_nothing);
        // tr_lv is read right after setContentView, so its binding must already be in place here.
        listView = tr_lv.getRefreshableView();
        // A header placed inside a ListView needs AbsListView layout params.
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Empty-state panel is half the screen height; for example, a 1920 px screen gives 960 px.
        nothing_linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHigh / 2));
        // Adapters are only set later, in onResume or a tab click, so the header is always added
        // before any adapter.
        listView.addHeaderView(headView);
        // 设置下拉刷新事件监听器
        tr_lv.setOnRefreshListener(mRefreshListener);
        // BOTH enables pull-down refresh and pull-up loading, which mRefreshListener tells apart.
        tr_lv.setMode(PullToRefreshBase.Mode.BOTH);
        tr_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the sticky tab once the estimated scroll offset passes the header tab's
                // top plus the header's height. From the third visible position on, getScrollY
                // returns a huge value, so the sticky tab stays shown there.
                if (getScrollY(view) > iner_tabTop + headView.getHeight()) {
                    tab.setVisibility(View.VISIBLE);
                } else {
                    tab.setVisibility(View.GONE);
                }
            }
        });

        // Header task tab: highlights tasks in both tab copies, hides the sticky copy and resets
        // to page 1 in replace mode. It then swaps in a fresh task adapter so the old rows
        // disappear before the first page loads.
        tv_ldrw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setVisibility(View.GONE);
                tv_ldrw.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldrw.setBackgroundResource(R.drawable.blues_back_se);
                tv_ldjl.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldjl.setBackgroundColor(0);
                tv_ldrw1.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldrw1.setBackgroundResource(R.drawable.blues_back_se);
                tv_ldjl1.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldjl1.setBackgroundColor(0);
                flot = true;
                page = 1;
                isHandleJL = false;
                ldrwadapter = new PGWorkLDRWAdapter(PGWorkMainActivity.this);
                tr_lv.setAdapter(ldrwadapter);
                getLdrwList();
            }
        });

        // Sticky task tab does exactly what the header task tab does, so both copies behave alike.
        tv_ldrw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setVisibility(View.GONE);
                tv_ldrw.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldrw.setBackgroundResource(R.drawable.blues_back_se);
                tv_ldjl.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldjl.setBackgroundColor(0);
                tv_ldrw1.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldrw1.setBackgroundResource(R.drawable.blues_back_se);
                tv_ldjl1.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldjl1.setBackgroundColor(0);
                flot = true;
                page = 1;
                isHandleJL = false;
                ldrwadapter = new PGWorkLDRWAdapter(PGWorkMainActivity.this);
                tr_lv.setAdapter(ldrwadapter);
                getLdrwList();
            }
        });

        // Header record tab mirrors the task handler but sets isHandleJL, so later refreshes page
        // through records with a fresh record adapter.
        tv_ldjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setVisibility(View.GONE);
                tv_ldjl.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldjl.setBackgroundResource(R.drawable.right_blue);
                tv_ldrw.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldrw.setBackgroundColor(0);
                tv_ldjl1.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldjl1.setBackgroundResource(R.drawable.right_blue);
                tv_ldrw1.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldrw1.setBackgroundColor(0);
                flot = true;
                page = 1;
                isHandleJL = true;
                ldjladapter = new PGWorkLDJLSingleAdapter(PGWorkMainActivity.this);
                tr_lv.setAdapter(ldjladapter);
                getLdjlList();
            }
        });

        // Sticky record tab does exactly what the header record tab does.
        tv_ldjl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setVisibility(View.GONE);
                tv_ldjl.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldjl.setBackgroundResource(R.drawable.right_blue);
                tv_ldrw.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldrw.setBackgroundColor(0);
                tv_ldjl1.setTextColor(Color.parseColor("#FFFFFF"));
                tv_ldjl1.setBackgroundResource(R.drawable.right_blue);
                tv_ldrw1.setTextColor(Color.parseColor("#FF53C0FF"));
                tv_ldrw1.setBackgroundColor(0);
                flot = true;
                page = 1;
                isHandleJL = true;
                ldjladapter = new PGWorkLDJLSingleAdapter(PGWorkMainActivity.this);
                tr_lv.setAdapter(ldjladapter);
                getLdjlList();
            }
        });

    }

    private void getViewHeight(final View view) {

        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = (int) getResources().getDimension(R.dimen.dimen_150);

                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = screenHigh - height - iner_tabHeight - ll_tips.getHeight() - apvp.getHeight();
                nothing_linear.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Layout is complete once the window has focus, so the header tab's position can be read
        // here for the threshold used in onScroll.
        if (hasFocus) {
            iner_tabTop = iner_tab.getTop();//获取距离顶部的数值
            iner_tabHeight = iner_tab.getHeight();
        }
    }

    /**
     * 劳动记录
     */
    private void getLdjlList() {
        // A request is sent only when a non-empty TOKEN preference exists; otherwise nothing
        // happens.
        if (PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN") != null && !PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN").equals("")) {
            String url = HttpUtile.getUrl("http://api.service.example/api/core/labormanagement/labourRecordList.do");
            // Ten rows per page; for example, page 3 appends &pageSize=10&page=3 to the URL
            // returned by HttpUtile.getUrl.
            String params = "&pageSize=10&page="+page;
            url = url + params;
            HttpManager.getDefault().get(url, null, new IRsCallBack<PGConcentratedBean>() {
                @Override
                public void successful(PGConcentratedBean data, String json) {
                    if (data != null) {
                        if (data.code == 200) {
                            if (data.data != null && data.data.size() > 0) {
                                nothing_linear.setVisibility(View.GONE);
                                // A first-page response replaces the adapter's contents, while
                                // later pages are appended.
                                if (flot) {
                                    ldjllist = data.data;
                                    ldjladapter.loadData(ldjllist);
                                } else {
                                    ldjladapter.addData(data.data);
                                }
                            } else {
                                // An empty first page shows the empty panel with the records
                                // message. An empty later page means the end was reached, so only
                                // a toast is shown.
                                if (flot) {
                                    tv_nothing.setText("暂无劳动记录");
                                    nothing_linear.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.loadall, PGWorkMainActivity.this);
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message as a toast and leaves the
                            // list untouched.
                            ToastUtils.ShowToastMessage(data.msg, PGWorkMainActivity.this);
                        }
                    }
                    // Ends the pull indicator for every success callback, including a null body.
                    tr_lv.onRefreshComplete();
                }

                @Override
                public boolean fail(PGConcentratedBean data, String json) {
                    // Undoes the pull-up increment so the same page is requested next time; for
                    // example, a failed move from page 2 to 3 puts page back to 2.
                    if (!flot) {
                        page--;
                    }
                    tr_lv.onRefreshComplete();
                    return false;
                }
            }, PGConcentratedBean.class);
        }
    }

    /**
     * 劳动任务
     */
    private void getLdrwList() {
        // Same flow as getLdjlList, but against the unfinished-task list with its own empty text
        // and adapter.
        if (PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN") != null && !PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN").equals("")) {
            String url = HttpUtile.getUrl("http://api.service.example/api/core/labormanagement/unCompleteLabourList.do");
            String params = "&pageSize=10&page="+page;
            url = url + params;
            HttpManager.getDefault().get(url, null, new IRsCallBack<PGConcentratedBean>() {
                @Override
                public void successful(PGConcentratedBean data, String json) {
                    if (data != null) {
                        if (data.code == 200) {
                            if (data.data != null && data.data.size() > 0) {
                                nothing_linear.setVisibility(View.GONE);
                                if (flot) {
                                    ldrwlist = data.data;
                                    ldrwadapter.loadData(ldrwlist);
                                } else {
                                    ldrwadapter.addData(data.data);
                                }
                            } else {
                                if (flot) {
                                    tv_nothing.setText("暂无劳动任务");
                                    nothing_linear.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.loadall, PGWorkMainActivity.this);
                                }
                            }
                        } else {
                            ToastUtils.ShowToastMessage(data.msg, PGWorkMainActivity.this);
                        }
                    }
                    tr_lv.onRefreshComplete();
                }

                @Override
                public boolean fail(PGConcentratedBean data, String json) {
                    if (!flot) {
                        page--;
                    }
                    tr_lv.onRefreshComplete();
                    return false;
                }
            }, PGConcentratedBean.class);
        }
    }

    /**
     * Tells pull-down from pull-up by which end's loading view is showing. Pull-down restarts at
     * page 1 in replace mode, pull-up moves to the next page in append mode, and isHandleJL picks
     * which list is fetched.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Abbreviated date and time of this refresh, shown as the last-updated label.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示上次更新的时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


            if (tr_lv.isHeaderShown()) {
                // 下拉刷新...
                flot = true;
                page = 1;
                if (isHandleJL) {
                    getLdjlList();
                } else {
                    getLdrwList();
                }

            } else if (tr_lv.isFooterShown()) {
                // 上拉加载...
                flot = false;
                page++;
                if (isHandleJL) {
                    getLdjlList();
                } else {
                    getLdrwList();
                }
            }


        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // This loading dialog is closed by getConcentrated.
        ResponseDialog.showLoading(PGWorkMainActivity.this);
        // Resets to the tasks tab on every resume, so a chosen records tab and any appended pages
        // are dropped when returning to the screen.
        tv_ldrw.setTextColor(Color.parseColor("#FFFFFF"));
        tv_ldrw.setBackgroundResource(R.drawable.blues_back_se);
        tv_ldjl.setTextColor(Color.parseColor("#FF53C0FF"));
        tv_ldjl.setBackgroundColor(0);
        tab.setVisibility(View.GONE);
        tv_ldrw1.setTextColor(Color.parseColor("#FFFFFF"));
        tv_ldrw1.setBackgroundResource(R.drawable.blues_back_se);
        tv_ldjl1.setTextColor(Color.parseColor("#FF53C0FF"));
        tv_ldjl1.setBackgroundColor(0);
        flot = true;
        page = 1;
        isHandleJL = false;
        ldrwadapter = new PGWorkLDRWAdapter(PGWorkMainActivity.this);
        tr_lv.setAdapter(ldrwadapter);
        // getConcentrated closes the loading dialog opened above on each of its paths, including
        // when no token is stored.
        getConcentrated();
        getLdrwList();
        getWorkMenu();//右上角菜单
    }


    /**
     * 如果有任务，显示右上角菜单
     */
    private void getWorkMenu() {
        // Posts with an empty parameter map. The top-right icon and its link to PGWorkRegActivity
        // are set only when the returned list is non-empty; otherwise right_image is left as it
        // was.
        if (PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN") != null && !PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN").equals("")) {
            String url = HttpUtile.getUrl("http://api.service.example/api/core/labormanagement/dispersedLabourList.do");
            Map<String, String> parm = new HashMap<>();
            HttpManager.getDefault().post(url, parm, new IRsCallBack<PGConcentratedBean>() {
                @Override
                public void successful(PGConcentratedBean data, String json) {
                    if (data != null) {
                        if (data.code == 200) {
                            //有任务
                            if (data.data != null && data.data.size() > 0) {
                                right_image.setImageResource(R.drawable.ld_dj);
                                right_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(PGWorkMainActivity.this, PGWorkRegActivity.class));
                                    }
                                });
                            }
                        }
                    }

                }

                @Override
                public boolean fail(PGConcentratedBean data, String json) {
                    return false;
                }
            }, PGConcentratedBean.class);
        }
    }

    /**
     * 获取公益劳动焦点左右滑动图片
     */
    private void getConcentrated() {
        if (PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN") != null && !PreferencesUtil.getString(PGWorkMainActivity.this, "TOKEN").equals("")) {
            String url = HttpUtile.getUrl("http://api.service.example/api/core/labormanagement/focusLabourList.do");
            HttpManager.getDefault().get(url, null, new IRsCallBack<PGConcentratedBean>() {
                @Override
                public void successful(PGConcentratedBean data, String json) {
                    if (data != null) {
                        if (data.code == 200) {
                            // With items, the carousel and dots are shown, and the adapter and
                            // dots are built before the adapter is attached.
                            if (data.data != null && data.data.size() > 0) {
                                resIds = data.data;
                                apvp.setVisibility(View.VISIBLE);
                                ll_tips.setVisibility(View.VISIBLE);
                                pgvpAdapter = new PGVPAdapter(PGWorkMainActivity.this);
                                pgvpAdapter.update(resIds);
                                setUI();
                                apvp.addOnPageChangeListener(PGWorkMainActivity.this);
                                apvp.setAdapter(pgvpAdapter);
                                // A single item gets no dots and no auto-play.
                                if (resIds.size() == 1) {
                                    ll_tips.setVisibility(View.GONE);
                                    apvp.stop();
                                } else {
                                    apvp.setDirection(AutoPlayViewPager.Direction.LEFT);
                                    // Starts at a multiple of the item count so the position
                                    // modulo the count is 0 and the first item matches the first
                                    // dot; for example, 3 items start at 600, and 600 % 3 = 0.
                                    apvp.setCurrentItem(resIds.size() * 200);
                                    apvp.start();
                                }
                            } else {
                                // No items hides both the carousel and its dots.
                                apvp.setVisibility(View.GONE);
                                ll_tips.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(data.msg, PGWorkMainActivity.this);
                        }
                    }
                    // Closes the loading dialog after any success callback, whatever the code or
                    // data.
                    ResponseDialog.closeLoading();
                }

                @Override
                public boolean fail(PGConcentratedBean data, String json) {
                    ResponseDialog.closeLoading();
                    return false;
                }
            }, PGConcentratedBean.class);
        } else {
            ResponseDialog.closeLoading();
        }
    }

    /**
     * 设置图片标记
     */
    private void setUI() {
        // Clearing first keeps repeated loads, one per resume, from stacking extra dots.
        ll_tips.removeAllViews();
        if (resIds != null && resIds.size() > 0) {
            tips = new ImageView[resIds.size()];
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 15 px left and right, and this one params object is shared by every dot.
            linearParams.setMargins(15, 0, 15, 0);
            for (int i = 0; i < tips.length; i++) {
                try {
                    ImageView iv = new ImageView(PGWorkMainActivity.this);
                    iv.setLayoutParams(linearParams);
                    tips[i] = iv;
                    // The first dot starts highlighted to match the carousel's starting item.
                    if (i == 0) {
                        tips[i].setBackgroundResource(R.drawable.pg_tip_u);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.pg_tip_s);
                    }
                    ll_tips.addView(iv);
                } catch (Exception e) {

                }
            }
        }
        // Needs pgvpAdapter to exist already; getConcentrated creates it before calling here.
        pgvpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the page the user or auto-play lands on.
        setImageBackground(position);
    }

    private void setImageBackground(int positionOffset) {
        if (resIds != null && resIds.size() > 0) {
            // Maps the pager position to an item index; for example, with 3 items, position 601
            // highlights dot 1 and leaves the others plain.
            int selectItems = positionOffset % resIds.size();
            for (int i = 0; i < tips.length; i++) {
                // A dot stays null if creating it threw in setUI, so it is skipped here.
                if (tips[i] != null) {
                    if (i == selectItems) {
                        tips[i].setBackgroundResource(R.drawable.pg_tip_u);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.pg_tip_s);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Estimates how far the list has scrolled using the first visible child. For position 0 or 1
     * the result is minus that child's top plus its height times the position; for example,
     * position 1 with a 300 px child at top -50 gives 350. From position 2 on it returns
     * 999999999, so callers treat the list as far past any threshold, and with no child it returns
     * 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int totalTop = 0;
        if (firstVisiblePosition < 2) {
            totalTop = -top + (c.getHeight() * firstVisiblePosition);
        } else {
            totalTop = 999999999;
        }
        return totalTop;
    }
}
