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
import com.garbevik.heartshore.record.service.MusicAdapter;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.NewStudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

/**
 * The Record tab's audio list: studyIndex.do with type "2" (audio) by category, shown with
 * MusicAdapter; the audio counterpart of VideoListFragment.
 */
public class MusicListFragment extends Fragment {
    private boolean firstLoad = true;
    private RelativeLayout no_wifi;
    private TextView again_load;
    private TextView nopage;
    private PullToRefreshListView pullToRefreshListView;
    private MusicAdapter musicAdapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_music_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.music_pull_listview);
        nopage = (TextView) view.findViewById(R.id.music_nopage);
        no_wifi = (RelativeLayout) view.findViewById(R.id.music_no_wifi);
        again_load = (TextView) view.findViewById(R.id.music_again_load);
        pullToRefreshListView.setOnRefreshListener(mRefreshListener);
        musicAdapter = new MusicAdapter(getActivity());
        pullToRefreshListView.setAdapter(musicAdapter);
        again_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doask();
                dojson();
            }
        });
        return view;
    }

    private void dojson() {
        if (Util.isNetAvailable(getActivity())) {
            no_wifi.setVisibility(View.GONE);
            Map<String, String> maps = new HashMap<>();
            maps.put("type", "2");
            if (firstLoad) {
                firstLoad = false;
                ResponseDialog.showLoading(getActivity());
            }
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/cms/content/studyIndex.do"), maps, new IRsCallBack<NewStudyBean>() {
                @Override
                public void successful(NewStudyBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (getActivity() == null || pullToRefreshListView == null) {
                        return;
                    }
                    if (data != null && data.result) {
                        if (data.data != null && data.data.size() > 0) {
                            nopage.setVisibility(View.GONE);
                            musicAdapter.loadData(data.data);
                        } else if (musicAdapter.getCount() == 0) {
                            nopage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utiles.doError(getActivity(), json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                    }
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public boolean fail(NewStudyBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (pullToRefreshListView != null) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                    return false;
                }
            }, NewStudyBean.class);
        } else {
            no_wifi.setVisibility(View.VISIBLE);
            ToastUtils.ShowToastMessage(R.string.intent, getActivity());
            pullToRefreshListView.onRefreshComplete();
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The index answers every category at once, so a pull from either end reloads it.
            dojson();
        }
    };

    /**
     * Opens the lesson whose identity check the server still waits for (prepare.do).
     */
    private void doask() {
        if (Util.isNetAvailable(getActivity())) {
            ResponseDialog.showLoading(getActivity());
            Map<String, String> map = new HashMap<>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/prepare.do"), map, new IRsCallBack<FirstQuestionsBean>() {
                @Override
                public void successful(FirstQuestionsBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (getActivity() == null) {
                        return;
                    }
                    if (data != null && data.result) {
                        if (data.times != 0) {
                            Class<?> target;
                            switch (data.type) {
                                case 0:
                                    target = TextWordDetialActivity.class;
                                    break;
                                case 1:
                                    target = VideoDetailActivity.class;
                                    break;
                                case 2:
                                    target = MusicDetialActivity.class;
                                    break;
                                default:
                                    target = null;
                                    break;
                            }
                            if (target != null) {
                                Intent intent = new Intent(getActivity(), target);
                                intent.putExtra("ID", "" + data.contentId);
                                intent.putExtra("timenumber", "" + data.time);
                                intent.putExtra("groupBatchNo", data.groupBatchNo);
                                startActivity(intent);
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

    @Override
    public void onResume() {
        super.onResume();
        dojson();
    }
}
