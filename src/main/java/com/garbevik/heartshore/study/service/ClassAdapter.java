/*
 * Lists study items with a title, study minutes, cover, type icon and favourite toggle.
 * ClassAdapter supplies only the holder class. ViewHolder inflates newclass_item and, on each
 * loadData, writes the item into its views. Clicking the favourite area posts the item id through
 * HttpManager to a remove or a save endpoint, depending on isCollection. A successful result flips
 * isCollection on the item in memory and calls notifyDataSetChanged, so the rows are redrawn from
 * the updated data. The favourite views follow only isCollection; the callbacks never change them
 * directly.
 */
package com.garbevik.heartshore.study.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.study.model.CollectnoBean;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassAdapter extends AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ClassAdapter.ViewHolder> {

    public ClassAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate.StudyModel> {
        @Bind(R.id.new_class_title)
        TextView new_class_title;
        @Bind(R.id.new_class_time)
        TextView new_class_time;
        @Bind(R.id.new_class_image)
        ImageView new_class_image;
        @Bind(R.id.new_class_linear)
        LinearLayout new_class_linear;
        @Bind(R.id.new_coll_image)
        ImageView new_coll_image;
        @Bind(R.id.new_class_text)
        TextView new_class_text;
        @Bind(R.id.conter_image)
        ImageView conter_image;
        @Bind(R.id.class_linear)
        LinearLayout class_linear;

        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter, StudyBean.NetDate.StudyModel data, List<StudyBean.NetDate.StudyModel> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            new_class_title.setText(mData.title);
            // newgettime is joined to a minutes suffix, so 15 gives "15" and then the suffix.
            // String.valueOf receives an already built String.
            new_class_time.setText(String.valueOf(mData.newgettime + "分钟学习时长"));
            Util.intoPictorOrClear(context, mData.titleImg, new_class_image);

            // Type decides the small icon. 0 and 3 hide it, 1 shows the video icon, and any other
            // value, such as 2, shows the music icon.
            if (mData.type==0||mData.type==3) {
                conter_image.setVisibility(View.GONE);
            }else {
                conter_image.setVisibility(View.VISIBLE);
                if(mData.type==1){
                    conter_image.setImageResource(R.drawable.video_small);
                }else {
                    conter_image.setImageResource(R.drawable.music_small);
                }

            }
            // Both branches set the image, text and colour, so a reused holder never keeps an
            // earlier row's favourite look. 1 means favourited and any other value means not
            // favourited.
            if (mData.isCollection == 1) {
                new_coll_image.setImageResource(R.drawable.checkyes);
                new_class_text.setText("已收藏");
                new_class_text.setTextColor(Color.parseColor("#FFFFCE45"));
            } else {
                new_coll_image.setImageResource(R.drawable.checkno);
                new_class_text.setText("收藏");
                new_class_text.setTextColor(Color.parseColor("#FFC6C6C6"));

            }
            // Toggles the favourite state of this item on the server
            new_class_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is captured at click time, so the callback updates the item that
                    // was tapped even if the holder is rebound to another item before the response
                    // arrives.
                    final StudyBean.NetDate.StudyModel item = mData;


                    // The current flag picks the request. 1 sends a remove and anything else sends
                    // a save, both with targetId set to the id as a string.
                    if (mData.isCollection == 1) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("targetId", "" + mData.id);
                        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/favour/remove.do"), map, new IRsCallBack<CollectnoBean>() {
                            @Override
                            public boolean fail(CollectnoBean data, String json) {
                                return false;
                            }

                            @Override
                            public void successful(CollectnoBean data, String json) {
                                // State changes only for a non-null response whose result is true.
                                // A non-null response with result false leaves the item and views
                                // as they were.
                                if (data != null) {
                                    if (data.result == true) {

                                        // The model is updated instead of the views.
                                        // notifyDataSetChanged makes loadData run again and show
                                        // the unfavourited image, text and colour.
                                        item.isCollection = 0;
                                        adapter.notifyDataSetChanged();
                                        HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                    }
                                } else {
                                    // This branch casts context to Activity, so it throws
                                    // ClassCastException if the adapter was built with any other
                                    // kind of Context.
                                    Utiles.doError((Activity) context, json);
                                    ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                }


                            }
                        }, CollectnoBean.class);
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("targetId", "" + mData.id);
                        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/favour/save.do"), map, new IRsCallBack<CollectyesBean>() {
                            @Override
                            public boolean fail(CollectyesBean data, String json) {
                                return false;
                            }

                            @Override
                            public void successful(CollectyesBean data, String json) {
                                if (data != null) {
                                    if (data.result == true) {
                                        // Saving mirrors removing: the flag becomes 1 and the
                                        // redraw then shows checkyes with the favourited text and
                                        // colour.
                                        item.isCollection = 1;
                                        adapter.notifyDataSetChanged();
                                        HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");

                                    }
                                } else {
                                    // A null save response only goes to Utiles.doError with the
                                    // raw JSON, and no outofweb toast is shown here.
                                    Utiles.doError((Activity) context, json);
                                }

                            }
                        }, CollectyesBean.class);

                    }
                }
            });

        }

        @Override
        protected int getResId() {
            return R.layout.newclass_item;
        }
    }
}
