/*
 * Shows one mall product and lets the user spend points on it. onCreate reads the product id from
 * the intent and finds the views. getdetail then posts the id, parses the reply with Gson and
 * passes a valid product to updateUI, which fills in the text, the image and a dial action for the
 * service number. updateUI also decides whether the exchange button works. When it does, a confirm
 * dialog posts the product id to the exchange endpoint, and the result either opens ShopDialog
 * with the returned data or maps a numeric failure code to an error dialog through
 * RequestServerGetExchange.
 */
package com.garbevik.heartshore.tab.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.tab.shop.shopbean.ExchangeBean;
import com.garbevik.heartshore.tab.shop.shopbean.MallDetailBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AnskQuestionFalseDialog;
import com.garbevik.heartshore.wediget.CustomDialogExchange;
import com.garbevik.heartshore.wediget.ShopDialog;

import java.util.HashMap;
import java.util.Map;

public class ShoppingMallDetailActivity extends TitleActivity implements
		View.OnClickListener {
	/***
	 * 提示对话框
	 */
	public AnskQuestionFalseDialog anskQuestionFalseDialog;
	private ImageView image_iv;
	private TextView name_tv;
	private TextView num_tv;
	private String num_tvs;

	private Button go_tv;
	private TextView itro_tv;
	private TextView rule_tv;
	private TextView tv_info;
	private TextView tv_custom_info;
	private TextView tv_telPhone;
	private TextView web_url;
	private ShopDialog shopDialog;
	/**
	 * Product id from the intent's "id" extra, 0 when absent; getdetail posts this value.
	 */
	private int id;
	private String w_url;
	private LinearLayout bottom_by;
	/**
	 * Holds the intent's "gifi" extra when present; otherwise it stays an empty string.
	 */
	private String gifi = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingmalldetail);
		initView();
		initData();
	}

	private void initView() {
		settitle("商品详情", "", null);

		if ((getIntent() != null)) {
			id = getIntent().getIntExtra("id", 0);
			if (getIntent().getStringExtra("gifi") != null)
				gifi = getIntent().getStringExtra("gifi");
		}

		name_tv = (TextView) findViewById(R.id.name_tv);
		num_tv = (TextView) findViewById(R.id.num_tv);
		go_tv = (Button) findViewById(R.id.go_tv);
		itro_tv = (TextView) findViewById(R.id.itro_tv);
		rule_tv = (TextView) findViewById(R.id.rule_tv);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_custom_info = (TextView) findViewById(R.id.tv_custom_info);
		tv_telPhone = (TextView) findViewById(R.id.tv_telPhone);

		image_iv = (ImageView) findViewById(R.id.image_iv);
		bottom_by = (LinearLayout) findViewById(R.id.bottom_by);
		web_url = (TextView) findViewById(R.id.web_url);
		// Only web_url goes through this activity's onClick; go_tv and tv_telPhone get their own
		// listeners in updateUI.
		web_url.setOnClickListener(this);
	}

	private void initData() {
		getdetail();

	}

	private void getdetail() {
		// Without a network the method returns before the loading dialog is shown, and the screen
		// keeps its empty views.
		if (!Util.isNetAvailable(this)) {
			ToastUtils.ShowToastMessage(R.string.intent,
					ShoppingMallDetailActivity.this);
			return;
		}
		ResponseDialog.showLoading(this);
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("id", id);
		HttpManager.getDefault().post(HttpUtile.getUrl("http://api.mall-app.example/api/mall/product/detail.do"),
				maps, new IRsCallBack<MallDetailBean>() {
					@Override
					public void successful(
							MallDetailBean data,
							String json) {
						ResponseDialog.closeLoading();
						try {
							System.out.println(json);
							// The raw json is parsed again here instead of using data. A null
							// result or an id of 0 or less counts as an error and goes to
							// Utiles.doError instead of updateUI.
							MallDetailBean bean = new Gson()
									.fromJson(
											json,
											MallDetailBean.class);
							if (bean != null && bean.getId() > 0) {
								updateUI(bean);
							} else {
								Utiles.doError(ShoppingMallDetailActivity.this,
										json);
							}
						} catch (JsonSyntaxException e) {
							ToastUtils.ShowToastMessage("获取商品信息失败",
									ShoppingMallDetailActivity.this);
						}

					}

					@Override
					public boolean fail(MallDetailBean data, String json) {
						return false;
					}

				}, MallDetailBean.class);

	}

	private void updateUI(final MallDetailBean bean) {

		name_tv.setText(bean.getProductName());
		num_tv.setText("" + bean.getExchangePoint());
		itro_tv.setText(bean.getDetail());
		rule_tv.setText(bean.getRule());
		web_url.setText(bean.getUrl());
		// Kept so a tap on web_url can pass the link to ShoppingWebActivity as the "WEBURL" extra.
		w_url = bean.getUrl();

		// Null and empty string are both treated as missing and replaced by a placeholder text;
		// the custom item below follows the same rule.
		if (bean.getSellerInfo() != null && !bean.getSellerInfo().equals("")) {
			tv_info.setText(bean.getSellerInfo());
		} else {
			tv_info.setText("暂无商家信息");

		}
		if (bean.getCustomItem() != null && !bean.getCustomItem().equals("")) {
			tv_custom_info.setText(bean.getCustomItem());
		} else {
			tv_custom_info.setText("暂无自定义事项");
		}

		// Only a non-empty service number gets a listener. ACTION_CALL with a "tel:" URI dials it
		// directly rather than opening the dialer.
		if (bean.getServiceTel() != null && !bean.getServiceTel().equals("")) {
			tv_telPhone.setText("" + bean.getServiceTel());
			tv_telPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + bean.getServiceTel()));
					startActivity(intent);
				}
			});
		} else {
			// With no number the text is cleared and no call listener is attached.
			tv_telPhone.setText("");
		}

		Util.intoPictor(this, bean.getProductImage(), image_iv);

		// Checks run in this order and the first match wins. For example, if Util.MY_POINTS is 50
		// and the price is 100, the button reads "积分不足" even when stock is 0. Only when no check
		// matches does the button get a click listener.
		if (Util.MY_POINTS < bean.getExchangePoint()) {
			go_tv.setText("积分不足");
			go_tv.setEnabled(false);
			go_tv.setBackgroundResource(R.color.CBCBCB);
			go_tv.setClickable(false);
		} else if (bean.getStock() <= 0) {
			go_tv.setText("此商品暂时缺货");
			go_tv.setEnabled(false);
			go_tv.setBackgroundResource(R.color.CBCBCB);
			go_tv.setClickable(false);
		} else if (bean.getStatus() == 0) {
			go_tv.setText("此商品未上架");
			go_tv.setEnabled(false);
			go_tv.setBackgroundResource(R.color.CBCBCB);
			go_tv.setClickable(false);
		} else if (bean.getStatus() == 2) {
			go_tv.setText("此商品已下架");
			go_tv.setEnabled(false);
			go_tv.setBackgroundResource(R.color.CBCBCB);
			go_tv.setClickable(false);
		} else {
			go_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialogExchange.Builder builder = new CustomDialogExchange.Builder(
							ShoppingMallDetailActivity.this);
					// The positive label shows the cost; for a 100-point product it reads
					// "将扣除100积分".
					builder.setPositiveButton(
							"将扣除" + bean.getExchangePoint() + "积分",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										int which) {
									// The confirm dialog is dismissed before the exchange request
									// is posted, so it is gone while the request runs.
									dialog.dismiss();

									// 请求服务器兑换的接口
									Map<String, String> map = new HashMap<String, String>();
									map.put("productId", "" + bean.getId());
									HttpManager
											.getDefault()
											.post(HttpUtile
													.getUrl("http://api.mall-app.example/api/mall/order/exchange.do"),
													map,
													new IRsCallBack<ExchangeBean>() {

														@Override
														public boolean fail(
																ExchangeBean data,
																String json) {
															return false;
														}

														@Override
														public void successful(
																ExchangeBean data,
																String json) {
															if (data != null) {
																// On success data.data is handed to ShopDialog; on
																// failure the same string is read as an integer
																// failure code.
																if (data.result == true) {
																	shopDialog = new ShopDialog(
																			ShoppingMallDetailActivity.this,
																			data.data);
																	shopDialog
																			.show();
																} else {
																	switch (Integer
																			.valueOf(data.data)) {
																	// Codes 1 to 6 each map to a message shown with the
																	// askfalse icon; for example, code 5 shows "积分不足".
																	// Any other code reaches default and shows nothing.
																	case 1:
																		RequestServerGetExchange(
																				R.drawable.askfalse,
																				"商品不存在",
																				"确定");
																		break;
																	case 2:
																		RequestServerGetExchange(
																				R.drawable.askfalse,
																				"商品未上架",
																				"确定");
																		break;
																	case 3:
																		RequestServerGetExchange(
																				R.drawable.askfalse,
																				"商品兑换码不足",
																				"确定");
																		break;
																	case 4:
																		RequestServerGetExchange(
																				R.drawable.askfalse,
																				"用户不存在",
																				"确定");
																		break;
																	case 5:
																		RequestServerGetExchange(
																				R.drawable.askfalse,
																				"积分不足",
																				"确定");
																		break;
																	case 6:
																		RequestServerGetExchange(
																				R.drawable.askfalse,
																				"兑换码不存在",
																				"确定");
																		break;

																	default:
																		break;
																	}

																}
															} else {
																// A null parsed result goes to Utiles.doError, and a
																// generic server error toast is shown.
																Utiles.doError(
																		ShoppingMallDetailActivity.this,
																		json);
																ToastUtils
																		.ShowToastMessage(
																				"服务器异常",
																				ShoppingMallDetailActivity.this);
															}
														}

													}, ExchangeBean.class);
								}

							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create(false).show();
				}
			});
		}

	}

	/***
	 * dialog
	 * 
	 */
	private void RequestServerGetExchange(int id, String title,
			String btnString) {
		// Shows an error dialog with the given drawable resource, title and button label, and the
		// button only dismisses it. The id parameter is a drawable resource that shadows the
		// product id field. Each call replaces the field, so the listener dismisses the most
		// recent dialog.
		anskQuestionFalseDialog = new AnskQuestionFalseDialog(this, id, title,
				btnString, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						anskQuestionFalseDialog.dismiss();
					}
				});

		anskQuestionFalseDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the web_url view is handled; any other id falls through to default and does
		// nothing.
		switch (v.getId()) {

		case R.id.web_url:
			startActivity(new Intent(this, ShoppingWebActivity.class).putExtra(
					"WEBURL", w_url));
			break;

		default:
			break;
		}
	}
}
