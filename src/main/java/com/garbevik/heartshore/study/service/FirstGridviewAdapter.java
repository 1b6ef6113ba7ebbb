/*
 * Shows music study items as grid cells with a cover, title, category, study time and favourite
 * marker. FirstGridviewAdapter only names its holder class. ViewHolder inflates study_gradview,
 * and loadData fills the views from the current item and sets two click handlers. Tapping the cell
 * opens MusicDetialActivity with the item's id and favourite flag. Tapping the category opens
 * ClassListActivity with the item's category id and name.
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
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

public class FirstGridviewAdapter extends AbsSimpleAdapter<StudyBean.NetDate.StudyModel, FirstGridviewAdapter.ViewHolder> {
    public FirstGridviewAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate.StudyModel> {
        @Bind(R.id.item_music_title)
        TextView title;
        @Bind(R.id.item_music_read)
        TextView read;
        @Bind(R.id.item_music_comm)
        TextView comm;
        @Bind(R.id.item_music_iv)
        ImageView img;
        @Bind(R.id.item_music_grid)
        LinearLayout linearLayout;
        @Bind(R.id.have_collect)
        TextView have_collect;

        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter, StudyBean.NetDate.StudyModel data, List<StudyBean.NetDate.StudyModel> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // The image is loaded only for a non-empty URL. Otherwise any pending load is
            // cancelled and the placeholder is shown.
            if(mData.titleImg!=null&&!mData.titleImg.equals("")){
                Picasso.with(context).load(mData.titleImg).placeholder(R.drawable.info_gonge_null).into(img);
            }else {
                Picasso.with(context).cancelRequest(img);
                img.setImageResource(R.drawable.info_gonge_null);
            }

            // The handler reads mData at click time, so after reuse it opens the item now shown
            // rather than the one bound when the listener was set.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, MusicDetialActivity.class);
                    // The id and flag go as strings. The detail screen gets the flag under the key
                    // "MUSIC", for example "0" or "1".
                    intent.putExtra("ID",""+ mData.id);
                    intent.putExtra("MUSIC",""+mData.isCollection);
                    context.startActivity(intent);

                }
            });


            // Only the value 1 shows the marker. 0 or any other value hides it with GONE, so it
            // takes no space.
            if(mData.isCollection==1){
                have_collect.setVisibility(View.VISIBLE);
            }else {
                have_collect.setVisibility(View.GONE);
            }
            title.setText(mData.title);
            read.setText(mData.catName);
            // The label prefix is followed by newgettime, so 20 shows the prefix and then "20".
            comm.setText(""+"学习时长:"+mData.newgettime);
            // setOnClickListener replaces any listener from an earlier bind, so each view keeps
            // exactly one handler however often the holder is rebound.
            read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,ClassListActivity.class);
                    intent.putExtra("cid",""+ mData.catId);
                    intent.putExtra("cname", mData.catName);
                    context.startActivity(intent);
                }
            });

        }

        @Override
        protected int getResId() {
            return R.layout.study_gradview;
        }
    }
}
