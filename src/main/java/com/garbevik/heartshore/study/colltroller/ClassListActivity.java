/*
 * Shows a paged, pull-to-refresh list of study items for one column, fetching ten records per
 * request from the content page endpoint and opening a detail screen picked by each row's type.
 * The refresh listener and dojson share number (the page index) and flot (true to replace the
 * list, false to append to it). A failed or offline append rolls number back. A click stores the
 * row index in num and copies the row's newgettime into Util.TIMES_NUMBER. On return, onResume
 * compares Util.NUMBERS and Util.TIMES_NUMBER with that row and patches it in place.
 */
package com.garbevik.heartshore.study.colltroller;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.study.service.ClassAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassListActivity extends TitleActivity {

	String cid;//专栏id
	String cname;//专栏名称
	String type;//类型
	
	@Bind(R.id.class_pull_listview)
	PullToRefreshListView pullToRefreshListView;
	ClassAdapter classAdapter;
	
	List<StudyBean.NetDate.StudyModel> list=new ArrayList<>();
	/**
	 * Zero-based page index; dojson sends number * 10 as the start offset.
	 */
	int number=0;
	/**
	 * True for the first load and for pull-down refresh (the result replaces the list); false for
	 * pull-up (the result is appended). It also picks which empty-result toast is shown.
	 */
	boolean flot=true;
	/**
	 * -10 means no row has been clicked yet, so onResume skips its row checks until a click sets a
	 * real index.
	 */
	int num=-10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_list);
		
		if(getIntent()!=null){
			cid=getIntent().getStringExtra("cid");
			cname=getIntent().getStringExtra("cname");
			type=getIntent().getStringExtra("type");
		}
		
		// Resets the shared -100 sentinel so onResume reacts only to a collection state set after
		// this screen opened.
		Util.NUMBERS=-100;
		settitle(cname, "", null);
		
		pullToRefreshListView.setOnRefreshListener(mRefreshListener);
        // BOTH enables pull-down (header, refresh from page 0) and pull-up (footer, next page);
        // the listener tells them apart.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        
        classAdapter=new ClassAdapter(this);
        pullToRefreshListView.setAdapter(classAdapter);
        
        dojson();
        
        onitemclick();
	}

	private void onitemclick() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The pull-to-refresh list counts its header as position 0, so position 1 maps to
				// list index 0.
				num=position-1;
				if(list!=null) {
					// Publishes the clicked row's time before leaving, so onResume can tell
					// whether it changed meanwhile.
					Util.TIMES_NUMBER = list.get(num).newgettime;
					
					// the row's own type picks the lesson: callers that omit the type extra list every type
					if (list.get(num).type == 1)
						startActivity(new Intent(ClassListActivity.this, VideoDetailActivity.class).putExtra("ID", "" + list.get(position - 1).id));
					else if (list.get(num).type == 2)
						startActivity(new Intent(ClassListActivity.this, MusicDetialActivity.class).putExtra("ID", "" + list.get(position - 1).id));
					else if (list.get(num).type == 3)
						startActivity(new Intent(ClassListActivity.this, CartoonDetialActivity.class).putExtra("ID", "" + list.get(position - 1).id));
					else
						startActivity(new Intent(ClassListActivity.this, TextWordDetialActivity.class).putExtra("ID", "" + list.get(position - 1).id));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//界面跳转回来的时候  局部刷新下是否有改变状态
		if(num!=-10) {
			if (Util.NUMBERS != -100) {
				// Flips rather than copies, so 0 and 1 are the only expected states. For example,
				// a row showing 0 with Util.NUMBERS at 1 becomes 1.
				if (Util.NUMBERS != list.get(num).isCollection) {
					if (list.get(num).isCollection == 1)
						list.get(num).isCollection = 0;
					else
						list.get(num).isCollection = 1;
					classAdapter.notifyDataSetChanged();
				}
			}
			if (Util.TIMES_NUMBER != -100){
				// Copies a changed time back into the row, then redraws the adapter.
				if (Util.TIMES_NUMBER != list.get(num).newgettime) {
					list.get(num).newgettime=Util.TIMES_NUMBER;
					classAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>(){
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label= DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Sets the last-updated label to the current date and time, abbreviated.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


            // Pull-down resets to page 0 and empties the adapter before fetching. Pull-up advances
            // one page, so number 2 becomes 3 and the request starts at 30.
            if(pullToRefreshListView.isHeaderShown()){
            	flot=true;
            	number=0;
            	if(list!=null) {
            		list.clear();
            		classAdapter.loadData(list);
            	}
            	dojson();
            }else if( pullToRefreshListView.isFooterShown() ) {
            	flot=false;
                number++;
                dojson();
            }
        }
    };

	private void dojson() {

		if(Util.isNetAvailable(ClassListActivity.this)) {
			ResponseDialog.showLoading(ClassListActivity.this);
			Map<String, String> maps=new HashMap<>();
			maps.put("type",type);
			// With number = 2, start is "20" and limit "10", asking for records 21 to 30.
			maps.put("start",""+(number * 10));
			maps.put("limit","10");
			maps.put("catId",cid);
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.study-service.example/api/cms/content/page.do"), maps, new IRsCallBack<StudyBean>() {
				@Override
				public void successful(StudyBean data, String json) {
					ResponseDialog.closeLoading();
					// A null body, a false result or null data goes to Utiles.doError with the raw
					// json.
					if(data!=null&&data.result&&data.data!=null) {
						if (data.data.records != null && data.data.records.size() > 0) {
							// On replace, the records become both the list and the adapter data;
							// on append, they are passed to the adapter with addData.
							if (flot) {
								list = data.data.records;
								classAdapter.loadData(list);
							} else
								classAdapter.addData(data.data.records);
						} else {
							// An empty page shows the havenull toast on refresh and the loadall
							// toast on load-more.
							if (flot)
								ToastUtils.ShowToastMessage(R.string.havenull, ClassListActivity.this);
							else
								ToastUtils.ShowToastMessage(R.string.loadall, ClassListActivity.this);
						}
					}else{
						Utiles.doError(ClassListActivity.this,json);
					}
					// onRefreshComplete runs on every path so the pull indicator always stops.
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public boolean fail(StudyBean data, String json) {
					ResponseDialog.closeLoading();
					// Undoing the increment makes the next pull-up ask for the same page again, so
					// 3 goes back to 2.
					if (!flot)
						number--;
					pullToRefreshListView.onRefreshComplete();
					return false;
				}
			},StudyBean.class);
		}else{
			// With no network no request is sent, but the page rollback and the indicator reset
			// still apply.
			ToastUtils.ShowToastMessage(R.string.intent,this);
			if (!flot)
				number--;
			pullToRefreshListView.onRefreshComplete();
		}
	}
}
