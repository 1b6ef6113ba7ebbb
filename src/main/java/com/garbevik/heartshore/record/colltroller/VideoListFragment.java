/*
 * Shows study content in a pull-to-refresh list and can open the matching detail screen for a
 * prepared item. onCreateView finds the views, attaches an empty VideoAdapter and wires the
 * refresh listener and the retry button. Every onResume and every pull, from the top or the
 * bottom, calls dojson, which posts to studyIndex and passes a non-empty data list to the adapter.
 * Each path through dojson ends the pull indicator. The retry button also calls doask, which posts
 * to prepare and, when the server reports a non-zero times, starts the detail activity chosen by
 * type.
 */
package com.garbevik.heartshore.record.colltroller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.record.model.FirstQuestionsBean;
import com.garbevik.heartshore.record.service.VideoAdapter;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.NewStudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends Fragment {
    int number = 0;
    boolean flot=true;
    private boolean mHasLoadedOnce = false;
    /**
     * Starts true so that only the first dojson call shows the blocking loading dialog; later
     * loads rely on the pull indicator.
     */
    private boolean  flots=true;
    private RelativeLayout no_wifi;//没网
    private TextView again_load;//重新加载
    private TextView nopage;
    private List<NewStudyBean.ListData> list;
    private PullToRefreshListView pullToRefreshListView;
    private VideoAdapter collectAdapter;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.continue_fragment, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.continue_pull_listview);
        nopage = (TextView) view.findViewById(R.id.nopage);
        no_wifi = (RelativeLayout) view.findViewById(R.id.no_wifi);//没网
        again_load= (TextView) view.findViewById(R.id.again_load);//重新加载
        // Header and footer pulls both come through this one listener; see mRefreshListener.
        pullToRefreshListView.setOnRefreshListener(mRefreshListener);
        list=new ArrayList<>();
        collectAdapter=new VideoAdapter(getActivity());
        // The adapter starts empty and is filled only when a dojson response with data arrives.
        pullToRefreshListView.setAdapter(collectAdapter);
        // click must run after again_load has been found, or setOnClickListener would hit a null
        // field.
        click();
        System.out.println("OOOOOOOOOOOOOO+55555555"+"onCreateView");
        return view;
    }
    private void dojson() {
        // When offline, the no_wifi panel is shown and the refresh still completes, so the spinner
        // does not stay on screen.
        if (Util.isNetAvailable(getActivity())) {
            no_wifi.setVisibility(View.GONE);
            Map<String, String> maps = new HashMap<>();
            // This is the only form field, so header and footer pulls post the same body.
            maps.put("type","1");
            if(flots){
                flots=false;
                ResponseDialog.showLoading(getActivity());//显示进度条
            }
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/cms/content/studyIndex.do"), maps, new IRsCallBack<NewStudyBean>() {
                @Override
                public void successful(NewStudyBean data, String json) {
                    // The dialog is closed on every success, including refreshes where showLoading
                    // was skipped.
                    ResponseDialog.closeLoading();
                    if (data != null && data.result) {
                        nopage.setVisibility(View.GONE);
                        // An empty list leaves the adapter's current rows as they are; nopage is
                        // only ever hidden here, never shown.
                        if(data.data.size()>0){
                            collectAdapter.loadData(data.data);
                        }

                    } else {
                        // A missing or false result passes the raw json to Utiles.doError and also
                        // shows the outofweb toast.
                        Utiles.doError(getActivity(), json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                    }
                    // This runs after both branches, so the pull indicator always stops on a
                    // success response.
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public boolean fail(NewStudyBean data, String json) {
                    ResponseDialog.closeLoading();
                    pullToRefreshListView.onRefreshComplete();
                    return false;
                }
            }, NewStudyBean.class);
        } else {
            no_wifi.setVisibility(View.VISIBLE);
            ToastUtils.ShowToastMessage(R.string.intent, getActivity());
            pullToRefreshListView.onRefreshComplete();
        }
    }
    /**
     * A pull from the top reaches the header branch and a pull from the bottom reaches the footer
     * branch; both end in dojson.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Do work to refresh the list here.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (pullToRefreshListView.isHeaderShown()) {
                dojson();
            } else if (pullToRefreshListView.isFooterShown()) {
                // The footer branch only sets flot to false and increments number before making
                // the same request as a header pull.
                flot = false;
                number++;
                dojson();
            }
        }
    };
    /**
     * Posts an empty map to prepare and does nothing when offline. On a successful result with
     * times not 0, it starts one detail activity and passes contentId, time and groupBatchNo to
     * it.
     */
    private void doask() {
        if (Util.isNetAvailable(getActivity())) {
            ResponseDialog.showLoading(getActivity());
            Map<String, String> map = new HashMap<>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/prepare.do"), map, new IRsCallBack<FirstQuestionsBean>() {
                @Override
                public void successful(FirstQuestionsBean data, String json) {
                    ResponseDialog.closeLoading();
                    // The callback can arrive after the fragment has detached, when getActivity
                    // returns null. The loading dialog is closed before this check so it still
                    // goes away.
                    if (getActivity() == null) {
                        return;
                    }
                    if (data != null && data.result) {
                        System.out.println(json + "======");
                        // When times is 0, no screen is opened even though the result succeeded.
                        if(data.times!=0){
                            int type=data.type;
                            // Only types 0, 1 and 2 start an activity; any other value falls
                            // through without one. Example: type 1, contentId 42, time 30 starts
                            // VideoDetailActivity with ID "42" and timenumber "30".
                            switch (type){
                                case 0:
                                    Intent intent1=new Intent(getActivity(),TextWordDetialActivity.class);
                                    // Concatenating with "" stores ID and timenumber as String
                                    // extras, not int, so they must be read back as strings.
                                    intent1.putExtra("ID",""+data.contentId);
                                    intent1.putExtra("timenumber",""+data.time);
                                    intent1.putExtra("groupBatchNo",data.groupBatchNo);
                                    startActivity(intent1);
                                    break;
                                case 1:
                                    Intent intent=new Intent(getActivity(),VideoDetailActivity.class);
                                    intent.putExtra("ID",""+data.contentId);
                                    intent.putExtra("timenumber",""+data.time);
                                    intent.putExtra("groupBatchNo",data.groupBatchNo);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intents=new Intent(getActivity(),MusicDetialActivity.class);
                                    intents.putExtra("ID",""+data.contentId);
                                    intents.putExtra("timenumber",""+data.time);
                                    intents.putExtra("groupBatchNo",data.groupBatchNo);
                                    startActivity(intents);
                                    break;
                            }
                        }

                    } else {
                        Utiles.doError(getActivity(), json);
                    }
                }

                @Override
                public boolean fail(FirstQuestionsBean data, String json) {
                    ResponseDialog.closeLoading();
                    return false;
                }
            }, FirstQuestionsBean.class);
        }
    }
    void click(){
        again_load.setOnClickListener(new View.OnClickListener() {//重新加载
            @Override
            public void onClick(View v) {
                // The two requests are sent at once without waiting for each other, so a detail
                // screen may open while the list is still reloading.
                doask();
                dojson();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads the list each time the fragment resumes, both on first display and when
        // coming back from a detail activity.
        dojson();
    }
}
