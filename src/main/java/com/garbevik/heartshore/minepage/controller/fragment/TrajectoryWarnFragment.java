/*
 * Lists a user's warning records in pages of ten, loaded from the server: pulling down reloads
 * from the first page and pulling up fetches the next one. newInstance stores two strings that
 * onCreate reads back, and the first is sent as uid. The refresh listener and dojson share number,
 * the zero-based page index, and flot, which decides whether a reply replaces the rows or is
 * appended to them. fail undoes the page step after a failed next-page load, and fetchData (the
 * BasePageFragment override) issues the first request.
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
import com.garbevik.heartshore.minepage.controller.adapter.TrajectoryWarnAdapter;
import com.garbevik.heartshore.minepage.model.TrajectoryWarnBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrajectoryWarnFragment extends BasePageFragment {
    @Bind(R.id.nothing_page)
    TextView nothingPage;
    @Bind(R.id.listview)
    PullToRefreshListView listview;

    private View viewRoot;
    private TrajectoryWarnAdapter warnAdapter;
    /**
     * Page index; dojson sends number * 10 as the start offset.
     */
    int number = 0;
    // true when reloading from the first page, false when appending the next page
    boolean flot = true;
    private String mParam1;
    private String mParam2;
    /**
     * Holds the records of the first page; later pages go to the adapter through addData rather
     * than into this list.
     */
    private List<TrajectoryWarnBean.DataBean.WarnBean> list = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Context for the dialog, adapter and date label; set in onAttach and cleared in onDetach.
     */
    private Activity activity;


    public TrajectoryWarnFragment() {
    }

    public static TrajectoryWarnFragment newInstance(String param1, String param2) {
        TrajectoryWarnFragment fragment = new TrajectoryWarnFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null, so the uid is sent as null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void fetchData() {
        // The first call runs with number 0 and flot true, so page one replaces the rows.
        dojson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_trajectory_warn, container, false);
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnRefreshListener(mRefreshListener);
        // BOTH enables pulling from the top and from the bottom; the listener tells the two apart
        // with isHeaderShown and isFooterShown.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        warnAdapter = new TrajectoryWarnAdapter(activity);
        listview.setAdapter(warnAdapter);
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Stamps the refresh header with the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (listview.isHeaderShown()) {
                // A pull-down resets to page 0 and empties the adapter before the request, so old
                // rows disappear while the new ones load.
                flot = true;
                number = 0;
                list.clear();
                warnAdapter.loadData(list);
                dojson();
            } else if (listview.isFooterShown()) {
                flot = false;
                // A pull-up advances the page before the request; for example, after the first
                // page number goes from 0 to 1 and start becomes "10".
                number++;
                dojson();
            }
        }
    };

    private void dojson() {
        Map<String, String> map = new HashMap<>();
        // With number 2 the request sends start "20" and limit "10".
        map.put("start", number * 10 + "");
        map.put("uid", mParam1);
        map.put("limit", "10");
        ResponseDialog.showLoading(activity);
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/user/getWarnList.do"), map, new IRsCallBack<TrajectoryWarnBean>() {
            @Override
            public void successful(TrajectoryWarnBean data, String error) {
                ResponseDialog.closeLoading();
                // nothingPage is null once onDestroyView has unbound the views, so a late reply
                // returns without touching them, including the list.
                if (nothingPage == null) {
                    return;
                }
                if (data != null) {
                    if (data.result) {
                        if (data.data != null) {
                            // A non-empty first page replaces the rows and a non-empty later page
                            // is appended. An empty first page shows the placeholder, and an empty
                            // later page shows the "load all" toast instead.
                            if (data.data.records.size() > 0) {
                                nothingPage.setVisibility(View.GONE);
                                if (flot) {
                                    list = data.data.records;
                                    warnAdapter.loadData(list);
                                } else {
                                    warnAdapter.addData(data.data.records);
                                }
                            } else {
                                if (flot) {
                                    nothingPage.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.loadall, getActivity());
                                }
                            }
                        }
                    } else {
                        // With result false the placeholder shows and the error is reported,
                        // whether the request was a reload or a next page.
                        nothingPage.setVisibility(View.VISIBLE);
                        Utiles.doError(getActivity(), error);
                        ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                    }
                } else {
                    nothingPage.setVisibility(View.VISIBLE);
                    Utiles.doError(getActivity(), error);
                    ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                }
                // Ends the pull animation for every reply that reaches here, whatever its content.
                listview.onRefreshComplete();
            }

            @Override
            public boolean fail(TrajectoryWarnBean spritsBean, String error) {
                ResponseDialog.closeLoading();
                if (nothingPage == null) {
                    return false;
                }
                // Only a failed next-page load is rolled back, for example from 1 to 0, so the
                // next pull-up asks for start "10" again. A reload already holds 0.
                if (!flot) {
                    number--;
                }
                listview.onRefreshComplete();
                return false;
            }
        }, TrajectoryWarnBean.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields that both callbacks check before updating views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The Activity reference is dropped once the fragment is detached.
        if (activity != null)
            activity = null;
    }
}
