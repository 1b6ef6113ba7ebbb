/*
 * Lists the current user's published short videos in a grid that supports both pull-down and
 * pull-up. Pages are requested through RequestPackage, which answers through addBean or showEmpty.
 * folg records whether the pending answer replaces the list or is appended to it. The static
 * refreshVideo flag lets another screen request a reload on the next resume. When a replacing load
 * comes back empty, a dialog offers to open the recorder, whose SDK is configured in onCreate.
 */
package com.garbevik.heartshore.record.seelaw;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.record.seelaw.adapter.SeeLawListAdapter;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean;
import com.garbevik.heartshore.wediget.CustomNoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;

public class SeeLawListActivity extends TitleActivity implements View.OnClickListener, RequestPackage.seeLawVideoListCallBack {
    /**
     * When true, the next response replaces the list and may show the no-video dialog. When false,
     * the response is appended. It starts as true so the first load replaces the list.
     */
    boolean folg = true;
    private int id;
    /**
     * Set by the detail screen after a deletion. onResume consumes it and resets it.
     */
    public static Boolean refreshVideo=false;
    private HeadRelyt headRelyt;
    private RequestPackage requestPackage;
    private SeeLawListAdapter mSeeLawListAdapter;
    private PullToRefreshGridView mPullToRefreshGridView;
    private View emptyView;
    /**
     * Zero-based page number. A pull-down resets it to 0, and a pull-up increments it before
     * requesting, so after two pull-ups page 2 is requested.
     */
    private int pageIndex = 0;
    private TextView no_data_tv;
    private List<SeeLawVideoBean.RecordsBean> mContentList;// 小视频集合

    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            String labels = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labels);
            // The list is cleared immediately, so the grid empties before the first page arrives.
            if (mPullToRefreshGridView.isHeaderShown()) {//下拉刷新
                folg = true;
                mContentList.clear();
                mSeeLawListAdapter.notifyDataSetChanged();
                pageIndex = 0;
                requestPackage.getSeeLawVideoList(pageIndex,id);
            } else if (mPullToRefreshGridView.isFooterShown()) {//上拉加载
                folg = false;
                pageIndex++;
                requestPackage.getSeeLawVideoList(pageIndex,id);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_law_list);
        initView();
        initSmallVideo(this);
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("我的普法作品");
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);

        requestPackage = new RequestPackage((HsApplication) getApplication(), this);
        requestPackage.setSeeLawVideoListCallBack(this);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.music_gridview);
        // BOTH enables the header and the footer, which the refresh listener uses to tell a reload
        // from a load-more.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);


        mContentList = new ArrayList<>();
        mSeeLawListAdapter = new SeeLawListAdapter(this, mContentList);
        mPullToRefreshGridView.setAdapter(mSeeLawListAdapter);
        // The current user's id is sent with every page request.
        id = HsApplication.getInstance().getCurrentUser().getId();
        requestPackage.getSeeLawVideoList(0,id);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because the flag is reset after every check, setting it once triggers exactly one reload
        // from page 0.
        if(refreshVideo){
            // reload from the first page, replacing the current list
            folg = true;
            pageIndex = 0;
            requestPackage.getSeeLawVideoList(0,id);
        }
        refreshVideo=false;
    }

    @Override
    public void addBean(SeeLawVideoBean beann) {
        // For example, after a pull-up with 10 items shown and 10 returned, the grid shows 20. A
        // pull-down or a resume reload leaves only the returned items.
        if (folg) {
            mContentList.clear();
            mContentList.addAll(beann.getRecords());
        } else {
            mContentList.addAll(beann.getRecords());
        }
        mSeeLawListAdapter.notifyDataSetChanged();
        mPullToRefreshGridView.onRefreshComplete();
        // The prompt appears only on a replacing load with zero records, so an empty extra page
        // does not trigger it.
        if(folg&&beann.getRecords().size()==0){
            showNoVideoDialog();
        }
    }
    //没有上传过视频的提示
    private void showNoVideoDialog() {
        CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(this);
        builder.setMessage("您还没有发布过视频是否要立即上传？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPullToRefreshGridView.onRefreshComplete();
                //录制小视频
                MediaRecorderActivity.goSmallVideoRecorder(SeeLawListActivity.this,
                        PreViewVideoActivity.class.getName(),30000,3000);

            }
        });

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                        mPullToRefreshGridView.onRefreshComplete();
                    }
                });

        builder.create(false).show();

    }

    /**
     * Only stops the refresh animation and leaves the current list unchanged.
     */
    @Override
    public void showEmpty() {
        mPullToRefreshGridView.onRefreshComplete();
    }

    private void showEmptyView() {
        emptyView = View.inflate(this, com.garbevik.heartshore.R.layout.list_item_empty, null);
        no_data_tv = (TextView) emptyView.findViewById(com.garbevik.heartshore.R.id.no_data_tv);
        no_data_tv.setText("没有更多内容了");
        mPullToRefreshGridView.setEmptyView(emptyView);
    }




    /*********
     * 小视频录制 SDK
     */
    public void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        File dcim = new File(context.getFilesDir().getPath());
        // The cache folder sits under the app's private files directory. It is set before
        // initialize, and the SDK is ready before the dialog can open the recorder.
        VCamera.setVideoCachePath(dcim + "/wwrecordvedio/");
        // 关闭log输出
        VCamera.setDebugMode(false);
        // 初始化拍摄SDK
        VCamera.initialize(context);
    }




    @Override
    public void onClick(View v) {
        // Only the header's back area is handled. Every other id is ignored.
        switch (v.getId()) {
            case R.id.back_lyt://返回
                finish();
                break;
            default:
                break;
        }
    }
}
