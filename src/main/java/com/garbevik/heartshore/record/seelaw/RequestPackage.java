/*
 * Loads short-video data over HTTP for the see-law screens, with paged list requests and a detail
 * request. Each public request method first checks connectivity, then POSTs form parameters
 * through HttpManager and hands the parsed bean to the listener registered for that request. Each
 * request has its own listener field, which must be set before the request is made. The context
 * given to the constructor is cast to Activity when reporting errors, so it has to be an Activity.
 */
package com.garbevik.heartshore.record.seelaw;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPackage {
	private callBack callBack;
	private HsApplication application;
	private Context context;
	public RequestPackage(HsApplication application, Context context) {
		super();
		this.application = application;
		this.context = context;
	}
	public void setCallBack(RequestPackage.callBack callBack) {
		this.callBack = callBack;
	}
	/**
	 * Listener for getDatas. It receives the record list when the page is non-empty. showEmpty is
	 * called for an empty page, a failed request or no network.
	 */
	public interface callBack {
		void addAll(List list);
		void showEmpty();
	}
	
	/**
	 * index is a zero-based page number. The page size is fixed at 10, so the offset is index*10.
	 */
	public void getDatas(int index) {
		if (Util.isNetAvailable(context)) {
			Map<String, String> Map = new HashMap<String, String>();
			Map.put("limit", "10");
			
			// Page 0 sends start=0 and page 3 sends start=30.
			Map.put("start", index*10+"");
			HttpManager.getDefault().post(
					HttpUtile.getUrl("http://api.service.example/api/study/svideo/page.do"),
					Map,
					new IRsCallBack<SeeLawVideoBean>() {
						@Override
						public void successful(SeeLawVideoBean data, String text) {
							Log.i("LawyerActivity", "getDatas=="+text);
							if (null != data) {
								// A non-null response with a null or zero-length record list
								// counts as empty rather than as an error.
								if(data.getRecords() != null && data.getRecords().size()>0){
										callBack.addAll(data.getRecords());
								}else{
									callBack.showEmpty();
								}
							} else {
								// A null bean means the body could not be mapped, so the raw text
								// goes to the shared error handler and no listener method is
								// called.
								Utiles.doError((Activity) context, text);
							}
						}
						@Override
						public boolean fail(SeeLawVideoBean data, String text) {
							Log.i("LawyerActivity", "请求失败");
							// Transport failures also end in showEmpty, so the caller can always
							// leave its loading state.
							callBack.showEmpty();
							return false;
						}
					}, SeeLawVideoBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, context);
			// Offline is reported the same way as an empty page, after the toast.
			callBack.showEmpty();
		}
	}
	
	
	public seeLawVideoListCallBack seeLawVideoListCallBack;
	
	public void setSeeLawVideoListCallBack(seeLawVideoListCallBack seeLawVideoListCallBack) {
		this.seeLawVideoListCallBack = seeLawVideoListCallBack;
	}
	public interface seeLawVideoListCallBack {
		void addBean(SeeLawVideoBean list);
		void showEmpty();
	}
	
	/**
	 * Same page endpoint as getDatas, filtered by a uid parameter. The whole bean is delivered
	 * rather than only its records.
	 */
	public void getSeeLawVideoList(int index, int id) {
		if (Util.isNetAvailable(context)) {
			Map<String, String> Map = new HashMap<String, String>();
			Map.put("limit", "10");
			Map.put("uid", id+"");
			Map.put("start", index*10+"");
			HttpManager.getDefault().post(
					HttpUtile.getUrl("http://api.service.example/api/study/svideo/page.do"),
					Map,
					new IRsCallBack<SeeLawVideoBean>() {
						@Override
						public void successful(SeeLawVideoBean data, String text) {
							Log.i("LawyerActivity", "getSeeLawVideoList=="+text);
							if (null != data&&!"".equals(data)) {
								if(data.getRecords() != null && data.getRecords().size()>0){
									seeLawVideoListCallBack.addBean(data);
								}else{
									// Unlike getDatas, an empty page here is passed to the error
									// handler before showEmpty.
									Utiles.doError((Activity) context, text);
									seeLawVideoListCallBack.showEmpty();
								}
							} else {
								Utiles.doError((Activity) context, text);
								seeLawVideoListCallBack.showEmpty();
							}
						}
						@Override
						public boolean fail(SeeLawVideoBean data, String text) {
							Log.i("LawyerActivity", "getSeeLawVideoList=请求失败");
							seeLawVideoListCallBack.showEmpty();
							return false;
						}
					}, SeeLawVideoBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, context);
			seeLawVideoListCallBack.showEmpty();
		}
	}
	
	
	public setSeeLawHeadBeanCallBack setSeeLawHeadBeanCallBack;
	
	public void setSetSeeLawHeadBeanCallBack(setSeeLawHeadBeanCallBack setSeeLawHeadBeanCallBack) {
		this.setSeeLawHeadBeanCallBack = setSeeLawHeadBeanCallBack;
	}
	public interface setSeeLawHeadBeanCallBack {
		void addVideoBean(SeeLawDetail bean);
	}
	
	/**
	 * Fetches one video's details by id. Only a successful result reaches the listener; failure
	 * and offline paths call nothing on it.
	 */
	public void getSeeLawHeadData(int id){
		if (Util.isNetAvailable(context)) {
			Map<String, String> Map = new HashMap<String, String>();
			Map.put("id", id+"");
			HttpManager.getDefault().post(
					HttpUtile.getUrl("http://api.service.example/api/study/svideo/detail.do"),
					Map,
					new IRsCallBack<SeeLawDetail>() {
						@Override
						public void successful(SeeLawDetail data, String text) {
							Log.i("LawyerActivity", "getSeeLawHeadData=="+text);
							// A bean whose id is 0 or negative is treated as not found.
							if (null != data&&data.getId()>0) {
								setSeeLawHeadBeanCallBack.addVideoBean(data);
							} else {
								// The caller's loading dialog is closed here because no success
								// callback will follow.
								ResponseDialog.closeLoading();
								Utiles.doError((Activity) context, text);
							}
						}
						@Override
						public boolean fail(SeeLawDetail data, String text) {
							Log.i("LawyerActivity", "请求失败");
							return false;
						}
					}, SeeLawDetail.class);
		} else {
			// The loading dialog is not closed on this path, so the caller has to close it itself.
			ToastUtils.ShowToastMessage(R.string.intent, context);
		}
	}
}
