/*
 * Fills rows of a study list in which each row is a category header followed by up to two content
 * items, each with a title, an image, a study-time line and a collect toggle. loadData reads the
 * row's NewStudyBean.ListData, shows or hides the header and item views according to the size of
 * contentList, and attaches click listeners. The collect toggles post a targetId to a favour save
 * or remove endpoint, flip isCollection on success and call notifyDataSetChanged so the row
 * redraws. The header and item clicks open ClassListActivity or TextWordDetialActivity.
 */
package com.garbevik.heartshore.study.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.model.CollectnoBean;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.study.model.NewStudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新学习adapter
 */
public class NewStudyAdapter extends AbsSimpleAdapter<NewStudyBean.ListData, NewStudyAdapter.ViewHolder> {

    /**
     * Only forwards the context to AbsSimpleAdapter; rows are produced through the holder class
     * returned by getHolderClass.
     */
    public NewStudyAdapter(Context context) {
        super(context);
    }
    /**
     * Hands the holder type to the base adapter as a Class object rather than as an instance.
     */
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return NewStudyAdapter.ViewHolder.class;
    }
    /**
     * Holds the nineteen views bound from new_study_item, which
     * NewStudyAdapter$ViewHolder$$ViewBinder fills and clears, and redraws them for one ListData
     * entry on each loadData call.
     */
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewStudyBean.ListData> {
        /**
         * First content item: the clickable row, its title, image, study-time text, and the
         * collect icon and label.
         */
        @Bind(R.id.text_linear_one)
        LinearLayout text_linear_one;
        @Bind(R.id.text_title_one)
        TextView text_title_one;
        @Bind(R.id.text_image_one)
        ImageView text_image_one;
        @Bind(R.id.text_study_time_one)
        TextView text_study_time_one;
        @Bind(R.id.coll_image12_one)
        ImageView coll_image12_one;
        @Bind(R.id.coll_text_one)
        TextView coll_text_one;
        /**
         * Second content item, with the same parts as the first; its collect label field is named
         * collect_text_two although its ID is coll_text_two.
         */
        @Bind(R.id.text_linear_two)
        LinearLayout  text_linear_two;
        @Bind(R.id.text_title_two)
        TextView text_title_two;
        @Bind(R.id.text_image_two)
        ImageView text_image_two;
        @Bind(R.id.text_study_time_two)
        TextView text_study_time_two;
        @Bind(R.id.coll_image_two)
        ImageView coll_image_two;
        @Bind(R.id.coll_text_two)
        TextView collect_text_two;
        /**
         * Category header: the container, the category name text and the clickable area that opens
         * the category list.
         */
        @Bind(R.id.study_title)
        RelativeLayout study_title;
        @Bind(R.id.title_first)
        TextView title_first;
        @Bind(R.id.linear_first)
        LinearLayout linear_first;
        /**
         * Clickable collect toggles for the first and second items.
         */
        @Bind(R.id.collect_linear)
        LinearLayout collect_linear;
        @Bind(R.id.collect_linear_two)
        LinearLayout collect_linear_two;
        /**
         * views1 is shown only when two items are present; views2 goes with the header and is
         * shown whenever the list is non-empty.
         */
        @Bind(R.id.views1)
        View views1;
        @Bind(R.id.views2)
        View views2;
        /**
         * The layout inflated for each row; the IDs bound above must exist in it, or binding
         * fails.
         */
        @Override
        protected int getResId() {
            return R.layout.new_study_item;
        }
        /**
         * The body reads this.mData rather than the mData parameter, so it depends on the super
         * call that runs first. Every visibility and listener is set on every call because a
         * holder can be reused for a different row.
         */
        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<NewStudyBean.ListData, ?> adapter, NewStudyBean.ListData mData, List<NewStudyBean.ListData> datas,SelectState selectState) {
            super.loadData(context, adapter, mData, datas,selectState);
            // A null or empty contentList goes to the else branch at the end, which hides the
            // header and both items. A list with at least one entry shows the header, views2 and
            // the first item.
            if (this.mData.contentList!=null&&this.mData.contentList.size()>0){
                study_title.setVisibility(View.VISIBLE);
                views2.setVisibility(View.VISIBLE);
                title_first.setText(this.mData.catName);
                text_linear_one.setVisibility(View.VISIBLE);
                // Exactly one item: views1 and the second row are hidden and only index 0 is
                // filled. A size of two or more takes the else branch, which fills indexes 0 and 1
                // and ignores any further entries.
                if (this.mData.contentList.size()==1){
                    views1.setVisibility(View.GONE);
                    text_linear_two.setVisibility(View.GONE);
                    // Passes titleImg and the first image view to Util.intoPictorOrClear.
                    Util.intoPictorOrClear(context, this.mData.contentList.get(0).titleImg, text_image_one);
                    text_title_one.setText(this.mData.contentList.get(0).title);
                    // The study-time line is newgettime followed by a "minutes of study time"
                    // suffix; for example, a newgettime of 15 gives "15分钟学习时长".
                    text_study_time_one.setText(String.valueOf(this.mData.contentList.get(0).newgettime + "分钟学习时长"));
                    // Only isCollection == 1 counts as collected, shown with the checkyes icon and
                    // the "已收藏" (collected) label. Any other value, such as 0 or 2, shows checkno
                    // with the "收藏" (collect) label in the second colour.
                    if (this.mData.contentList.get(0).isCollection==1){
                        coll_image12_one.setImageResource(R.drawable.checkyes);
                        coll_text_one.setText("已收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFFFCE45"));
                    }else {
                        coll_image12_one.setImageResource(R.drawable.checkno);
                        coll_text_one.setText("收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                    // Toggle for the single-item case. It reads mData when tapped and again when
                    // the response arrives, so the update lands on whichever entry the holder
                    // shows at that moment.
                    collect_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current isCollection decides the request: 1 sends a remove,
                            // anything else sends a save.
                            if (NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).isCollection==1){
                                Map<String,String> maps=new HashMap<>();
                                maps.put("targetId",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).id);
                                // targetId is the item id turned into a string by concatenation
                                // with an empty string; the response is parsed into CollectnoBean.
                                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/remove.do"), maps, new IRsCallBack<CollectnoBean>() {
                                    @Override
                                    public void successful(CollectnoBean data, String json) {
                                        // A null parsed response goes to Utiles.doError with the
                                        // raw JSON, plus a toast from R.string.outofweb. A
                                        // non-null response with result false changes nothing.
                                        if (data!=null){
                                            if (data.result){
                                                // The flag is changed only after the server
                                                // confirms. notifyDataSetChanged makes the adapter
                                                // call loadData again, which redraws the icon and
                                                // label from the new value.
                                                NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).isCollection=0;
                                                adapter.notifyDataSetChanged();
                                                HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                            }
                                        }else{
                                            // Casts context to Activity, so this path needs the
                                            // adapter to be built with an Activity context; any
                                            // other Context throws ClassCastException here.
                                            Utiles.doError((Activity) context,json);
                                            ToastUtils.ShowToastMessage(R.string.outofweb,context);
                                        }
                                    }
                                    @Override
                                    public boolean fail(CollectnoBean data, String json) {
                                        // Returns false with no further handling; the effect of
                                        // that return value is up to HttpManager.
                                        return false;
                                    }
                                },CollectnoBean.class);
                            }else {
                                Map<String,String> maps=new HashMap<>();
                                maps.put("targetId",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).id);
                                // Save request. Its null-response path calls doError only, without
                                // the outofweb toast that the remove path shows.
                                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/save.do"), maps, new IRsCallBack<CollectyesBean>() {
                                    @Override
                                    public void successful(CollectyesBean data, String json) {
                                        if (data!=null){
                                            if (data.result){
                                                NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).isCollection=1;
                                                adapter.notifyDataSetChanged();
                                                HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");
                                            }
                                        }else{
                                            Utiles.doError((Activity) context,json);
                                        }
                                    }
                                    @Override
                                    public boolean fail(CollectyesBean data, String json) {
                                        return false;
                                    }
                                },CollectyesBean.class);
                            }
                        }
                    });
                    // Opens TextWordDetialActivity with the item id as a String extra under the
                    // key "ID".
                    text_linear_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, TextWordDetialActivity.class).putExtra("ID", ""+NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).id));
                        }
                    });
                }else {
                    // Two or more items: views1 is shown between the rows and index 0 is filled
                    // exactly as in the single-item branch.
                    views1.setVisibility(View.VISIBLE);
                    Util.intoPictorOrClear(context, this.mData.contentList.get(0).titleImg, text_image_one);
                    text_title_one.setText(this.mData.contentList.get(0).title);
                    text_study_time_one.setText(String.valueOf(this.mData.contentList.get(0).newgettime + "分钟学习时长"));
                    if (this.mData.contentList.get(0).isCollection==1){
                        coll_image12_one.setImageResource(R.drawable.checkyes);
                        coll_text_one.setText("已收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFFFCE45"));
                    }else {
                        coll_image12_one.setImageResource(R.drawable.checkno);
                        coll_text_one.setText("收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                    // The second row is made visible again because an earlier single-item row may
                    // have hidden it in this reused holder.
                    text_linear_two.setVisibility(View.VISIBLE);
                    Util.intoPictorOrClear(context, this.mData.contentList.get(1).titleImg, text_image_two);
                    text_title_two.setText(this.mData.contentList.get(1).title);
                    // String.valueOf is applied to newgettime alone here, but the resulting text
                    // matches the first row: the number followed by the suffix.
                    text_study_time_two.setText(String.valueOf(this.mData.contentList.get(1).newgettime) + "分钟学习时长");
                    if (this.mData.contentList.get(1).isCollection==1){
                        coll_image_two.setImageResource(R.drawable.checkyes);
                        collect_text_two.setText("已收藏");
                        collect_text_two.setTextColor(Color.parseColor("#FFFFCE45"));
                    }else {
                        coll_image_two.setImageResource(R.drawable.checkno);
                        collect_text_two.setText("收藏");
                        collect_text_two.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                }
                // Set for every non-empty list after the size branch, so this listener is the one
                // collect_linear holds once loadData returns.
                collect_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).isCollection==1){
                            Map<String,String> maps=new HashMap<>();
                            maps.put("targetId",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).id);
                            // Captures the row's ListData at tap time, so the success callback
                            // changes isCollection on that entry even if the holder has been
                            // rebound to another row before the response arrives.
                            final NewStudyBean.ListData tapped=NewStudyAdapter.ViewHolder.this.mData;
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/remove.do"), maps, new IRsCallBack<CollectnoBean>() {
                                @Override
                                public void successful(CollectnoBean data, String json) {
                                    if (data!=null){
                                        if (data.result){
                                            // Only index 0 of the captured entry changes; the
                                            // adapter refresh then redraws whichever rows show it.
                                            tapped.contentList.get(0).isCollection=0;
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                        }
                                    }else{
                                        Utiles.doError((Activity) context,json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb,context);
                                    }
                                }
                                @Override
                                public boolean fail(CollectnoBean data, String json) {
                                    return false;
                                }
                            },CollectnoBean.class);
                        }else {
                            Map<String,String> maps=new HashMap<>();
                            maps.put("targetId",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).id);
                            final NewStudyBean.ListData tapped=NewStudyAdapter.ViewHolder.this.mData;
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/save.do"), maps, new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    if (data!=null){
                                        if (data.result){
                                            tapped.contentList.get(0).isCollection=1;
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");
                                        }
                                    }else{
                                        Utiles.doError((Activity) context,json);
                                    }
                                }
                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            },CollectyesBean.class);
                        }
                    }
                });
                // Same save or remove flow as the first toggle, working on contentList index 1 and
                // the second item's id.
                collect_linear_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads index 1 when tapped, so it depends on the list holding at least
                        // two entries at that moment.
                        if (NewStudyAdapter.ViewHolder.this.mData.contentList.get(1).isCollection==1){
                            Map<String,String> maps=new HashMap<>();
                            maps.put("targetId",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(1).id);
                            final NewStudyBean.ListData tapped=NewStudyAdapter.ViewHolder.this.mData;
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/remove.do"), maps, new IRsCallBack<CollectnoBean>() {
                                @Override
                                public void successful(CollectnoBean data, String json) {
                                    if (data!=null){
                                        if (data.result){
                                            // Clears the second item's flag on the captured entry;
                                            // the redraw after notifyDataSetChanged shows checkno
                                            // and the "收藏" label.
                                            tapped.contentList.get(1).isCollection=0;
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                        }

                                    }else{
                                        Utiles.doError((Activity) context,json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb,context);
                                    }
                                }
                                @Override
                                public boolean fail(CollectnoBean data, String json) {
                                    return false;
                                }
                            },CollectnoBean.class);
                        }else {
                            Map<String,String> maps=new HashMap<>();
                            maps.put("targetId",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(1).id);
                            final NewStudyBean.ListData tapped=NewStudyAdapter.ViewHolder.this.mData;
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/save.do"), maps, new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    if (data!=null){
                                        if (data.result){
                                            tapped.contentList.get(1).isCollection=1;
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");
                                        }

                                    }else{
                                        Utiles.doError((Activity) context,json);
                                    }
                                }
                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            },CollectyesBean.class);
                        }
                    }
                });
                // Opens ClassListActivity for this row's category. catName is sent as "cname",
                // catId as a String under "cid", and the fixed value "0" under "type".
                linear_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ClassListActivity.class);
                        intent.putExtra("cname",NewStudyAdapter.ViewHolder.this.mData.catName);
                        // catId is turned into a String by concatenation, so the receiving
                        // activity reads a String extra rather than a number.
                        intent.putExtra("cid",""+NewStudyAdapter.ViewHolder.this.mData.catId);
                        intent.putExtra("type","0");
                        context.startActivity(intent);
                    }
                });
                // Re-registers the first item's click for every non-empty list, with the same
                // target and extra as the single-item listener.
                text_linear_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, TextWordDetialActivity.class).putExtra("ID", ""+NewStudyAdapter.ViewHolder.this.mData.contentList.get(0).id));
                    }
                });
                // Opens the detail view for the second item's id; it reads index 1 when tapped.
                text_linear_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, TextWordDetialActivity.class).putExtra("ID",""+ NewStudyAdapter.ViewHolder.this.mData.contentList.get(1).id));
                    }
                });
            }else {
                // Empty or null contentList: all item rows, both views and the header are hidden,
                // and only their visibility is changed, so listeners and text from an earlier row
                // stay on the hidden views.
                views1.setVisibility(View.GONE);
                study_title.setVisibility(View.GONE);
                views2.setVisibility(View.GONE);
                text_linear_one.setVisibility(View.GONE);
                text_linear_two.setVisibility(View.GONE);
            }
        }
    }
}
