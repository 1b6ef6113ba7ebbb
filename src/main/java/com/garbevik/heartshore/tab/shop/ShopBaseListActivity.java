package com.garbevik.heartshore.tab.shop;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * Base of the shop's paged list screens: a pull-to-refresh list whose pages the subclass loads in getData(page)
 * and hands back through setListData.
 */
public abstract class ShopBaseListActivity extends TitleActivity {

    /**
     * True while the request under way replaces the list (first load or pull-down); false while it appends
     * the next page (pull-up).
     */
    public boolean isRefreshing = true;
    /**
     * Zero-based page index of the request under way.
     */
    protected int page = 0;

    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;
    private LinearLayout emptyFooter;
    private TextView emptyText;

    /**
     * The list adapter; called once, by init.
     */
    public abstract BaseAdapter setListAdapter();

    /**
     * Loads the given zero-based page and ends with setListData.
     */
    public abstract void getData(int page);

    public abstract void onListItemClick(Object obj);

    public abstract void onListItemLongClick(Object obj);

    /**
     * Binds the PullToRefreshListView with this id in the current content view to the adapter from
     * setListAdapter and to the paging.
     */
    public void init(int listViewId) {
        mListView = (PullToRefreshListView) findViewById(listViewId);
        ListView list = mListView.getRefreshableView();

        // Footer that shows the empty text when a reload brings no rows; headers added later stay visible.
        emptyFooter = new LinearLayout(this);
        emptyFooter.setOrientation(LinearLayout.VERTICAL);
        emptyText = new TextView(this);
        emptyText.setGravity(android.view.Gravity.CENTER);
        emptyText.setTextColor(0xFF999999);
        emptyText.setTextSize(15);
        int pad = (int) (30 * getResources().getDisplayMetrics().density);
        emptyText.setPadding(pad, pad, pad, pad);
        emptyText.setVisibility(View.GONE);
        emptyFooter.addView(emptyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        list.addFooterView(emptyFooter, null, false);

        mAdapter = setListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (mListView.isFooterShown()) {
                    isRefreshing = false;
                    page++;
                    getData(page);
                } else {
                    getData();
                }
            }
        });
        // getItemAtPosition skips the header views, whose data is null.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    onListItemClick(obj);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    onListItemLongClick(obj);
                    return true;
                }
                return false;
            }
        });
    }

    public void setPullToRefreshListViewModeBOTH() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Reloads from the first page.
     */
    public void getData() {
        isRefreshing = true;
        page = 0;
        getData(page);
    }

    /**
     * Hands a loaded page to the list: a reload replaces the rows (and shows emptyText when there are none),
     * a further page is appended (an empty one only says that all is loaded). Ends the pull indicator.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setListData(List list, String emptyText) {
        boolean empty = list == null || list.size() == 0;
        if (isRefreshing) {
            if (mAdapter instanceof AbsSimpleAdapter) {
                ((AbsSimpleAdapter) mAdapter).loadData(list);
            }
            this.emptyText.setText(emptyText);
            this.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        } else {
            if (empty) {
                // The page was past the end; the next pull-up asks for it again.
                if (page > 0) {
                    page--;
                }
                ToastUtils.ShowToastMessage("已全部加载", this);
            } else if (mAdapter instanceof AbsSimpleAdapter) {
                ((AbsSimpleAdapter) mAdapter).addData(list);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }
}
