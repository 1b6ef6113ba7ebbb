package com.garbevik.heartshore.record.colltroller;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.record.service.CollectAdapter;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏: the user's favourite lessons and law videos (COLLECT_LIST), paged by ten, through CollectAdapter.
 * It reloads on every resume, so an item removed on a detail screen is gone when the user comes back.
 */
public class CollectListActivity extends TitleActivity {

	PullToRefreshListView pullToRefreshListView;
	CollectAdapter collectAdapter;

	int number=0;
	boolean flot=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_list);
		settitle("我的收藏", "", null);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.class_pull_listview);

		pullToRefreshListView.setOnRefreshListener(mRefreshListener);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setEmptyView(View.inflate(this, R.layout.list_item_empty, null));

		collectAdapter=new CollectAdapter(this);
		pullToRefreshListView.setAdapter(collectAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		flot=true;
		number=0;
		dojson();
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>(){
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label= DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if(pullToRefreshListView.isHeaderShown()){
				flot=true;
				number=0;
				dojson();
			}else if( pullToRefreshListView.isFooterShown() ) {
				flot=false;
				number++;
				dojson();
			}
		}
	};

	private void dojson() {
		if(Util.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			Map<String, String> maps=new HashMap<>();
			maps.put("start",""+(number * 10));
			maps.put("limit","10");
			HttpManager.getDefault().post(HttpUtile.getUrl(HttpUtile.COLLECT_LIST), maps, new IRsCallBack<StudyBean>() {
				@Override
				public void successful(StudyBean data, String json) {
					ResponseDialog.closeLoading();
					if(data!=null&&data.result&&data.data!=null) {
						if (flot)
							collectAdapter.loadData(data.data.records);
						else if (data.data.records != null && data.data.records.size() > 0)
							collectAdapter.addData(data.data.records);
						else {
							number--;
							ToastUtils.ShowToastMessage(R.string.loadall, CollectListActivity.this);
						}
					}else{
						Utiles.doError(CollectListActivity.this,json);
					}
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public boolean fail(StudyBean data, String json) {
					ResponseDialog.closeLoading();
					if (!flot)
						number--;
					pullToRefreshListView.onRefreshComplete();
					return false;
				}
			},StudyBean.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.intent,this);
			if (!flot)
				number--;
			pullToRefreshListView.onRefreshComplete();
		}
	}
}
