/*
 * Adapter for StudyModel items shown as a text-and-picture row. Each holder writes the title,
 * category name and study time into its views, loads the title image with Picasso or shows a
 * placeholder, and shows a collected marker when flagged. It also wires two clicks: the row opens
 * the detail screen, and the category text opens the class list for that category.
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
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

public class TextPicAdapter extends AbsSimpleAdapter<StudyBean.NetDate.StudyModel, TextPicAdapter.ViewHolder> {

    public TextPicAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }


    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate.StudyModel> {

        @Bind(R.id.comment_center_title)
        TextView title;
        @Bind(R.id.comment_center_time)
        TextView time;
        @Bind(R.id.comment_center_commnumber)
        TextView commnumber;
        @Bind(R.id.comment_center_iv)
        ImageView img;//图标
        @Bind(R.id.two_ll3)
        LinearLayout linearLayout;
        @Bind(R.id.have_collect)
        TextView have_collect;

        @Override
        protected int getResId() {
            return R.layout.study_text_map;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter,
                                StudyBean.NetDate.StudyModel data, List<StudyBean.NetDate.StudyModel> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            title.setText(mData.title);
            // Prefixes newgettime with the study-time label. String concatenation turns a null
            // value into the text null.
            commnumber.setText(String.valueOf("学习时长:" + mData.newgettime));
            time.setText(mData.catName);
            // A null or empty URL skips the load, and the image view shows the placeholder.
            if (mData.titleImg != null && !mData.titleImg.equals("")) {
                Picasso.with(context).load(mData.titleImg).placeholder(R.drawable.info_gonge_null).into(img);
            } else {
                // Cancelling any pending Picasso load into this ImageView stops an earlier request
                // from replacing the placeholder when it finishes.
                Picasso.with(context).cancelRequest(img);
                img.setImageResource(R.drawable.info_gonge_null);
            }
            // Only a value of exactly 1 shows the marker. GONE for any other value also frees its
            // space in the layout.
            if (mData.isCollection == 1) {
                have_collect.setVisibility(View.VISIBLE);
            } else {
                have_collect.setVisibility(View.GONE);
            }
            // The listeners read mData when clicked, not when set, so they act on whatever item
            // the holder last loaded.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TextWordDetialActivity.class);
                    // Both extras are sent as strings, so an id of 42 becomes "42" and a
                    // collection flag of 1 becomes "1".
                    intent.putExtra("ID", mData.id + "");
                    intent.putExtra("TEXT", mData.isCollection + "");
                    context.startActivity(intent);
                }
            });
            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassListActivity.class);
                    // The category id is sent as a string alongside catName; for example, a catId
                    // of 7 becomes "7".
                    intent.putExtra("cid", mData.catId + "");
                    intent.putExtra("cname", mData.catName);
                    context.startActivity(intent);
                }
            });
        }
    }
}
