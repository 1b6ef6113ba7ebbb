/*
 * Shows a user's sign-in records in a pull-to-refresh list, ten records per request. fetchData
 * runs dojson. Pulling down resets to page 0 and replaces the rows, and pulling up advances the
 * page and appends. The refresh listener sets the shared fields number and flot before calling
 * dojson, and the callbacks read them to choose between replacing and appending. The activity
 * comes from onAttach and the adapter is created in onActivityCreated, so dojson depends on both
 * being set.
 */
package com.garbevik.heartshore.minepage.controller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.controller.adapter.MouthSignInAdapter;
import com.garbevik.heartshore.minepage.model.RecodsBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每月签到
 */

public class MouthSignInFragment extends BasePageFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Activity activity;
    private View viewRoot;
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Zero-based page index. Each request asks for start = number * 10, so page 2 starts at record
     * 20.
     */
    int number = 0;
    /**
     * true when the current request replaces the list (the initial fetch or a pull-down), false
     * for a pull-up. It also decides whether an empty page shows nothingPage or the "loaded all"
     * toast.
     */
    boolean flot = true;

    @Bind(R.id.nothing_page)
    TextView nothingPage;
    private MouthSignInAdapter signInAdapter;
    private List<RecodsBean.DataBean.RecordsBean> list = new ArrayList<>();

    /**
     * param1 becomes the uid sent with every request.
     */
    public static MouthSignInFragment newInstance(String param1, String param2) {
        MouthSignInFragment fragment = new MouthSignInFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void fetchData() {
        dojson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_mouth_sign_in, container, false);
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //上拉下拉监听
        listview.setOnRefreshListener(mRefreshListener);
        // BOTH enables pull-down and pull-up, and the listener tells them apart with isHeaderShown
        // and isFooterShown.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        //绑定适配器
        signInAdapter = new MouthSignInAdapter(activity);
        listview.setAdapter(signInAdapter);
    }

    /**
     * 签到获取数据
     */
    private void dojson() {
        Map<String, String> map = new HashMap<>();
        // start and limit page the query in steps of 10, so the two must change together.
        map.put("start", number * 10 + "");
        map.put("uid", mParam1);
        map.put("limit", "10");
        ResponseDialog.showLoading(activity);
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/attendance/pageRecordsByUid.do"), map, new IRsCallBack<RecodsBean>() {
            @Override
            public void successful(RecodsBean obj, String json) {
                ResponseDialog.closeLoading();
                // The response can arrive after onDestroyView has unbound the views to null. In
                // that case all view work, including onRefreshComplete, is skipped.
                if (listview == null || nothingPage == null) {
                    return;
                }
                if (obj != null) {
                    if (obj.result) {
                        // When result is true but data is null, no view changes and the list only
                        // finishes its refresh.
                        if (obj.data != null) {
                            if (obj.data.records.size() > 0) {
                                nothingPage.setVisibility(View.GONE);
                                // A non-empty page replaces the adapter data on a fresh load and
                                // is appended to the existing rows on a pull-up.
                                if (flot) {
                                    list = obj.data.records;
                                    signInAdapter.loadData(list);
                                } else {
                                    signInAdapter.addData(obj.data.records);
                                }
                            } else {
                                // An empty page means there is nothing to show on a fresh load. On
                                // a pull-up it means every record is already listed.
                                if (flot) {
                                    nothingPage.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.loadall, getActivity());
                                }
                            }
                        }
                    } else {
                        // A false result is handled like a missing response object: the empty page
                        // is shown, the raw json goes to Utiles.doError, and then the network
                        // toast appears.
                        nothingPage.setVisibility(View.VISIBLE);
                        Utiles.doError(getActivity(), json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                    }
                } else {
                    nothingPage.setVisibility(View.VISIBLE);
                    Utiles.doError(getActivity(), json);
                    ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                }
                listview.onRefreshComplete();
            }

            @Override
            public boolean fail(RecodsBean obj, String json) {
                ResponseDialog.closeLoading();
                if (listview == null || nothingPage == null) {
                    return false;
                }
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // For example, a pull-up from 2 to 3 that fails drops number back to 2, and the
                // next pull-up requests start 30 again.
                if (!flot) {
                    number--;
                }
                listview.onRefreshComplete();
                return false;
            }
        }, RecodsBean.class);
    }

    //上下拉监听
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Update the LastUpdatedLabel
            String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-down empties list and hands it to the adapter before requesting page 0, so old
            // rows disappear while the request is pending.
            if (listview.isHeaderShown()) {
                flot = true;
                number = 0;
                list.clear();
                signInAdapter.loadData(list);
                dojson();
            } else if (listview.isFooterShown()) {
                flot = false;
                number++;
                dojson();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            // dojson passes this field to ResponseDialog.showLoading and the listener uses it for
            // the date label, so after detach they would receive null.
            activity = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls listview and nothingPage through the binder, which is what the callbacks' null
        // check depends on.
        ButterKnife.unbind(this);
    }
}
