/*
 * Shows server rows ten per page in a pull-to-refresh list, and opens StudyTogetherDetailActivity
 * with the tapped row's uuid. Pulling down reloads page 1, and pulling up requests the next page
 * and appends it. The page and flot fields carry each request's mode from onRefresh into the
 * asynchronous callback. That callback replaces or appends rows, or shows the empty placeholder or
 * a toast, and on failure it steps page back.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.minepage.service.StudyTohetherListAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:集中学习列表
 *
 */
public class StudyTogetherListActivity extends TitleActivity {
	@Bind(R.id.st_lv)
	PullToRefreshListView st_lv;
	@Bind(R.id.nothing_ll)
	LinearLayout nothing_ll;

	StudyTohetherListAdapter adapter;
	/**
	 * One-based page sent with each request. A failed append undoes onRefresh's increment, e.g. 3
	 * back to 2, so the next pull-up retries that page instead of skipping it.
	 */
	int page = 1;
	/**
	 * True for a fresh load (onCreate or pull-down), false for a pull-up append.
	 */
	boolean flot = true;
	/**
	 * Must line up with the rows the adapter shows, because item clicks read the uuid from it by
	 * position.
	 */
	List<PGConcentratedBean.Data> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_together);
		settitle("集中学习", "", null);

		st_lv.setOnRefreshListener(mRefreshListener);
		st_lv.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new StudyTohetherListAdapter(this);
		st_lv.setAdapter(adapter);
		st_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(StudyTogetherListActivity.this, StudyTogetherDetailActivity.class);
				// Positions here count the header row that the pull-to-refresh list adds above the
				// data. The first data row therefore arrives as position 1 and reads list.get(0).
				i.putExtra("uuid", list.get(position - 1).uuid);
				startActivity(i);
			}
		});
		getList();
	}

	/**
	 * Fetches only when a non-empty TOKEN is stored. It appends the page number and a fixed page
	 * size of 10 to the base URL.
	 */
	private void getList() {
		if (PreferencesUtil.getString(this, "TOKEN") != null
				&& !PreferencesUtil.getString(this, "TOKEN").equals("")) {
			String url = HttpUtile.getUrl("http://api.service.example/api/core/focusstudy/focusStudyList.do");
			url += "&page="+page;
			url += "&pageSize=10";
			HttpManager.getDefault().get(url, null, new IRsCallBack<PGConcentratedBean>() {
                @Override
                public void successful(PGConcentratedBean data, String json) {
                    if (data != null) {
                        if (data.code == 200) {
                            if (data.data != null && data.data.size() > 0) {
                                if (flot) {
                                    list = data.data;
                                    adapter.loadData(list);
                                } else {
                                    // list is the adapter's own list (loadData keeps it), so
                                    // addData alone appends the page.
                                    adapter.addData(data.data);
                                }
                            } else {
                                // An empty first page hides the list and shows the nothing_ll
                                // placeholder. An empty later page means every row is already
                                // shown.
                                if (flot) {
                                    st_lv.setVisibility(View.GONE);
                                    nothing_ll.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.loadall,
                                            StudyTogetherListActivity.this);
                                }
                            }
                        } else {
                            ToastUtils.ShowToastMessage(data.msg, StudyTogetherListActivity.this);
                        }
                        // Stops the refresh indicator whether the reply carried rows, no rows or
                        // an error code.
                        st_lv.onRefreshComplete();
                    }
                }

                @Override
                public boolean fail(PGConcentratedBean data, String json) {
                    if (!flot) {
                        page--;
                    }
                    st_lv.onRefreshComplete();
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
			// Clearing before the reply arrives keeps stale rows from mixing with page 1.
			if (st_lv.isHeaderShown()) {
				flot = true;
				page = 1;
				list.clear();
				adapter.loadData(list);
				getList();
			} else if (st_lv.isFooterShown()) {
				flot = false;
				page++;
				getList();
			}
		}
	};
}
