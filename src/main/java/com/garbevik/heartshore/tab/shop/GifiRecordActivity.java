/*
 * Shows a paged list of exchange records that the user can reload from the top or extend from the
 * bottom. onCreate wires the pull-to-refresh list to the adapter and requests the first page. The
 * refresh listener either resets or advances the page counter, then calls dojson, which posts
 * start and limit to the server. The shared fields flot and number tell the response callback
 * whether to replace the adapter's rows or append to them, and whether a failed load must step the
 * page back.
 */
package com.garbevik.heartshore.tab.shop;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.NewGifiREBean;
import com.garbevik.heartshore.minepage.service.GifiRecordAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 兑换记录
 */
public class GifiRecordActivity extends TitleActivity {
	@Bind(R.id.gifi_pull_listview)
	PullToRefreshListView pullToRefreshListView;
	@Bind(R.id.nothing_text)
	LinearLayout nothing_text;
	/**
	 * True while the current request loads page 0 and should replace the list; false while it
	 * appends the next page. The callback reads it to choose between loadData and addData.
	 */
	boolean flot = true;
	GifiRecordAdapter gifiAdapter;
	List<NewGifiREBean.Recods> list;
	/**
	 * Zero-based page index; dojson turns it into the start offset, ten rows per page.
	 */
	int number = 0;
	int nums = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gifi_record);
		settitle("兑换记录", "", null);

		list = new ArrayList<>();
		pullToRefreshListView.setOnRefreshListener(mRefreshListener);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		gifiAdapter = new GifiRecordAdapter(this);
		pullToRefreshListView.setAdapter(gifiAdapter);
		dojson();

	}

	/***
	 * 下拉/加载更多
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			// A header pull resets to page 0 and empties the adapter before requesting, so the
			// reloaded first page does not end up after the old rows.
			if (pullToRefreshListView.isHeaderShown()) {
				flot = true;
				number = 0;
				list.clear();
				gifiAdapter.loadData(list);

				dojson();
			} else if (pullToRefreshListView.isFooterShown()) {
				flot = false;
				// A footer pull advances the page before requesting, so dojson asks for the next
				// ten rows.
				number++;
				dojson();
			}
		}
	};

	private void dojson() {
		Map<String, String> map = new HashMap<>();
		// Example: after two footer pulls number is 2, so start is "20" with limit "10".
		map.put("start", "" + (number * 10));
		map.put("limit", "10");
		HttpManager.getDefault().post(
				HttpUtile.getUrl("http://api.mall-app.example/api/mall/order/exchangeRecords.do"),
				map, new IRsCallBack<NewGifiREBean>() {
					@Override
					public boolean fail(NewGifiREBean data, String json) {
						if (!flot) {
							// Only an append request incremented number, so only that case steps
							// it back; a retry then asks for the same page again.
							number--;
						}
						pullToRefreshListView.onRefreshComplete();
						return false;
					}

					@Override
					public void successful(NewGifiREBean data, String json) {
						// Hidden first so an empty state left by an earlier load disappears once a
						// response arrives.
						nothing_text.setVisibility(View.GONE);
						if (data != null) {
							if (data.records.size() > 0) {
								list = data.records;
								if (flot) {
									list = data.records;

									gifiAdapter.loadData(list);
								} else {
									gifiAdapter.addData(data.records);
								}
							} else {
								// An empty page on a fresh load shows the empty-state layout; on
								// an append it only shows a toast that everything is loaded.
								if (flot) {

									nothing_text
											.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.ShowToastMessage(
											R.string.loadall,
											GifiRecordActivity.this);
								}

							}
							pullToRefreshListView.onRefreshComplete();
						} else {
							Utiles.doError(GifiRecordActivity.this, json);
							ToastUtils.ShowToastMessage(R.string.outofweb,
									GifiRecordActivity.this);
							pullToRefreshListView.onRefreshComplete();
						}

					}

				}, NewGifiREBean.class);

	}
}
