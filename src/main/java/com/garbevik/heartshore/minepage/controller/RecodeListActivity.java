/*
 * Shows one user's day-by-day study records for one month, with the user id, month text and chat
 * username taken from the launching Intent. onCreate binds views and sets up the title bar with
 * its back and chat buttons. It then posts the uid and month once and hands a non-empty result to
 * StudyDayAdapter; an empty result shows the nothingPage text instead.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chatui.activity.ChatActivity;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.controller.adapter.StudyDayAdapter;
import com.garbevik.heartshore.minepage.model.StudyDayBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<p>某个用户某个月每天的学习记录，用户和月份通过Intent传入</p>
 * 
 */
public class RecodeListActivity extends TitleActivity {

	@Bind(R.id.nothing_page)
	TextView nothingPage;
	@Bind(R.id.right_image)
	ImageView rightImage;
	@Bind(R.id.centers_text)
	TextView centersText;
	@Bind(R.id.listview2)
	ListView listview2;
	@Bind(R.id.back_images)
	ImageView backImages;

	private StudyDayAdapter studyDayAdapter;

	int number = 0;
	boolean flot = true;
	private String uid;
	private String mouth;
	private String hxUsername;
	private List<StudyDayBean.DayBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mouth_list);
		list = new ArrayList<StudyDayBean.DayBean>();
		// bind runs after setContentView because the generated binder finds the views in that
		// layout.
		ButterKnife.bind(this);
		// 查看是否有键值，查看能不能查询到《学习记录》信息
		if (getIntent() != null) {
			// Extras absent from the Intent leave these fields null; initViews and the chat button
			// check for that.
			uid = getIntent().getStringExtra("user_uid");
			mouth = getIntent().getStringExtra("user_mouth");
			hxUsername = getIntent().getStringExtra("hxUsername");
		}
		initViews();

		studyDayAdapter = new StudyDayAdapter(this);
		listview2.setAdapter(studyDayAdapter);
		dojson();

	}

	private void initViews() {
		rightImage.setImageResource(R.drawable.img_chats);
		// 标题只显示“年”之后的月份部分
		if (mouth != null) {
			// The title keeps only the text after the first 年, so a month string of the form
			// year年month shows just the month part; with no 年 or no month, the title is the plain
			// 学习概况.
			int index = mouth.indexOf("年");
			if (index != -1) {
				centersText.setText(mouth.substring(index + 1) + "学习概况");
			} else {
				centersText.setText("学习概况");
			}
		} else {
			centersText.setText("学习概况");
		}
		// 返回
		backImages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 进入聊天页面
		rightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The chat screen opens only with a non-empty hxUsername; otherwise a toast
				// reports the problem.
				if (null != hxUsername && !"".equals(hxUsername)) {
					startActivity(new Intent(RecodeListActivity.this, ChatActivity.class).putExtra("userId", hxUsername));
				} else {
					ToastUtils.ShowToastMessage("服务器返回hxUsername异常！", RecodeListActivity.this);
				}
			}

		});
	}

	/**
	 * @function HTTP请求数据
	 */
	private void dojson() {
		// Posts uid and month to getTimeByMonth; both callbacks close the loading dialog first.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("month", mouth);

		ResponseDialog.showLoading(this);
		HttpManager.getDefault().post(HttpUtile.getUrl("http://api.rankapp.example/api/user/getTimeByMonth.do"), map, new IRsCallBack<StudyDayBean>() {

			@Override
			public void successful(StudyDayBean data, String url) {
				ResponseDialog.closeLoading();
				if (data != null) {
					if (data.result) {
						// A successful result with null data changes nothing on screen, neither
						// the list nor the empty-state text.
						if (data.data != null) {
							if (data.data.size() > 0) {
								nothingPage.setVisibility(View.GONE);
								// The adapter is loaded only with a non-empty list; an empty one
								// leaves the adapter as it was and reveals nothingPage.
								list = data.data;
								studyDayAdapter.loadData(list);
							} else {
								nothingPage.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Utiles.doError(RecodeListActivity.this, url);
						ToastUtils.ShowToastMessage(R.string.outofweb, RecodeListActivity.this);
					}
				} else {
					Utiles.doError(RecodeListActivity.this, url);
					ToastUtils.ShowToastMessage(R.string.outofweb, RecodeListActivity.this);
				}
			}

			@Override
			public boolean fail(StudyDayBean data, String url) {
				ResponseDialog.closeLoading();
				return false;
			}
		}, StudyDayBean.class);
	}
}
