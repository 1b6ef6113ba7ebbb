/*
 * Shows the study tab: a pull-to-refresh list of study content, with an auto-playing advert banner
 * and a row of dots as its header. onCreateView builds the views and starts the banner load, and
 * onResume and each pull fetch the list; a pull from the top also reloads the banner. Each network
 * call checks connectivity first, posts form parameters through HttpManager, and ends the refresh
 * animation when the response arrives. Without a connection the list load shows a no-network
 * panel, and its retry button repeats the banner load, the list load and the prompt check. The
 * banner's page listener keeps the caption and the dots in step with the advert on screen.
 */
package com.garbevik.heartshore.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.model.RankBeam;
import com.garbevik.heartshore.record.model.FirstQuestionsBean;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.AdvertiseBean;
import com.garbevik.heartshore.study.model.NewStudyBean;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.study.service.NewStudyAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AutoPlayViewPager;
import com.garbevik.heartshore.wediget.BannerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyFragment extends Fragment implements ViewPager.OnPageChangeListener {
    @Bind(R.id.study_pull_listview)
    PullToRefreshListView study_pull_listview;
    private View view;
    private View title_view;
    AutoPlayViewPager autoPlayViewPage;
    /**
     * Holds one dot per advert, in the same order as resIds; setUI rebuilds it and
     * setImageBackground recolors it.
     */
    private ImageView[] tips;
    ViewGroup radioGroup;
    /**
     * Holds the advert data behind the banner. Every pagerview call replaces it with a new empty
     * list, and only a successful non-empty response fills it.
     */
    private List<AdvertiseBean.DataBean> resIds;
    private BannerAdapter bannerAdapter;
    private TextView text;
    private List<StudyBean.NetDate> list;
    @Bind(R.id.rank_text_ss)
    TextView rank_text_ss;
    @Bind(R.id.no_wifi)
    RelativeLayout nowifi;
    @Bind(R.id.again_load)
    TextView again_load;
    String rank_text="当前学习排名前十的人员： ";
    @Bind(R.id.press_view)
    RelativeLayout press_view;
    private  NewStudyAdapter newStudyAdapter;
    private List<RankBeam.NDate.Reconds> three_rank_list;
    private String url;
    /**
     * Stays true until the first list load in onResume or the first footer pull. While it is true,
     * onResume shows the progress overlay.
     */
    boolean flot=true;
    boolean freshFlag=false;
    /**
     * Counts footer pulls, going up by one on each pull.
     */
    int number=0;
    int nums=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.study_fragment,container,false);
        ButterKnife.bind(this, view);
        study_pull_listview.setOnRefreshListener(mRefreshListener);
        title_view= LayoutInflater.from(getActivity()).inflate(R.layout.study_first_pager,null);
        autoPlayViewPage= (AutoPlayViewPager)title_view.findViewById(R.id.first_viewpager);
        radioGroup= (ViewGroup) title_view.findViewById(R.id.linears);
        text= (TextView) title_view.findViewById(R.id.set_text);
        list=new ArrayList<StudyBean.NetDate>();
        three_rank_list=new ArrayList<RankBeam.NDate.Reconds>();
        newStudyAdapter=new NewStudyAdapter(getActivity());
        // The header is added before the adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter.
        study_pull_listview.getRefreshableView().addHeaderView(title_view);
        study_pull_listview.setAdapter(newStudyAdapter);
        // Starts the banner request here; the list itself is first loaded in onResume.
        pagerview();
        return view;
    }
    /**
     * Asks the server whether an item must be studied and, if so, opens it. It is reached only
     * from the retry button set up in dolistjson, and nothing is sent when offline.
     */
    private void doask(){
        if (Util.isNetAvailable(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();

            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/prepare.do"), map, new IRsCallBack<FirstQuestionsBean>() {
                @Override
                public void successful(FirstQuestionsBean data, String json) {
                    // The fragment may have been detached while the request ran, and without an
                    // activity the Intent and startActivity calls below cannot proceed.
                    if (getActivity() == null) {
                        return;
                    }
                    if (data != null && data.result == true) {
                        System.out.println(json+"======");
                        // A times value of zero opens nothing. Any other value opens the screen
                        // chosen by type: 0 text, 1 video, 2 music; any other type does nothing.
                        if (data.times != 0) {
                            switch (data.type) {
                                case 0:
                                    // All three branches pass the same extras, with the numbers
                                    // turned into strings by joining them to an empty string.
                                    Intent textIntent = new Intent(getActivity(), TextWordDetialActivity.class);
                                    textIntent.putExtra("ID", data.contentId + "");
                                    textIntent.putExtra("timenumber", data.time + "");
                                    textIntent.putExtra("groupBatchNo", data.groupBatchNo);
                                    textIntent.putExtra("time_time", data.times+"");
                                    startActivity(textIntent);
                                    break;
                                case 1:
                                    Intent videoIntent = new Intent(getActivity(), VideoDetailActivity.class);
                                    videoIntent.putExtra("ID", data.contentId + "");
                                    videoIntent.putExtra("timenumber", data.time + "");
                                    videoIntent.putExtra("groupBatchNo", data.groupBatchNo);
                                    videoIntent.putExtra("time_time", data.times+"");
                                    startActivity(videoIntent);
                                    break;
                                case 2:
                                    Intent musicIntent = new Intent(getActivity(), MusicDetialActivity.class);
                                    musicIntent.putExtra("ID", data.contentId + "");
                                    musicIntent.putExtra("timenumber", data.time + "");
                                    musicIntent.putExtra("groupBatchNo", data.groupBatchNo);
                                    musicIntent.putExtra("time_time", data.times+"");
                                    startActivity(musicIntent);
                                    break;
                            }
                        }
                    } else {
                        // A false result or a missing body goes to the shared error handler along
                        // with the raw JSON.
                        Utiles.doError(getActivity(), json);
                    }
                }

                @Override
                public boolean fail(FirstQuestionsBean data, String json) {
                    return false;
                }
            }, FirstQuestionsBean.class);

        }
    }






    /**
     * Loads the banner adverts and, on success, wires them into the pager. The order matters: the
     * adapter and the listener must exist before setUI, which calls notifyDataSetChanged on
     * bannerAdapter, and the dots must exist before pages start changing.
     */
    public void pagerview(){
        resIds=new ArrayList<AdvertiseBean.DataBean>();
        if (Util.isNetAvailable(getActivity())){
            Map<String,String> maps=new HashMap<String, String>();
            maps.put("adspaceId","9");
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/cms/advertising/list.do"), maps, new IRsCallBack<AdvertiseBean>() {
                @Override
                public void successful(AdvertiseBean data, String json) {
                    if (data != null && data.result == true) {
                        // An empty list leaves the banner as it was, so on the first load no
                        // adapter is set.
                        if (data.data.size()>0){
                            resIds.addAll(data.data);
                            bannerAdapter= new BannerAdapter(getActivity());
                            bannerAdapter.update(resIds);
                            autoPlayViewPage.addOnPageChangeListener(StudyFragment.this);
                            setUI();
                            autoPlayViewPage.setAdapter(bannerAdapter);
                            autoPlayViewPage.setDirection(AutoPlayViewPager.Direction.LEFT);
                            // Starts on a multiple of the advert count, so setImageBackground maps
                            // it to advert 0. For example, with 3 adverts the item is 600, and 600
                            // % 3 is 0.
                            autoPlayViewPage.setCurrentItem(resIds.size()*200);
                            autoPlayViewPage.start();
                        }
                    }else {
                        Utiles.doError(getActivity(),json);
                        ToastUtils.ShowToastMessage(R.string.outofweb,getActivity());
                    }
                    System.out.println(json+"+++++++");
                   // Runs after every success callback, whatever the result flag.
                   study_pull_listview.onRefreshComplete();
                }

                @Override
                public boolean fail(AdvertiseBean data, String json) {
                    return false;
                }
            },AdvertiseBean.class);
        }

    }



    /**
     * Rebuilds the dot row. It removes the old dots, then adds one ImageView per advert with a
     * 12-pixel left margin, the first marked selected and the rest unselected. bannerAdapter must
     * already be set, because the method ends by notifying it.
     */
    private void setUI() {
        radioGroup.removeAllViews();
        if (resIds != null && resIds.size() > 0) {
            tips = new ImageView[resIds.size()];
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.setMargins(12, 0, 0, 0);
            for (int i = 0; i < tips.length; i++) {
                try {

                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(mParams);
                    tips[i] = imageView;
                    if (i == 0) {
                        tips[i].setBackgroundResource(R.drawable.select);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.seleno);

                    }
                    radioGroup.addView(imageView);
                } catch (Exception e) {


                }
            }
        }
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the advert shown at a pager position. The position is reduced modulo the advert count:
     * with 3 adverts, position 601 gives index 1. That advert's name goes into the caption and its
     * dot gets the selected drawable, while every other dot is reset; null dots are skipped.
     */
    private void setImageBackground(int selectItems) {
        if (resIds != null && resIds.size() > 0) {
            int selectedPosition = (selectItems) % resIds.size();
            text.setText(resIds.get(selectedPosition).name);
            for (int i = 0; i < tips.length; i++) {
                if (tips[i] != null) {
                    if (i == selectedPosition) {
                        tips[i].setBackgroundResource(R.drawable.select);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.seleno);
                    }
                }
            }
        }
    }
    /**
     * 下拉刷新的监听事件
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Builds the last-update label from the current date and time, in abbreviated form.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A pull from the top reloads the list with the progress overlay and reloads the
            // banner. A pull from the bottom clears the first-load flag, counts the pull and
            // reloads the list without the overlay.
            if (study_pull_listview.isHeaderShown()) {
                freshFlag=true;
                dolistjson(true);
                pagerview();
            } else{
                if (study_pull_listview.isFooterShown()) {
                    flot=false;
                    freshFlag=true;
                    number++;
                    dolistjson(false);
                }
            }
        }
    };

    /***
     * 学习分类
     */
    private void dolistjson(boolean vives){

        // Loads the study list with type 0. When vives is true the progress overlay shows until
        // the request ends, and both callbacks hide it and end the refresh animation. A non-empty
        // result goes to the adapter's loadData, an empty one only shows a toast, and a false
        // result goes to the error handler along with a toast.
        if (Util.isNetAvailable(getActivity())){
            if (vives){
                press_view.setVisibility(View.VISIBLE);
            }
            nowifi.setVisibility(View.GONE);
            Map<String,String>maps=new HashMap<String, String>();
            maps.put("type", "0");
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/cms/content/studyIndex.do"), maps, new IRsCallBack<NewStudyBean>() {
                @Override
                public void successful(NewStudyBean data, String json) {
                    if (data != null && data.result == true) {

                        if (data.data.size()>0){

                            newStudyAdapter.loadData(data.data);

                        }else {
                            ToastUtils.ShowToastMessage(R.string.havenull,getActivity());
                        }

                    }else {
                        Utiles.doError(getActivity(),json);
                        ToastUtils.ShowToastMessage(R.string.outofweb,getActivity());
                    }
                    press_view.setVisibility(View.GONE);
                    System.out.println(json+"+++++++");
                    study_pull_listview.onRefreshComplete();
                }

                @Override
                public boolean fail(NewStudyBean data, String json) {
                    press_view.setVisibility(View.GONE);
                    study_pull_listview.onRefreshComplete();
                    return false;
                }
            },NewStudyBean.class);
        }else {
            // When offline, shows the no-network panel and ends the refresh, so the list does not
            // stay in its pulling state.
            nowifi.setVisibility(View.VISIBLE);
            ToastUtils.ShowToastMessage(R.string.intent,getActivity());
            study_pull_listview.onRefreshComplete();
        }
        // The retry listener is set again on every call, whatever the connection state. A tap
        // reloads the banner, reloads the list with the overlay and runs doask.
        again_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerview();
                dolistjson(true);
                doask();
            }
        });

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the caption and the dots in step with the banner page now shown.
        setImageBackground(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads the list every time the fragment resumes, showing the progress overlay only while
     * flot is still true. A footer pull made before that also clears flot.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(flot){
            dolistjson(true);
            flot=false;
        }else {
            dolistjson(false);
        }
        System.out.println("&&&&&&&&&&&&&+p2");
    }
}
