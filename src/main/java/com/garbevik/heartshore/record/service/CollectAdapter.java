/*
 * List adapter for the user's favourited study items. AbsSimpleAdapter builds one ViewHolder per
 * row from getHolderClass; the holder fills the row in loadData and wires its clicks in
 * loadnumber. A row shows title, image, category label and study minutes, with icons chosen by
 * item type. A row tap opens the detail screen picked by targetType and type, and a tap on the
 * category label opens that category's list. The remove area posts a removal request; on success
 * the item leaves the shared dataList and the adapter redraws.
 */
package com.garbevik.heartshore.record.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.CollectnoBean;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectAdapter extends AbsSimpleAdapter<StudyBean.NetDate.StudyModel, CollectAdapter.ViewHolder> {


    public CollectAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    /**
     * One holder per visible row; it is rebound to other items as rows recycle, so the listeners
     * read mData at click time.
     */
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate.StudyModel> {


        @Bind(R.id.class_title)
        TextView class_title;
        @Bind(R.id.class_class)
        TextView class_class;
        @Bind(R.id.class_time)
        TextView class_time;

        @Bind(R.id.class_image)
        ImageView class_Image;

        @Bind(R.id.conter_image)
        ImageView conter_image;
        @Bind(R.id.right_image)
        ImageView right_image;
        @Bind(R.id.class_linear)
        LinearLayout class_linear;
        @Bind(R.id.collect_image)
        RelativeLayout collect_image;
        @Bind(R.id.new_coll_image)
        ImageView new_coll_image;

        /**
         * Per-holder flag that chooses the type value sent with the remove request; loadData sets
         * it and a row tap sets it again.
         */
        private boolean isSeeLaw = false;

        @Override
        protected int getResId() {
            return R.layout.class_list_item;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter, StudyBean.NetDate.StudyModel data, List<StudyBean.NetDate.StudyModel> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            Util.intoPictorOrClear(context, mData.titleImg, class_Image);
            class_title.setText(mData.title);
            // the remove request needs the item kind even before the item was opened
            isSeeLaw = mData.targetType == 2;
            // Only targetType 2 hides the minutes and only 1 shows them; any other value leaves
            // whatever visibility the recycled row had.
            if(mData.targetType == 2){
                class_time.setVisibility(View.GONE);
            }else if(mData.targetType == 1){
                class_time.setVisibility(View.VISIBLE);
            }
            // The text is set even when hidden, e.g. newgettime 30 gives "30" plus the suffix
            // meaning minutes of study time.
            class_time.setText(String.valueOf(mData.newgettime +"分钟学习时长"));
            // Shown by default here and hidden again only in the article branch below.
            right_image.setVisibility(View.VISIBLE);
            // Type 1 is labelled video with the video icon, 0 article with both icons hidden, 2
            // audio with the mp3 icon, and 3 comic with the label only, leaving conter_image as
            // the recycled row had it.
            if (mData.type == 1) {
                class_class.setText("视频");
                conter_image.setImageResource(R.drawable.study_video);
                conter_image.setVisibility(View.VISIBLE);
            } else if (mData.type == 0) {
                class_class.setText("文章");
                conter_image.setVisibility(View.GONE);
                right_image.setVisibility(View.GONE);
            } else if (mData.type == 2) {
                class_class.setText("音频");
                conter_image.setImageResource(R.drawable.study_mp3);
                conter_image.setVisibility(View.VISIBLE);
            } else if (mData.type == 3) {
                class_class.setText("漫画");
            }

            // Only isCollection 1 shows the checked icon; every other value shows the unchecked
            // one.
            if (mData.isCollection == 1) {
                new_coll_image.setImageResource(R.drawable.checkyes);
            } else {
                new_coll_image.setImageResource(R.drawable.checkno);
            }

            // The category id is turned into a string by prefixing "", so ClassListActivity
            // receives both extras as strings.
            class_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent myinte = new Intent(context, ClassListActivity.class);
                    myinte.putExtra("cid", "" + mData.catId);
                    myinte.putExtra("cname", mData.catName);
                    context.startActivity(myinte);
                }
            });
        }

        /**
         * Wires the row click and the remove click. number is the row's index in dataList; the row
         * click stores it in Util.NUM. The remove click removes the item it was tapped for.
         */
        @Override
        protected void loadnumber(final Context context, final int number, final List<StudyBean.NetDate.StudyModel> dataList, final AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter) {
            super.loadnumber(context, number, dataList, adapter);
            class_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Util.NUM is a shared static, set before any screen starts, and set even when
                    // no branch below launches one.
                    Util.NUM = number;

                    // targetType 2 opens the see-law detail with the item's id and image; 1 picks
                    // a screen by type; type 3 or any other targetType starts nothing.
                    if(mData.targetType == 2){
                        isSeeLaw = true;
                        context.startActivity(new Intent(context,SeeLawDetailActitvty.class)
                                .putExtra("video_content_id",mData.id)
                                .putExtra("video_img_url",mData.titleImg)
                        );
                    }else if(mData.targetType ==1){
                        isSeeLaw = false;
                        if (mData.type ==1) {
                            Intent myinte = new Intent(context, VideoDetailActivity.class);
                            // id and isCollection are both passed as strings, under a second key
                            // that names the content kind.
                            myinte.putExtra("ID", "" + mData.id);
                            myinte.putExtra("VIDEO", "" + mData.isCollection);
                            context.startActivity(myinte);
                        } else if (mData.type == 0) {
                            Intent myinte = new Intent(context, TextWordDetialActivity.class);

                            myinte.putExtra("ID", "" + mData.id);
                            myinte.putExtra("TEXT", "" + mData.isCollection);
                            context.startActivity(myinte);
                        } else if (mData.type == 2) {
                            Intent myinte = new Intent(context, MusicDetialActivity.class);
                            myinte.putExtra("ID", "" + mData.id);
                            myinte.putExtra("MUSIC", "" + mData.isCollection);
                            context.startActivity(myinte);
                        }

                    }


                }
            });
            collect_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Map<String, String> map = new HashMap<>();
                    // Captured now so the success callback removes the item this tap was for, even
                    // if the holder is rebound to another item before the response arrives.
                    final StudyBean.NetDate.StudyModel item = mData;
                    map.put("targetId", mData.id + "");
                    // See-law items are sent with type "2", all others with "1".
                    if(isSeeLaw){
                        map.put("type", "2");
                    }else {
                        map.put("type", "1");
                    }
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.example/api/core/favour/remove.do"),
                            map, new IRsCallBack<CollectnoBean>() {

                                @Override
                                public void successful(CollectnoBean data, String json) {
                                    // A null response runs the error handler and shows the
                                    // out-of-network message; a non-null response with result
                                    // false does nothing.
                                    if (data != null) {
                                        if (data.result) {
                                            // List.remove(Object) drops the first entry equal to
                                            // item, and notifyDataSetChanged makes the list redraw
                                            // without it.
                                            dataList.remove(item);
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(0, "", R.drawable.collno, "已取消收藏", "");
                                        }
                                    } else {
                                        // Casts the context to Activity, so the adapter must be
                                        // built with an Activity context for this path.
                                        Utiles.doError((Activity) context, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                    }


                                }

                                @Override
                                public boolean fail(CollectnoBean data, String json) {
                                    return false;
                                }
                            }, CollectnoBean.class);

                }
            });
        }
    }
}
