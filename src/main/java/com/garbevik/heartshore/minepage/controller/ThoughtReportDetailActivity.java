/*
 * Loads one report by the id from the launching Intent and shows its title, name, area, time and
 * content in five text views. onCreate reads the id and calls getInfo, which sends one GET request
 * with the id as guId while a loading dialog is shown. The callback fills the views when the code
 * is "200" and shows the server message as a toast otherwise.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.ThoughtReportDetailBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

/**
 * Des:思想汇报详情
 *
 */
public class ThoughtReportDetailActivity extends TitleActivity {
	@Bind(R.id.tv_tr_detail_title)
	TextView tv_tr_detail_title;
	@Bind(R.id.tv_tr_detail_name)
	TextView tv_tr_detail_name;
	@Bind(R.id.tv_tr_detail_from)
	TextView tv_tr_detail_from;
	@Bind(R.id.tv_tr_detail_time)
	TextView tv_tr_detail_time;
	@Bind(R.id.tv_tr_detail_content)
	TextView tv_tr_detail_content;

	/**
	 * Stays null when the Intent has no id extra.
	 */
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thought_report_detail);
		settitle("思想汇报详情", "", null);

		if (getIntent() != null && getIntent().getStringExtra("id") != null)
			id = getIntent().getStringExtra("id");

		getInfo();
	}

	/**
	 * 下载内容
	 */
	private void getInfo() {
		// Nothing is requested, and no dialog is shown, unless a non-empty TOKEN is stored.
		if (PreferencesUtil.getString(this, "TOKEN") != null
				&& !PreferencesUtil.getString(this, "TOKEN").equals("")) {
			String url = HttpUtile.getUrl("http://api.service.example/api/core/thoughtreport/details.do");
			url += "&guId="+id;
			ResponseDialog.showLoading(this);
			HttpManager.getDefault().get(url, null, new IRsCallBack<ThoughtReportDetailBean>() {
                @Override
                public void successful(ThoughtReportDetailBean data, String json) {
                    // Closes the dialog before returning, because the code below reads fields of
                    // the bean.
                    if (data == null) {
                        ResponseDialog.closeLoading();
                        return;
                    }
                    // The code is compared as the string "200" here, unlike the numeric code
                    // checks in the list screens.
                    if (data.code.equals("200")) {
                        tv_tr_detail_title.setText(data.data.title);
                        tv_tr_detail_name.setText(data.data.realName);
                        tv_tr_detail_from.setText(data.data.areaName);
                        tv_tr_detail_time.setText(data.data.time);
                        tv_tr_detail_content.setText(data.data.content);
                    } else {
                        ToastUtils.ShowToastMessage(data.msg, ThoughtReportDetailActivity.this);
                    }
                    ResponseDialog.closeLoading();
                }

                @Override
                public boolean fail(ThoughtReportDetailBean data, String json) {
                    // Closing here as well means the dialog is dismissed on every outcome: null
                    // reply, success, error code or failure.
                    ResponseDialog.closeLoading();
                    return false;
                }
            }, ThoughtReportDetailBean.class);
		}
	}
}
