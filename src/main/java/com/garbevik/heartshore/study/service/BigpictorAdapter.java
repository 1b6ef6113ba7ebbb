/*
 * Shows study items as list rows with a title, category, study time, cover image and favourite
 * marker. BigpictorAdapter only names its holder class. ViewHolder inflates study_bigmap, gets its
 * views through @Bind, and in loadData writes the current item into them and attaches two click
 * handlers. Tapping the row opens VideoDetailActivity for the item, and tapping the category text
 * opens ClassListActivity for the item's category.
 */
package com.garbevik.heartshore.study.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

public class BigpictorAdapter extends AbsSimpleAdapter<StudyBean.NetDate.StudyModel,BigpictorAdapter.ViewHolder> {
    List<StudyBean.NetDate.StudyModel> list;
    public BigpictorAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }
    /**
     * Holders are reused across rows, so loadData sets every view, and the visibility in both
     * branches, to keep nothing from an item shown earlier.
     */
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate.StudyModel> {
        @Bind(R.id.info_iv)
        ImageView img;
        @Bind(R.id.info_title_tv)
        TextView title;
        @Bind(R.id.info_read_tv)
        TextView read;
        @Bind(R.id.info_comm_tv)
        TextView comm;
        @Bind(R.id.two_ll)
        LinearLayout linearLayout;
        @Bind(R.id.have_collect)
        TextView have_collect;

        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter, StudyBean.NetDate.StudyModel data, List<StudyBean.NetDate.StudyModel> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // The views are filled from mData, not the data parameter, and only after the
            // superclass call.
            title.setText(mData.title);
            read.setText(mData.catName);
            // The label prefix is followed by newgettime, so a value of 30 shows the prefix and
            // then "30".
            comm.setText(""+"学习时长:"+mData.newgettime);
            // The image is loaded only for a non-null, non-empty URL. Otherwise any pending load
            // is cancelled and the ImageView shows the placeholder.
            if(mData.titleImg!=null&&!mData.titleImg.equals("")){
                Picasso.with(context).load(mData.titleImg).placeholder(R.drawable.info_gonge_null).into(img);
            }else {
                Picasso.with(context).cancelRequest(img);
                img.setImageResource(R.drawable.info_gonge_null);
            }
            // Only the value 1 shows the marker. 0 or any other value hides it with GONE, so it
            // takes no space.
            if(mData.isCollection==1){
                have_collect.setVisibility(View.VISIBLE);
            }else {
                have_collect.setVisibility(View.GONE);
            }


            // Both listeners read mData when clicked, not when attached, so a reused holder opens
            // the item it currently shows.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,VideoDetailActivity.class);
                    // Both extras are sent as strings by joining them to "", so the id and the
                    // isCollection flag arrive as text such as "1".
                    intent.putExtra("ID",""+ mData.id);
                    intent.putExtra("VIDEO",""+mData.isCollection);
                    context.startActivity(intent);

                }
            });

            read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,ClassListActivity.class);
                    // The category id goes as a string and the category name is passed as it is.
                    intent.putExtra("cid",""+ mData.catId);
                    intent.putExtra("cname", mData.catName);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        protected int getResId() {
            return R.layout.study_bigmap;
        }
    }
}
