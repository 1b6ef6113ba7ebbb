package com.garbevik.heartshore.minepage.controller.serviceFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.util.NetworkUtil;
import com.garbevik.heartshore.minepage.service.ServiceTrackAdapter;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

/**
 * A tab of ServicesManagerActivity: the people of an area that getUserByType.do lists for one kind.
 */
public abstract class ServicePersonListFragment extends SBaseFragment {
    private static final String ARG_AREA_ID = "areaId";

    private String areaId;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private ServiceTrackAdapter adapter;

    /**
     * The list kind sent to getUserByType.do: 0 all, 1 tracked (alarms), 2 missed sign-ins, 3 not signed.
     */
    protected abstract int type();

    /**
     * areaId may be null; the request then carries no area.
     */
    static <F extends ServicePersonListFragment> F withArea(F fragment, String areaId) {
        Bundle args = new Bundle();
        args.putString(ARG_AREA_ID, areaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            areaId = getArguments().getString(ARG_AREA_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_service_person_list, container, false);
        listView = (PullToRefreshListView) root.findViewById(R.id.service_person_lv);
        emptyView = (TextView) root.findViewById(R.id.service_person_empty);
        // The server sends the whole list at once, so only pull-down (reload) is offered.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        adapter = new ServiceTrackAdapter(getActivity());
        listView.setAdapter(adapter);
        load();
        return root;
    }

    private void load() {
        emptyView.setVisibility(View.GONE);
        if (!NetworkUtil.netWorkAvailable(getActivity())) {
            // SBaseFragment sends nothing offline; close the host's loading dialog here.
            ResponseDialog.closeLoading();
            ToastUtils.ShowToastMessage("网络不可用，请检查网络设置", getActivity());
            listView.onRefreshComplete();
            return;
        }
        dojson(listView, type(), areaId, emptyView, true, adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        adapter.cleanData();
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        listView.onRefreshComplete();
    }
}
