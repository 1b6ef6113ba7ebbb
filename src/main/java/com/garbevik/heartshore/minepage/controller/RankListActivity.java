/*
 * Shows a ranking as a pull-to-refresh list: the top three entries are drawn in a separate header
 * view and the rest are shown through RankAdapter. onCreate wires the list, header and refresh
 * listener, then starts two independent requests: dojson for a page of the ranking and donumber
 * for the user's own rank line. Paging is driven by the shared fields flot and number. The refresh
 * listener sets them before calling dojson, and dojson's callbacks read them to decide whether to
 * rebuild the header or append rows, and to roll number back on failure.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.MineRankBean;
import com.garbevik.heartshore.minepage.model.RankBeam;
import com.garbevik.heartshore.minepage.service.RankAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.RoundImageview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜页面
 *
 */
public class RankListActivity extends TitleActivity implements View.OnClickListener{

	@Bind(R.id.rank_pull_listview)
	PullToRefreshListView pullToRefreshListView;
	@Bind(R.id.date_text)
	TextView date_text;
	@Bind(R.id.ranks_number)
	TextView ranks_number;

	private RankAdapter rankAdapter;
	/**
	 * Records of the most recent response; after a first-page load with more than three entries,
	 * it holds only the entries below the top three.
	 */
	private List<RankBeam.NDate.Reconds> rank_list;
	/**
	 * Separate copy of the first page's records, kept whole so header clicks still reach the top
	 * three after rank_list is trimmed or replaced by a later page.
	 */
	private List<RankBeam.NDate.Reconds> three_rank_list;
	/**
	 * Header inflated from rank_titile_new; it holds the three top-rank slots looked up in
	 * findview and is hidden when there is nothing to show.
	 */
	View view;
	// 三个小头像图，三个姓名，三个时间
	private RoundImageview round_image1,round_image2,round_image3;
	private TextView name_text1,name_text2,name_text3;
	private TextView time_text1,time_text2,time_text3;
	private RelativeLayout villa_rela1,villa_rela2,villa_rela3;
	/**
	 * True when the pending request reloads from the first page, false when it appends the next
	 * page.
	 */
	boolean flot = true;
	/**
	 * Zero-based page index; pages are 10 records, so the request start is number * 10.
	 */
	int number = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranklist);
		settitle("排行榜", "", null);
		date_text.setText(Util.getMouth());
		rank_list = new ArrayList<RankBeam.NDate.Reconds>();
		three_rank_list = new ArrayList<RankBeam.NDate.Reconds>();
		// Inflated with no parent so it can be handed to the ListView as a header.
		view = LayoutInflater.from(this).inflate(R.layout.rank_titile_new,null);
		// BOTH enables pull-down refresh at the top and pull-up load-more at the bottom, which
		// mRefreshListener tells apart.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(mRefreshListener);
		// Must run after the header is inflated, since it looks up the slot views inside it.
		findview();
		rankAdapter = new RankAdapter(this);
		// The header is added before setAdapter, an order older ListView versions require.
		pullToRefreshListView.getRefreshableView().addHeaderView(view);
		pullToRefreshListView.setAdapter(rankAdapter);
		dojson();
		donumber();
	}

	/**
	 * Fetches the current user's rank for the Util.getDate date and writes it into ranks_number; a
	 * rank of 0 means there is no record yet. The fail callback only returns false and leaves the
	 * text unchanged.
	 */
	private void donumber() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("date", Util.getDate());
		HttpManager.getDefault().post(HttpUtile.getUrl("http://api.rankapp.example/api/study/question/ownRank.do"), map,
				new IRsCallBack<MineRankBean>() {

					@Override
					public void successful(MineRankBean data, String url) {
						if (data != null && data.result) {
							if (data.data.rank == 0) {
								ranks_number.setText("当前还没有你的排名记录，可以先去学习哦~");
							}else{
								// Example: rank 5 of 120 reads 您当前排在第5名  （总共120人) , 要加油哦~.
								ranks_number.setText(String.valueOf("您当前排在第" + data.data.rank + "名" + "  （总共" + data.data.totals + "人) , 要加油哦~"));
							}
						}else {
							Utiles.doError(RankListActivity.this, url);
							ranks_number.setText("服务器异常");
						}
					}

					@Override
					public boolean fail(MineRankBean data, String url) {
						return false;
					}
				}, MineRankBean.class);
	}

	// 下拉和上拉刷新监听
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// 更新上一次得刷新时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// 下拉刷新
			if (pullToRefreshListView.isHeaderShown()) {
				// 从第一页重新请求数据
				flot = true;
				// Resetting to page 0 and emptying the adapter first leaves the list blank until
				// the first page returns.
				number = 0;
				rank_list.clear();
				rankAdapter.loadData(rank_list);
				dojson();
			} else if (pullToRefreshListView.isFooterShown()) {
				// 加载更多数据
				flot = false;
				// Advances to the next page, e.g. from 0 to 1 so start becomes 10; dojson's
				// failure paths decrement it again so the same page is retried on the next pull.
				number++;
				dojson();
			}
		}
	};

	private void findview() {
		round_image2 = (RoundImageview) view.findViewById(R.id.pic_iv2);
		round_image1 = (RoundImageview) view.findViewById(R.id.pic_iv1);
		round_image3 = (RoundImageview) view.findViewById(R.id.pic_iv3);
		name_text1 = (TextView) view.findViewById(R.id.name_tv1);
		name_text2 = (TextView) view.findViewById(R.id.name_tv2);
		name_text3 = (TextView) view.findViewById(R.id.name_tv3);
		time_text1 = (TextView) view.findViewById(R.id.time_text1);
		time_text2 = (TextView) view.findViewById(R.id.time_text2);
		time_text3 = (TextView) view.findViewById(R.id.time_text3);
		villa_rela1 = (RelativeLayout) view.findViewById(R.id.villa_rela1);
		villa_rela2 = (RelativeLayout) view.findViewById(R.id.villa_rela2);
		villa_rela3 = (RelativeLayout) view.findViewById(R.id.villa_rela3);
		villa_rela2.setOnClickListener(this);
		villa_rela1.setOnClickListener(this);
		villa_rela3.setOnClickListener(this);
	}

	/**
	 * Fills the header's slots from the first entries of rank_list and hides slots without an
	 * entry: one record shows only slot 1, two hide slot 3, three or more fill all. It is only
	 * called with a non-empty list, so the last branch always has at least three. Times are
	 * minutes: under 60 shows as minutes, otherwise as hours and remainder, e.g. 135 becomes
	 * 2小时15分钟.
	 */
	private void dotitle() {
		
		// Slots 2 and 3 are made visible first so that an earlier, shorter result that hid them
		// does not leave them hidden.
		villa_rela2.setVisibility(View.VISIBLE);
		villa_rela3.setVisibility(View.VISIBLE);
		if(rank_list.size()==1){
			// An image is loaded only for a non-empty URL; otherwise any pending load is cancelled
			// and the slot shows the default null_name_img.
			if (rank_list.get(0).userImg!=null && !rank_list.get(0).userImg.equals("")) {				
				Picasso.with(this).load(rank_list.get(0).userImg).into(round_image1);
			} else {
				Picasso.with(this).cancelRequest(round_image1);
				round_image1.setImageResource(R.drawable.null_name_img);
			}
			name_text1.setText(rank_list.get(0).nick);
			if (rank_list.get(0).gettime >= 0&&rank_list.get(0).gettime < 60) {
				time_text1.setText(rank_list.get(0).gettime +"分钟");
			} else {
				int shi = rank_list.get(0).gettime / 60;
				int fen = rank_list.get(0).gettime % 60;
				time_text1.setText(shi + "小时" + fen + "分钟");
			}
			villa_rela2.setVisibility(View.GONE);
			villa_rela3.setVisibility(View.GONE);
		}else if(rank_list.size()==2){
			if (rank_list.get(0).userImg!=null && !rank_list.get(0).userImg.equals("")) {				
				Picasso.with(this).load(rank_list.get(0).userImg).into(round_image1);
			} else {
				Picasso.with(this).cancelRequest(round_image1);
				round_image1.setImageResource(R.drawable.null_name_img);
			}
			name_text1.setText(rank_list.get(0).nick);
			if (rank_list.get(0).gettime >= 0&&rank_list.get(0).gettime < 60) {
				time_text1.setText(rank_list.get(0).gettime +"分钟");
			} else {
				int shi = rank_list.get(0).gettime / 60;
				int fen = rank_list.get(0).gettime % 60;
				time_text1.setText(shi + "小时" + fen + "分钟");
			}
			if (rank_list.get(1).userImg!=null && !rank_list.get(1).userImg.equals("")) {				
				Picasso.with(this).load(rank_list.get(1).userImg).into(round_image2);
			} else {
				Picasso.with(this).cancelRequest(round_image2);
				round_image2.setImageResource(R.drawable.null_name_img);
			}
			name_text2.setText(rank_list.get(1).nick);
			if (rank_list.get(1).gettime >= 0&&rank_list.get(1).gettime < 60) {
				time_text2.setText(rank_list.get(1).gettime +"分钟");
			} else {
				int shi = rank_list.get(1).gettime / 60;
				int fen = rank_list.get(1).gettime % 60;
				time_text2.setText(shi + "小时" + fen + "分钟");
			}
			villa_rela3.setVisibility(View.GONE);
		}else{
			if (rank_list.get(0).userImg!=null && !rank_list.get(0).userImg.equals("")) {				
				// Only this three-or-more branch shows the info_gonge_null placeholder while the
				// image loads.
				Picasso.with(this).load(rank_list.get(0).userImg).placeholder(R.drawable.info_gonge_null).into(round_image1);
			} else {
				Picasso.with(this).cancelRequest(round_image1);
				round_image1.setImageResource(R.drawable.null_name_img);
			}
			name_text1.setText(rank_list.get(0).nick);
			if (rank_list.get(0).gettime >= 0&&rank_list.get(0).gettime < 60) {
				time_text1.setText(rank_list.get(0).gettime +"分钟");
			} else {
				int shi = rank_list.get(0).gettime / 60;
				int fen = rank_list.get(0).gettime % 60;
				time_text1.setText(shi + "小时" + fen + "分钟");
			}
			if (rank_list.get(1).userImg!=null && !rank_list.get(1).userImg.equals("")) {				
				Picasso.with(this).load(rank_list.get(1).userImg).placeholder(R.drawable.info_gonge_null).into(round_image2);
			} else {
				Picasso.with(this).cancelRequest(round_image2);
				round_image2.setImageResource(R.drawable.null_name_img);
			}
			name_text2.setText(rank_list.get(1).nick);
			if (rank_list.get(1).gettime >= 0&&rank_list.get(1).gettime < 60) {
				time_text2.setText(rank_list.get(1).gettime +"分钟");
			} else {
				int shi = rank_list.get(1).gettime / 60;
				int fen = rank_list.get(1).gettime % 60;
				time_text2.setText(shi + "小时" + fen + "分钟");
			}
			if (rank_list.get(2).userImg!=null && !rank_list.get(2).userImg.equals("")) {				
				Picasso.with(this).load(rank_list.get(2).userImg).placeholder(R.drawable.info_gonge_null).into(round_image3);
			} else {
				Picasso.with(this).cancelRequest(round_image3);
				round_image3.setImageResource(R.drawable.null_name_img);
			}
			name_text3.setText(rank_list.get(2).nick);
			if (rank_list.get(2).gettime >= 0 && rank_list.get(2).gettime < 60) {
				time_text3.setText(rank_list.get(2).gettime+"分钟");
			} else {
				int shi = rank_list.get(2).gettime / 60;
				int fen = rank_list.get(2).gettime % 60;
				time_text3.setText(shi + "小时" + fen + "分钟");
			}
		}
	}

	/**
	 * 请求数据
	 */
	private void dojson() {
		// Requests one page of 10 records starting at number * 10. Without a network nothing is
		// sent: the header is hidden, a toast is shown, a pending load-more is undone by
		// decrementing number, and the refresh indicator is stopped.
		if (Util.isNetAvailable(this)) {
			//如果有网就会有冒泡存在，没网就不需要
			view.setVisibility(View.VISIBLE);
			ResponseDialog.showLoading(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("date", Util.getDate());
			map.put("limit", String.valueOf(10));
			map.put("start", String.valueOf(number * 10));
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.rankapp.example/api/study/question/rank.do"), map,new IRsCallBack<RankBeam>() {
				@Override
				public void successful(RankBeam data, String url) {
					// 拿到数据后通过adapter展示到界面
					if (data != null && data.result) {
						if (data.data.records.size()>0) {
								// rank_list now refers to the response's own list, so the removals
								// below act on that list.
								rank_list = data.data.records;
								if (flot == true) {
									three_rank_list.clear();
									// addAll copies the elements into the separate list, so it
									// keeps the top three after rank_list is trimmed.
									three_rank_list.addAll(data.data.records);
									// Must run before the removals, because dotitle reads entries
									// 0 to 2 of rank_list; afterwards those would be ranks four to
									// six.
									dotitle();										
									// Emptied first so that a page of three or fewer records
									// appears only in the header.
									rankAdapter.loadData(new ArrayList<RankBeam.NDate.Reconds>());
									if (rank_list.size()>3) {
										// Three removals at index 0 drop the top three; e.g. 10
										// records leave 7 rows, ranks four to ten, for the
										// adapter.
										rank_list.remove(0);
										rank_list.remove(0);
										rank_list.remove(0);
										rankAdapter.loadData(rank_list);
									}										
								}else {
									// Later pages are appended whole; only the first page has its
									// top three moved into the header.
									rankAdapter.addData(data.data.records);
								}
						}else {
							// An empty first page hides the header, empties the list and shows the
							// havenull message; an empty later page only reports that everything
							// is loaded.
							if (flot==true) {
								view.setVisibility(View.GONE);
								rankAdapter.loadData(new ArrayList<RankBeam.NDate.Reconds>());
								ToastUtils.ShowToastMessage(R.string.havenull, RankListActivity.this);
							}
							else {
								ToastUtils.ShowToastMessage(R.string.loadall, RankListActivity.this);
							}
						}
					} else {
						Utiles.doError(RankListActivity.this, url);
						view.setVisibility(View.GONE);
						ToastUtils.ShowToastMessage(R.string.outofweb, RankListActivity.this);
					}
					pullToRefreshListView.onRefreshComplete();
					ResponseDialog.closeLoading();
				}

				@Override
				public boolean fail(RankBeam data, String url) {
					// A failed load-more undoes the listener's number++, so the next pull-up asks
					// for the same page again.
					if (!flot) {
						number--;
					}
					pullToRefreshListView.onRefreshComplete();
					ResponseDialog.closeLoading();
					return false;
				}
			}, RankBeam.class);
		}else {
			view.setVisibility(View.GONE);
			ToastUtils.ShowToastMessage(R.string.intent, RankListActivity.this);
			if (!flot) {
				number--;
			}
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * Opens OtherPersonDetialActivity for the chosen user, passing the nick as name and the uid
	 * converted to a string.
	 */
	void gotonext(String name,String uid){
		Intent intentosc = new Intent(this,OtherPersonDetialActivity.class);
		intentosc.putExtra("name",name);
		intentosc.putExtra("uid",uid);
		startActivity(intentosc);
	}

	@Override
	public void onClick(View v) {
		// Reads three_rank_list because rank_list no longer holds the top three after trimming or
		// paging; each size check keeps a tap on an empty slot from indexing past the list.
		switch (v.getId()) {
		case R.id.villa_rela1:
			if (three_rank_list!=null && three_rank_list.size()>0) {
				gotonext(three_rank_list.get(0).nick, ""+three_rank_list.get(0).uid);
			}
			break;
		case R.id.villa_rela2:
			if (three_rank_list!=null && three_rank_list.size()>1) {
				gotonext(three_rank_list.get(1).nick, ""+three_rank_list.get(1).uid);
			}
			break;
		case R.id.villa_rela3:
			if (three_rank_list!=null && three_rank_list.size()>2) {
				gotonext(three_rank_list.get(2).nick, ""+three_rank_list.get(2).uid);
			}
			break;

		default:
			break;
		}
	}
}
