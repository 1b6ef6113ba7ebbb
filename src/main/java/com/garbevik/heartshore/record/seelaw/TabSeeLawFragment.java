/*
 * Shows a pull-to-refresh grid of videos that a RequestPackage loads page by page, and launches
 * the small-video recorder when the camera can be opened. A pull on the header clears the list and
 * requests page 0 with folg true. A pull on the footer increments the page counter i with folg
 * false. The addAll callback then either replaces or appends the returned records. Static flags
 * drive onResume: upDataRefresh reloads page 0, while isrefresh together with isZan adjusts the
 * praise count and state of the adapter's current item.
 */
package com.garbevik.heartshore.record.seelaw;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.record.seelaw.adapter.SeeLawAdapter;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean;
import com.garbevik.heartshore.tab.shop.shopbean.ContentBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;

public class TabSeeLawFragment extends Fragment implements RequestPackage.callBack ,View.OnClickListener{
    private View view;
    public static TabSeeLawFragment tabSeeLawFragment;
    private RelativeLayout video_goin_relyt;//开始录制视频

    private RequestPackage pac;

    private PullToRefreshGridView mPullToRefreshGridView;
    private List<SeeLawVideoBean.RecordsBean> mContentList;
    private SeeLawAdapter mSeeLawAdapter;

    private View emptyView;
    private TextView no_data_tv;

    private ImageView iv_video_recording;
    private List<ContentBean.Content> contents;
    private ContentBean bean;

    private RelativeLayout empty_rl;
    public static Boolean isZan;
    public  static Boolean upDataRefresh = false;
    public  static Boolean isrefresh = false;
    /**
     * Returns one shared instance held in a static field, created only on the first call.
     */
    public static TabSeeLawFragment newInstance() {
        if(tabSeeLawFragment == null){
            tabSeeLawFragment = new TabSeeLawFragment();
        }
        return tabSeeLawFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_tab_see_law_fragment, container, false);
        video_goin_relyt = (RelativeLayout) view.findViewById(R.id.video_goin_relyt);
        video_goin_relyt.setOnClickListener(this);


        // The package reports results back to this fragment through addAll and showEmpty.
        pac = new RequestPackage((HsApplication) getActivity().getApplication(), getActivity());
        pac.setCallBack(this);

        mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.music_gridview);
        // BOTH enables pull-down refresh from the header and pull-up loading from the footer.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
        mContentList = new ArrayList<>();
        // Placed after the grid lookup because showEmptyView attaches the empty view to
        // mPullToRefreshGridView.
        showEmptyView();
        mSeeLawAdapter = new SeeLawAdapter(getActivity(), mContentList);
        mPullToRefreshGridView.setAdapter(mSeeLawAdapter);
        // The first load asks for page 0; folg starts true, so addAll replaces the list.
        pac.getDatas(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting folg and i makes this reload replace the list instead of appending. The flag
        // is cleared straight afterwards, so each setting triggers one reload.
        if(upDataRefresh){
            folg = true;
            i = 0;
            pac.getDatas(0);
        }
        upDataRefresh = false;
        if(isrefresh){
            Log.i("shitou" , "shitoumSeeLawAdapter.isBePraised"+mSeeLawAdapter.isBePraised+isZan);
            // When isrefresh is true, isZan must be non-null because it is unboxed here. If the
            // adapter's isBePraised differs from isZan, the current item is updated: with count 7,
            // not praised and isZan true, it becomes 8 and praised; with isZan false it is
            // decremented and marked not praised.
            if(mSeeLawAdapter.isBePraised != isZan.booleanValue()){
                Log.i("shitou" , "shitoumSeeLawAdapter.isBePraised"+mSeeLawAdapter.isBePraised+isZan);
                if (isZan) {
                    int ss = mContentList.get(mSeeLawAdapter.getCurposition()).getPraiseCount() + 1;
                    mContentList.get(mSeeLawAdapter.getCurposition()).setPraiseCount(ss);
                    mContentList.get(mSeeLawAdapter.getCurposition()).setBePraised(true);
                    mContentList.set(mSeeLawAdapter.getCurposition(), mContentList.get(mSeeLawAdapter.getCurposition()));
                } else {
                    int ss = mContentList.get(mSeeLawAdapter.getCurposition()).getPraiseCount() - 1;
                    mContentList.get(mSeeLawAdapter.getCurposition()).setPraiseCount(ss);
                    mContentList.get(mSeeLawAdapter.getCurposition()).setBePraised(false);
                    mContentList.set(mSeeLawAdapter.getCurposition(), mContentList.get(mSeeLawAdapter.getCurposition()));
                }
            }
        }
        // Runs on every resume, refreshing the grid whether or not anything changed.
        mSeeLawAdapter.notifyDataSetChanged();
        isrefresh = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSmallVideo(getActivity());
    }

    /**
     * folg picks replace (true) or append (false) in addAll; i holds the page index last
     * requested.
     */
    boolean folg=true;
    private int i = 0;
    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            // The label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            if (mPullToRefreshGridView.isHeaderShown()) {
                folg=true;
                // The list is cleared and the grid notified at once, so the grid is empty until
                // page 0 arrives.
                mContentList.clear();
                mSeeLawAdapter.notifyDataSetChanged();
                i=0;
                pac.getDatas(i);
            } else if (mPullToRefreshGridView.isFooterShown()) {
                folg=false;
                // The counter advances before the request, and showEmpty leaves it unchanged, so
                // the next footer pull asks for the following page.
                ++i;
                pac.getDatas(i);
            }
        }
    };


    @Override
    public void addAll(List list) {
        if(folg){
            mContentList.clear();
            mContentList.addAll(list);
        }else{
            mContentList.addAll(list);
        }
        mSeeLawAdapter.notifyDataSetChanged();
        mPullToRefreshGridView.onRefreshComplete();
    }

    @Override
    public void showEmpty() {
        // Only ends the pull indicator; the list keeps whatever it already held.
        mPullToRefreshGridView.onRefreshComplete();
    }

    /**
     * The grid shows this view whenever the adapter has no items.
     */
    private void showEmptyView(){
        emptyView = View.inflate(getActivity(), R.layout.list_item_empty, null);
        no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
        no_data_tv.setText("视频正在制作中\n敬请期待");
        mPullToRefreshGridView.setEmptyView(emptyView);
    }

	public static Boolean getIsZan() {
        return isZan;
    }

    public static void setIsZan(Boolean isZan) {
        TabSeeLawFragment.isZan = isZan;
    }

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_goin_relyt://录视频
                // Launches the recorder with the name of PreViewVideoActivity and two values, 30 *
                // 1000 and 3 * 1000.
                if(cameraIsCanUse() == true) {
                            MediaRecorderActivity.goSmallVideoRecorder(
                                    getActivity(), PreViewVideoActivity.class
                                            .getName(),
                                    30 * 1000,
                                    3 * 1000
                            );

                }else {
                    ToastUtils.ShowToastMessage("请先打开相机权限",getActivity());
                }
                break;
        }
    }

    /**
     * Posts to the user-detail endpoint and makes the record entry visible only when the returned
     * id is above 0 and isLawer is true; nothing here hides it.
     */
    private void getUserInfo() {
        if (Util.isNetAvailable(getActivity())) {
            Map<String, String> maps = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.appserver.example/api/user/myDetail.do"), maps, new IRsCallBack<UsergetBean>() {
                        @Override
                        public void successful(UsergetBean data, String message) {
                            // A null user or an id of 0 or below is passed to Utiles.doError with
                            // the server message.
                            if (data != null && data.getId() > 0) {
                                if (data.isLawer()) {
                                    video_goin_relyt.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Utiles.doError(getActivity(), message);
                            }
                        }

                        @Override
                        public boolean fail(UsergetBean data, String message) {
                            Log.i("LawyerActivity", "请求失败");
                            // Returns false after logging the failure.
                            return false;
                        }
                    }, UsergetBean.class
            );
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, getActivity());
        }
    }
    /**
     * Caches recordings under the app's private files directory plus "/wwrecordvedio/", then turns
     * off debug output and initialises the SDK last.
     */
    public void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        File cacheFile = new File(context.getFilesDir().getPath());
        VCamera.setVideoCachePath(cacheFile + "/wwrecordvedio/");
        // 关闭log输出
        VCamera.setDebugMode(false);
        // 初始化拍摄SDK，必须
        VCamera.initialize(context);
    }
    /**
     * 判断相机是否可用
     */
    public boolean cameraIsCanUse() {
        // Probes the camera by opening it and reading then writing back its parameters; any
        // exception marks it unusable. When open succeeded the camera is released, and a failed
        // release is only printed and leaves the result unchanged.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            System.out.println("=====item23");
        }
        System.out.println("=====item33");
    }
}
