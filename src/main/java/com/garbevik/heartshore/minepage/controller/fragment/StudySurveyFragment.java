/*
 * Shows a user's survey entries as a list fetched from the server, and opens a detail screen for
 * the tapped entry. newInstance packs two strings into the fragment arguments, and onCreate reads
 * them back: the first is sent as uid, and both are forwarded on each tap. onCreateView binds the
 * views, onActivityCreated attaches the adapter and the click listener, and fetchData (the
 * BasePageFragment override) posts the uid and fills the adapter from the reply. The host Activity
 * is kept from onAttach to onDetach and serves as context for the dialog, adapter and intents.
 */
package com.garbevik.heartshore.minepage.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.controller.RecodeListActivity;
import com.garbevik.heartshore.minepage.controller.adapter.StudySurveyAdapter2;
import com.garbevik.heartshore.minepage.model.StudySurveyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudySurveyFragment extends BasePageFragment {
    /**
     * mParam1 is sent as the request's uid and passed on as "user_uid"; mParam2 is passed on as
     * "hxUsername".
     */
    private String mParam1;
    private String mParam2;
    /**
     * Package-private so the binder can assign them; ButterKnife.unbind in onDestroyView sets them
     * back to null.
     */
    @Bind(R.id.nothing_page)
    TextView nothingPage;
    @Bind(R.id.listview2)
    ListView listview2;
    @Bind(R.id.include_layout)
    LinearLayout includeLayout;

    private View viewRoot;
    private StudySurveyAdapter2 surveyAdapter2;
    int number = 0;
    boolean flot = true;
    /**
     * Replaced by each non-empty reply's list, which is the same list handed to loadData, so a
     * click position indexes it.
     */
    private List<StudySurveyBean.SurveyBean> list = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onActivityCreated builds the adapter with it, and cleared
     * in onDetach.
     */
    private Activity activity;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public StudySurveyFragment() {
    }

    /**
     * Values go into the arguments Bundle instead of constructor parameters because Android keeps
     * fragment arguments when it recreates the fragment.
     */
    public static StudySurveyFragment newInstance(String param1, String param2) {
        StudySurveyFragment fragment = new StudySurveyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void fetchData() {
        // Each call shows the loading dialog and issues a new request; nothing here prevents
        // overlapping calls.
        dojson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.activity_mouth_list, container, false);
        ButterKnife.bind(this, viewRoot);
        includeLayout.setVisibility(View.GONE);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before the first reply; dojson only calls loadData on it.
        surveyAdapter2 = new StudySurveyAdapter2(activity);
        listview2.setAdapter(surveyAdapter2);
        onItemClick();
    }

    private void dojson() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", mParam1);
        // Both callbacks close this dialog, so it does not stay up after either outcome.
        ResponseDialog.showLoading(activity);
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/user/getDateList.do"), map, new IRsCallBack<StudySurveyBean>() {
            @Override
            public void successful(StudySurveyBean data, String error) {
                ResponseDialog.closeLoading();
                // ButterKnife.unbind nulls nothingPage in onDestroyView, so a reply that arrives
                // after the view is destroyed returns here without touching views.
                if (nothingPage == null) return;
                if (data != null) {
                    if (data.result) {
                        if (data.data != null) {
                            // With 3 entries the placeholder is hidden and the adapter gets all
                            // three. With 0 entries the placeholder shows and the adapter keeps
                            // its previous rows. If result is true but data is null, nothing
                            // changes.
                            if (data.data.size() > 0) {
                                nothingPage.setVisibility(View.GONE);
                                list = data.data;
                                surveyAdapter2.loadData(list);
                            } else {
                                nothingPage.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A reply with result false is handled like a missing reply: the
                        // placeholder shows, the error string goes to Utiles.doError, and a
                        // network toast appears.
                        nothingPage.setVisibility(View.VISIBLE);
                        Utiles.doError(getActivity(), error);
                        ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                    }
                } else {
                    nothingPage.setVisibility(View.VISIBLE);
                    Utiles.doError(getActivity(), error);
                    ToastUtils.ShowToastMessage(R.string.outofweb, getActivity());
                }
            }

            @Override
            public boolean fail(StudySurveyBean spritsBean, String error) {
                // A transport failure only closes the dialog and leaves the views and list
                // unchanged.
                ResponseDialog.closeLoading();
                return false;
            }
        }, StudySurveyBean.class);
    }

    private void onItemClick() {
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's date goes out as "user_mouth" together with both arguments;
                // position is used directly as an index into list.
                startActivity(new Intent(activity, RecodeListActivity.class).putExtra("user_uid", mParam1).putExtra("user_mouth", list.get(position).date).putExtra("hxUsername", mParam2));
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The Activity reference is dropped so the detached fragment no longer holds it.
        if (activity != null)
            activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which the response callback checks before it
        // updates views.
        ButterKnife.unbind(this);
    }
}
