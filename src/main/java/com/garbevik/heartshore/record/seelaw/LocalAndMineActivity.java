/*
 * Shows two pages in a ViewPager: videos recorded on the device, found by scanning subfolders of
 * the app's files directory, and the current user's online videos, fetched page by page through
 * RequestPackage, which answers through addBean or showEmpty. Each page has its own delete mode. A
 * title text switches between entering selection mode and confirming, grid taps toggle checkboxes
 * into choicelist or selectedWorks, and confirming deletes local folders directly or posts the
 * selected ids to the server. initViews must run before initData because the adapters attach to
 * grids found there. onResume rescans local files and reloads the first online page every time the
 * screen returns.
 */
package com.garbevik.heartshore.record.seelaw;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.main.adapter.FaceViewpageadapter;
import com.garbevik.heartshore.record.seelaw.bean.LocalVedioBean;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean;
import com.garbevik.heartshore.utiles.GetFilesUtils;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.CustomLikeIOSDialog;
import com.garbevik.heartshore.wediget.CustomNoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.util.FileUtils;

/**
 * 本地和我的视频列表
 *
 */
public class LocalAndMineActivity extends TitleActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener ,RequestPackage.seeLawVideoListCallBack

{
	/**
	 * 是否删除本地
	 */
	private Boolean isdelete = false;
	/**
	 * 是否删除在线
	 */
	private Boolean isdelete_two = false;
	private ImageView title_back_iv, title_back_iv_two;
	private TextView title_right_tv, title_right_tv_two, cancel_text,
			cancel_text_two;

	private GridView grid_View;
	private RelativeLayout back_lyt, back_lyt_two, nodata_relyt;
	private QuickAdapter<LocalVedioBean> adapter;
	/**
	 * Raw list of LocalVedioBean built by getData on every scan; deleteVedio removes from it and
	 * then replaces the adapter contents with what is left.
	 */
	private List vedioList;
	/**
	 * Local items ticked while isdelete is true; add, remove and contains work on the same
	 * instances the adapter holds.
	 */
	private List<LocalVedioBean> choicelist;
	private ViewPager vp;
	private FaceViewpageadapter vpAdapter;
	//	灰横线
	private View line_one, line_two;
	//tv
	private TextView text_one, texttwo;
	private List<View> views;
	private RelativeLayout rela_text_one, rela_text_two;
	/**
	 * Set before each list request and read by addBean when the response arrives, so the kind of
	 * the most recent request decides whether the response replaces or extends works.
	 */
	boolean folg = true;//true为刷新，false为加载更多
	/**
	 * pull刷新
	 */
	private PullToRefreshGridView mPullToRefreshGridView;
	private QuickAdapter<SeeLawVideoBean.RecordsBean> adapter_seelaw;
	//在线视频列表和选中要删除的视频
	private List<SeeLawVideoBean.RecordsBean> works,selectedWorks;
	/**
	 * Page index sent to getSeeLawVideoList: reset to 0 by a header pull or onResume, and raised
	 * by one on each footer pull, also when the previous page came back empty.
	 */
	private int i = 0;
	//删除视频id
	public StringBuilder sb1 = new StringBuilder();
	/**
	 * Comma-joined ids from the latest delete, sent as the videoIds parameter.
	 */
	private String video_string = "";
	private RequestPackage pac;
	/**
	 * Current user's id, read in initViews and sent with every list request.
	 */
	private int id;

	/**
	 * Listener refreshing for PullToRefreshGridView
	 */
	PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {

		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			// Stamps the pull header with the current date and time as the last-updated label.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


			// 下拉刷新，刷新数据
			if (mPullToRefreshGridView.isHeaderShown()) {
				// Header pull restarts at page 0 and sets folg so addBean replaces the whole list.
				folg = true;
				works.clear();
				i = 0;
				pac.getSeeLawVideoList(i,id);
			} else if (mPullToRefreshGridView.isFooterShown()) {
				// 上拉加载更多
				folg = false;
				// Footer pull asks for the next page and clears folg so addBean appends it.
				i++;
				pac.getSeeLawVideoList(i,id);
			}
		}
	};
	/**
	 * Latest list response, kept so onPageSelected can tell whether the user has any online
	 * videos.
	 */
	private SeeLawVideoBean beanns = null;
	/**
	 * Allows the "no videos" prompt at most once; it is cleared only after the prompt has actually
	 * been shown.
	 */
	private boolean oneFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_and_mine);
		// The request helper is given this activity as its list callback, so loaded pages come
		// back through addBean and empty results through showEmpty.
		pac = new RequestPackage((HsApplication) getApplication(), this);
		pac.setSeeLawVideoListCallBack(this);
		// Views must exist first: initData attaches adapters to the grids that initViews finds
		// inside the inflated pages.
		initViews();
		initData();
		initSmallVideo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData relies on the adapter created in onCreate; the online list is then reloaded from
		// page 0 with folg set, so it is fully replaced.
		getData();
		folg = true;
		works.clear();
		i = 0;
		pac.getSeeLawVideoList(i,id);
	}

	/**
	 * Builds both grid adapters and both tap handlers. Each tap handler checks its page's delete
	 * flag to decide between toggling a selection and opening the video.
	 */
	private void initData() {
		choicelist = new ArrayList<LocalVedioBean>();
		adapter = new QuickAdapter<LocalVedioBean>(this,
				R.layout.local_vedio_layout) {

			@Override
			protected void convert(BaseAdapterHelper helper, LocalVedioBean item) {
				// The thumbnail is loaded from a URI string formed by prefixing the stored
				// absolute path with the file scheme.
				Util.intoPictor(LocalAndMineActivity.this,
						"file:///" + item.getPicpath(),
						(ImageView) helper.getView(R.id.pic_iv));
				String time = LocalVedioActivity.timechange(item.getTime());
				// The result of timechange is shown after a fixed "00:" prefix.
				helper.setText(R.id.time_tv, "00:" + time);
				// Checkbox visibility follows isdelete when a cell binds, so onClick calls
				// notifyDataSetChanged after changing the flag to rebind every visible cell.
				if (isdelete) {
					helper.getView(R.id.item_cb).setVisibility(View.VISIBLE);
					// Each rebind shows the checkbox as the item's current selection.
					helper.setChecked(R.id.item_cb, choicelist.contains(item));
				} else {
					helper.getView(R.id.item_cb).setVisibility(View.GONE);
				}

			}
		};
		grid_View.setAdapter(adapter);
//在线数据初始化
		selectedWorks = new ArrayList<>();
		works = new ArrayList<>();

		adapter_seelaw = new QuickAdapter<SeeLawVideoBean.RecordsBean>(this, R.layout.local_vedio_layout) {

			@Override
			protected void convert(BaseAdapterHelper helper, SeeLawVideoBean.RecordsBean item) {
				Util.intoPictorOrClear(LocalAndMineActivity.this,
						item.getSnapshot(),
						(ImageView) helper.getView(R.id.pic_iv));
				String time = LocalVedioActivity.timechange(item.getSeconds());
				helper.setText(R.id.time_tv, "00:" + time);
				if (isdelete_two) {
					helper.getView(R.id.item_cb).setVisibility(View.VISIBLE);
					// The online cell shows its checkbox state from selectedWorks in the same way,
					// so recycled cells do not keep a stale tick.
					helper.setChecked(R.id.item_cb, selectedWorks.contains(item));
				} else {
					helper.getView(R.id.item_cb).setVisibility(View.GONE);
				}
			}
		};
		mPullToRefreshGridView.setAdapter(adapter_seelaw);


		grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				if (isdelete) {
					CheckBox checkBox = (CheckBox) view
							.findViewById(R.id.item_cb);
					// The box is toggled first and its new state decides add or remove, so two
					// taps on one cell add the item and then remove it again.
					checkBox.toggle();
					if (checkBox.isChecked()) {
						choicelist.add(adapter.getItem(position));
					} else {
						choicelist.remove(adapter.getItem(position));
					}
					// Refreshes the confirm label with the new count, for example "确定(2)" after
					// two ticks.
					checkSureBtn();
				} else {
					// Outside delete mode a tap opens the preview screen with the item's video
					// path, thumbnail, duration and folder.
					Intent intent = new Intent(LocalAndMineActivity.this,
							PreViewAndPublishVideoActivity.class);
					intent.putExtra("video_uri", adapter.getItem(position)
							.getVediopath());
					intent.putExtra("video_screenshot", adapter.getItem(position)
							.getPicpath());
					intent.putExtra("video_time", adapter.getItem(position).getTime());
					intent.putExtra("output_directory", adapter.getItem(position)
							.getFilepath());
					startActivity(intent);

				}
			}
		});
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				if (isdelete_two) {
					CheckBox checkBox = (CheckBox) view
							.findViewById(R.id.item_cb);
					checkBox.toggle();
					if (checkBox.isChecked()) {
						// Online selection mirrors the local one but feeds selectedWorks and
						// checkSureBtnTwo.
						selectedWorks.add(adapter_seelaw.getItem(position));
					} else {
						selectedWorks.remove(adapter_seelaw.getItem(position));
					}
					checkSureBtnTwo();

				} else {
					// This reads the tapped item from adapter_seelaw, so it matches the cell shown.
					startActivity(new Intent(LocalAndMineActivity.this, SeeLawFBDetailActitvty.class)
							.putExtra("video_content_id", adapter_seelaw.getItem(position).getId())
							.putExtra("video_img_url", adapter_seelaw.getItem(position).getSnapshot())
					);
				}
			}
		});

	}
	/**
	 *
	 * 检查确定删除按钮
	 *
	 */
	private void checkSureBtn() {
		// Derives the local title text from the list size and the mode. An empty list blanks it,
		// normal mode shows "删除", and delete mode shows "确定" with the count once something is
		// ticked, for example three ticks give "确定(3)". onClick reads this text back to decide
		// what a tap means.
		if (vedioList.size() == 0) {
			title_right_tv.setText("");
		} else if (!isdelete) {
			title_right_tv.setText("删除");
			title_right_tv.setTextColor(Color.parseColor("#FE3824"));
		} else if (isdelete) {
			if (choicelist.size() == 0) {
				title_right_tv.setText("确定");
				title_right_tv.setTextColor(getResources().getColor(
						R.color.surecolor));
			} else if (choicelist.size() > 0) {
				title_right_tv.setText("确定(" + choicelist.size() + ")");
				title_right_tv.setTextColor(getResources().getColor(
						R.color.app_red));
			}

		}

	}

	/**
	 *
	 * 检查在线确定删除按钮
	 *
	 */
	private void checkSureBtnTwo() {
		// Has no branch for normal mode, so outside delete mode a non-empty list leaves the online
		// title text unchanged.
		if (works.size() == 0) {
			title_right_tv_two.setText("");
		} else if (isdelete_two) {
			if (selectedWorks.size() == 0) {
				title_right_tv_two.setText("确定");
				title_right_tv_two.setTextColor(getResources().getColor(R.color.surecolor));
			} else if (selectedWorks.size() > 0) {
				title_right_tv_two.setText("确定(" + selectedWorks.size() + ")");
				title_right_tv_two.setTextColor(getResources().getColor(R.color.app_red));
			}

		}

	}

	private void initViews() {
		title_right_tv = (TextView) findViewById(R.id.dele_text);
		back_lyt = (RelativeLayout) findViewById(R.id.back_lyt);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		cancel_text = (TextView) findViewById(R.id.cancel_text);
		//标题tv
		text_one = (TextView) findViewById(R.id.text_one);
		texttwo = (TextView) findViewById(R.id.text_two);
//		横线
		line_one = findViewById(R.id.line_one);
		line_two = findViewById(R.id.line_two);
//删除tv
		title_right_tv_two = (TextView) findViewById(R.id.dele_text_two);
		cancel_text_two = (TextView) findViewById(R.id.cancel_text_two);
//返回的lay
		back_lyt_two = (RelativeLayout) findViewById(R.id.back_lyt_two);
		title_back_iv_two = (ImageView) findViewById(R.id.title_back_iv_two);
//标题的lay
		rela_text_one = (RelativeLayout) findViewById(R.id.rela_text_one);
		rela_text_two = (RelativeLayout) findViewById(R.id.rela_text_two);

		cancel_text.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		back_lyt.setOnClickListener(this);
		//在线的删除事情
		cancel_text_two.setOnClickListener(this);
		title_right_tv_two.setOnClickListener(this);
		back_lyt_two.setOnClickListener(this);

		rela_text_two.setOnClickListener(this);
		rela_text_one.setOnClickListener(this);
		// Both pager pages are inflated here, and the two grids are looked up inside those page
		// views rather than in the activity layout.
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.news_local_list, null));
		views.add(inflater.inflate(R.layout.news_see_lay_activity, null));
		vpAdapter = new FaceViewpageadapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);

		grid_View = (GridView) views.get(0).findViewById(R.id.gird_view);
		nodata_relyt = (RelativeLayout) views.get(0).findViewById(R.id.nodata_relyt);
//		在线的findview
		mPullToRefreshGridView = (PullToRefreshGridView) views.get(1).findViewById(R.id.music_gridview);

		// BOTH enables header pulls (refresh) and footer pulls (load more), which mRefreshListener
		// tells apart.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
		id = HsApplication.getInstance().getCurrentUser().getId();
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swaps the tab text colours and underline, and shows only the title bar that belongs to
		// the selected page.
		switch (position) {
			case 0:
				text_one.setTextColor(Color.parseColor("#252525"));
				texttwo.setTextColor(Color.parseColor("#8B8B8B"));
				line_two.setVisibility(View.GONE);
				line_one.setVisibility(View.VISIBLE);
				back_lyt.setVisibility(View.VISIBLE);
				back_lyt_two.setVisibility(View.GONE);
				break;
			case 1:
				text_one.setTextColor(Color.parseColor("#8B8B8B"));
				texttwo.setTextColor(Color.parseColor("#252525"));
				line_two.setVisibility(View.VISIBLE);
				line_one.setVisibility(View.GONE);
				back_lyt.setVisibility(View.GONE);
				back_lyt_two.setVisibility(View.VISIBLE);
				// On the online page the upload prompt appears when no response has arrived yet or
				// the last one had no records, and only the first time this happens.
				if(oneFlag){
					if (beanns == null || beanns.getRecords().size() == 0) {
						showNoVideoDialog();
						oneFlag = false;
					}
				}
				break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@TargetApi(10)
	private void getData() {
		// Expects each subfolder of files/wwrecordvedio to hold exactly two entries, an mp4 and a
		// thumbnail; folders with any other count are skipped. For each of the two entries, an
		// "mp4" type marks the video and anything else is treated as the thumbnail.
		vedioList = new ArrayList<>();
		adapter.clear();
		String vediospath = getFilesDir() + "/wwrecordvedio";

		int resulttime = 0;
		try {
			List<Map<String, Object>> sonpath = GetFilesUtils.getInstance()
					.getSonNode(vediospath);
			if (sonpath != null) {
				for (int i = 0; i < sonpath.size(); i++) {
					// 这是一个文件夹
					if ((boolean) sonpath.get(i).get("fIsDir")) {
						String sonsonpath = sonpath.get(i).get("fPath") + "";
						List<Map<String, Object>> result = GetFilesUtils
								.getInstance().getSonNode(sonsonpath);// 获取文件夹里面的文件，应该只有两个文件，一个图片一个视频，首先判断两个文件
						if (result.size() == 2) {
							String vediopath = "";
							String picpath = "";
							if (result.get(0).get("fFileType").equals("mp4")) {
								vediopath = result.get(0).get("fPath") + "";

							} else {
								picpath = result.get(0).get("fPath") + "";

								// Duration comes from the two characters before a four-character
								// extension, so a thumbnail path ending "_15.jpg" gives substring
								// "15" and 15.
								resulttime = Integer.parseInt(picpath
										.substring(picpath.length() - 6,picpath.length() - 4));// 时间
								// 图片文件名中扩展名前的两位数字是视频时长
							}
							if (result.get(1).get("fFileType").equals("mp4")) {
								vediopath = result.get(1).get("fPath") + "";
							} else {
								picpath = result.get(1).get("fPath") + "";
								resulttime = Integer.parseInt(picpath
										.substring(picpath.length() - 6,picpath.length() - 4));// 时间
								// 图片文件名中扩展名前的两位数字是视频时长
							}
							LocalVedioBean localVedioBean = new LocalVedioBean();
							localVedioBean.setTime(resulttime);
							localVedioBean.setFilepath(sonsonpath);
							localVedioBean.setPicpath(picpath);
							localVedioBean.setVediopath(vediopath);
							vedioList
									.add(localVedioBean);

						}

					}

				}
				if (vedioList != null && vedioList.size() > 0) {
					adapter.addAll(vedioList);
					nodata_relyt.setVisibility(View.GONE);
				} else {
					nodata_relyt.setVisibility(View.VISIBLE);

				}
				// Runs after the rescan so the title matches the new list; an empty folder blanks
				// the title text.
				checkSureBtn();
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View view) {
		// This local id is the clicked view's id and hides the user-id field inside this method.
		int id = view.getId();
		switch (id) {
			case R.id.back_lyt:
				finish();
				break;
			case R.id.cancel_text:
				// Cancelling leaves delete mode, drops every tick and restores the back icon and
				// the "删除" label.
				isdelete = false;
				choicelist.clear();
				cancel_text.setVisibility(View.GONE);
				title_back_iv.setVisibility(View.VISIBLE);

				title_right_tv.setText("删除");
				title_right_tv.setTextColor(Color.parseColor("#FE3824"));
				adapter.notifyDataSetChanged();
				break;
			case R.id.back_lyt_two:
				finish();
				break;
			case R.id.cancel_text_two:
				isdelete_two = false;
				selectedWorks.clear();
				cancel_text_two.setVisibility(View.GONE);
				title_back_iv_two.setVisibility(View.VISIBLE);
				title_right_tv_two.setText("删除");
				title_right_tv_two.setTextColor(Color.parseColor("#FE3824"));
				adapter_seelaw.notifyDataSetChanged();
				break;

			case R.id.rela_text_one:
				vp.setCurrentItem(0);
				break;
			case R.id.rela_text_two:
				vp.setCurrentItem(1);
				break;
			case R.id.dele_text:
				// The title text acts as the mode: "删除" enters delete mode, and any other text
				// means confirm, which opens the dialog only when at least one item is ticked.
				if (title_right_tv.getText().equals("删除")) {
					isdelete = true;
					title_right_tv.setText("确定");
					cancel_text.setVisibility(View.VISIBLE);
					title_back_iv.setVisibility(View.GONE);
					title_right_tv.setTextColor(getResources().getColor(
							R.color.surecolor));
					adapter.notifyDataSetChanged();
				} else {
					if (choicelist.size() > 0) {
						showDelDialog();
					}
				}

				break;
			case R.id.dele_text_two:
				// Same toggle as the local page, driven by the online title text and
				// selectedWorks.
				if (title_right_tv_two.getText().equals("删除")) {
					isdelete_two = true;
					title_right_tv_two.setText("确定");
					cancel_text_two.setVisibility(View.VISIBLE);
					title_back_iv_two.setVisibility(View.GONE);
					title_right_tv_two.setTextColor(getResources().getColor(
							R.color.surecolor));
					adapter_seelaw.notifyDataSetChanged();
				} else {
					if (selectedWorks.size() > 0) {
						showDelDialogTwo();
					}
				}

				break;
		}

	}

	private void showDelDialogTwo() {
		// The positive button is labelled "取消" and only dismisses; the negative "确认删除" button is
		// the one that deletes.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				this);
		builder.setMessage("确定要删除吗？");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteVedio_two();
						dialog.dismiss();
					}
				});
		builder.create(false).show();
	}

	private void showDelDialog() {
		// Same dialog as the online one, but confirming runs the local file delete.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				this);
		builder.setMessage("确定要删除吗？");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteVedio();
						dialog.dismiss();
					}
				});
		builder.create(false).show();
	}

	private void deleteVedio_two() {
		// 只提交本次选中的视频id
		sb1.setLength(0);
		for (int i = 0; i < selectedWorks.size(); i++) {
			sb1.append(selectedWorks.get(i).getId() + ",");
		}
		video_string = sb1.substring(0, sb1.length() - 1);
		dele_intet_Video();
		if (works != null && works.size() > 0) {
		}
	}

	/*
	 * 删除视频接口
 	 */
	private void dele_intet_Video() {
		// Posts the joined ids as videoIds. On success with non-null data, the selected items
		// leave works, the selection clears, and the adapter is rebuilt from works. Null data
		// hands the json to Utiles.doError. Failure returns false and changes nothing.
		Map<String,String> maps=new HashMap<>();
		maps.put("videoIds",video_string);
		HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/study/svideo/batchRemove.do"), maps, new IRsCallBack() {
			@Override
			public void successful(Object data, String json) {
				if (data != null) {
					// Items leave the backing list only once the server confirms the delete.
					works.removeAll(selectedWorks);
					selectedWorks.clear();

					checkSureBtnTwo();
					adapter_seelaw.replaceAll(works);//刷新列表数据
					adapter_seelaw.notifyDataSetChanged();

				} else {
					Utiles.doError(LocalAndMineActivity.this,json);
				}

			}

			@Override
			public boolean fail(Object data, String json) {
				return false;
			}
		});

	}

	private void deleteVedio() {
		// Deletes each ticked item's whole folder, video and thumbnail together, then removes the
		// item from vedioList. Delete mode stays on afterwards, with the confirm label reset.
		for (int i = 0; i < choicelist.size(); i++) {
			FileUtils.deleteDir(choicelist.get(i).getFilepath());
			vedioList.remove(choicelist.get(i));
		}
		choicelist.clear();
		checkSureBtn();
		adapter.replaceAll(vedioList);
		if (vedioList != null && vedioList.size() > 0) {
			nodata_relyt.setVisibility(View.GONE);
		} else {
			nodata_relyt.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void addBean(SeeLawVideoBean beann) {
		beanns = beann;
		Log.i("LawyerActivity", "addBean==" + beann.toString());
		if (folg) {
			works.clear();
			works.addAll(beann.getRecords());
			adapter_seelaw.replaceAll(works);//刷新列表数据
		} else {
			if (beann != null && beann.getRecords().size() > 0) {
				works.addAll(beann.getRecords());
				// 只追加新加载的一页
				adapter_seelaw.addAll(beann.getRecords());
			} else {
				ToastUtils.ShowToastMessage(R.string.loadall, LocalAndMineActivity.this);
			}
		}

		adapter_seelaw.notifyDataSetChanged();
		mPullToRefreshGridView.onRefreshComplete();
		if (folg) {
			if (beann.getRecords().size() == 0) {
			}
		}

	}

	@Override
	public void showEmpty() {
		// An empty result only ends the pull animation and leaves the list as it was.
		mPullToRefreshGridView.onRefreshComplete();
	}

	/**
	 * 初始化小视频录制
	 * @param context
	 */
	public void initSmallVideo(Context context) {
		// 设置拍摄视频缓存路径
		File cacheFile = new File(context.getFilesDir().getPath());
		// Points the recorder's cache at the same wwrecordvedio folder that getData scans.
		VCamera.setVideoCachePath(cacheFile+"/wwrecordvedio/");
		// 关闭log输出
		VCamera.setDebugMode(false);
		// 初始化拍摄SDK，必须
		VCamera.initialize(context);
	}
	/**
	 * 提示是否要发布一个视频
	 */
	private void showNoVideoDialog() {
		// "是" launches the small-video recorder with PreViewVideoActivity as its follow-up screen;
		// both buttons also end any running pull refresh.
		CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(
				this);
		builder.setMessage("您还没有发布过视频是否要立即上传？");
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 结束刷新状态
						mPullToRefreshGridView.onRefreshComplete();
						MediaRecorderActivity.goSmallVideoRecorder(LocalAndMineActivity.this,
								PreViewVideoActivity.class.getName(),30*1000,3*1000);
					}
				});
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 结束刷新状态
						mPullToRefreshGridView.onRefreshComplete();
					}
				});
		builder.create(false).show();
	}

}
