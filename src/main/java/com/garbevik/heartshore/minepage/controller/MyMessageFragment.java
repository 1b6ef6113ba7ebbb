/*
 * Shows a paged list of system messages that can be reloaded by pulling down and extended by
 * pulling up. onCreateView connects the pull-to-refresh list to a MessageAdapter and fetches the
 * first page. The refresh listener adjusts the page counter and the flot flag, then calls dojson
 * again. dojson posts start and limit for the current page. Its callback replaces or extends the
 * adapter's rows, shows the empty-state layout, or rolls the page counter back when a load-more
 * attempt fails.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.model.MessageBean;
import com.garbevik.heartshore.minepage.service.MessageAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageFragment extends Fragment {
    private View view;
    PullToRefreshListView message_list;
    LinearLayout nothing_linear;

    MessageAdapter collectAdapter;
    List<MessageBean.Dates.MBeans> list;

    /**
     * Zero-based page index; dojson sends it as start = number * 10, so page 2 asks for rows from
     * 20 onward.
     */
    int number = 0;
    /**
     * True when the next reply should replace the list (first load or pull-down), false when it
     * should be appended (pull-up); both callbacks and the offline branch read it.
     */
    boolean flot=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view=inflater.inflate(R.layout.message_list, container, false);
          message_list=(PullToRefreshListView)view.findViewById(R.id.message_pull_listview);
        nothing_linear=(LinearLayout)view.findViewById(R.id.nothing_linear);

        message_list.setOnRefreshListener(mRefreshListener);
        // BOTH enables the header (refresh) and footer (load more) gestures, which
        // mRefreshListener tells apart.
        message_list.setMode(PullToRefreshBase.Mode.BOTH);
        list=new ArrayList<>();
        collectAdapter=new MessageAdapter(getActivity());
        message_list.setAdapter(collectAdapter);

        // Runs with flot still true and number at 0, so the first reply fills the list from
        // scratch.
        dojson();
        return view;
    }

    //更新数据
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新下拉刷新时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The gesture is identified from the list's own header and footer state rather than
            // from refreshView.
            if (message_list.isHeaderShown()) {
                // 刷新
                flot =true;
                number=0;
                list.clear();
                // Pushing the cleared list to the adapter removes the old rows at once, before the
                // new page arrives.
                collectAdapter.loadData(list);
                dojson();
            } else if (message_list.isFooterShown()) {
                // 加载
                flot=false;
                // Advanced before the request and decremented again on failure or no network: with
                // number at 1, a failed pull-up leaves it at 1, and the next pull-up again asks
                // for start 20.
                number++;
                dojson();

            }

        }
    };

    private void dojson() {
        if (Util.isNetAvailable(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("start", number * 10 + "");
            map.put("limit", "10");
            map.put("isRead","");
            ResponseDialog.showLoading(getActivity());
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/sysmessage/page.do"), map, new IRsCallBack<MessageBean>() {
                @Override
                public boolean fail(MessageBean data, String json) {
                    ResponseDialog.closeLoading();
                    // Only load-more attempts advanced the counter, so only they roll it back.
                    if (!flot) {
                        number--;
                    }
                    message_list.onRefreshComplete();
                    return false;
                }

                @Override
                public void successful(MessageBean data, String Json) {
                    ResponseDialog.closeLoading();
                    // Hidden on every successful reply and shown again below only when a fresh
                    // load returns zero records.
                    nothing_linear.setVisibility(View.GONE);
                    if(data!=null) {
                        if (data.data.records != null) {
                            if (data.data.records.size() > 0) {
                                if (flot) {
                                    // A fresh load replaces the adapter contents with this page,
                                    // while load-more goes through addData and keeps existing
                                    // rows.
                                    list = data.data.records;
                                    collectAdapter.loadData(list);
                                } else {
                                    collectAdapter.addData(data.data.records);
                                }
                            } else {
                                // An empty page on a fresh load means there are no messages. On a
                                // load-more it means the end of the data, which only shows a toast
                                // and keeps the advanced counter.
                                if (flot) {
                                    nothing_linear.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.loadall, getActivity());
                                }
                            }

                        }
                    } else {
                        Utiles.doError(getActivity(), Json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                    }
                    // Reached on every successful reply, including one with a null records list,
                    // so the pull animation stops in each case.
                    message_list.onRefreshComplete();

                }
            }, MessageBean.class);
        } else {
            // Without a network no request is sent: the load-more counter is rolled back and the
            // pull animation stopped, just as in fail.
            ToastUtils.ShowToastMessage(R.string.intent,getActivity());
            if (!flot) {
                number--;
            }
            message_list.onRefreshComplete();
        }
    }
}
