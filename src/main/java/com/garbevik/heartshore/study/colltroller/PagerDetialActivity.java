/*
 * Loads one news item by the id extra from the content view endpoint, then shows its title and
 * renders its HTML body in a WebView. The WebView is stopped and destroyed in onDestroy.
 */
package com.garbevik.heartshore.study.colltroller;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.study.model.VideoDetialBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

/**
 * 心理资讯的详情
 */
public class PagerDetialActivity extends TitleActivity {

	@Bind(R.id.page_title)
	TextView page_title;
	@Bind(R.id.page_time)
	TextView page_time;
	@Bind(R.id.page_all_text)
	WebView page_all_text;

	String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_detial);
		
		
		if(getIntent()!=null){
			// The id is sent unchanged as the request's id parameter; a missing extra leaves it
			// null.
			id=getIntent().getStringExtra("id");
		}
		settitle("资讯","",null);
		dojson();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping then destroying the WebView releases its loading and rendering resources with
		// the activity.
		if(page_all_text!=null) {
			page_all_text.stopLoading();
			page_all_text.destroy();
		}
	}
	
	private void dojson() {
		if(Util.isNetAvailable(this)) {
			Map<String,String> map=new HashMap<>();
			map.put("id",id);
			HttpManager.getDefault().post(HttpUtile.getUrl("http://api.study-service.example/api/cms/content/view.do"), map, new IRsCallBack<VideoDetialBean>() {
				@Override
				public void successful(VideoDetialBean data, String json) {
					// Only an item id above zero counts as success; anything else goes through
					// doError and shows the outofweb toast.
					if(data!=null&&data.id>0) {
						if(page_title==null)
							page_title=(TextView) findViewById(R.id.page_title);
							// setText runs whether or not the findViewById fallback ran.
							page_title.setText(data.title);
						if(data.txt!=null&&!data.txt.equals("")) {
							// Removes every empty [NextPage][/NextPage] pair, so
							// "a[NextPage][/NextPage]b" renders as "ab".
							String newStr = data.txt.replaceAll("\\[NextPage\\]\\[\\/NextPage\\]", "");
							if(page_all_text==null)
								page_all_text=(WebView) findViewById(R.id.page_all_text);
							// A null base URL means relative links in the body have no site to
							// resolve against.
							page_all_text.loadDataWithBaseURL(null, newStr, "text/html", "utf-8", null);
						}
					}else{
						Utiles.doError(PagerDetialActivity.this,json);
						ToastUtils.ShowToastMessage(R.string.outofweb, PagerDetialActivity.this);
					}
				}

				@Override
				public boolean fail(VideoDetialBean data, String json) {
					return false;
				}
			},VideoDetialBean.class);
		}else
			ToastUtils.ShowToastMessage(R.string.intent, PagerDetialActivity.this);
	}

}
