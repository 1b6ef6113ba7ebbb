/*
 * ListView adapter that shows one row per record with its title, a duration built from the
 * record's seconds, and a snapshot image. Tapping a row's detail area opens the see-law detail
 * screen with the record's id and snapshot URL. Rows are recycled through a ViewHolder kept in the
 * view's tag. Unlike SeeLawAdapter, it stores no tap state.
 */
package com.garbevik.heartshore.record.seelaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean;
import com.garbevik.heartshore.utiles.Util;

import java.util.List;

public class SeeLawListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SeeLawVideoBean.RecordsBean> mContentList;

    public SeeLawListAdapter(Context context, List<SeeLawVideoBean.RecordsBean> mContentList) {
        this.mContext = context;
        this.mContentList = mContentList;
    }

    /**
     * Holds each row's looked-up child views, reused whenever the row view is recycled.
     */
    private static class ViewHolder{
        private TextView tv_video_content,video_time;
        private ImageView iv_video_img;
        private RelativeLayout rl_see_detail;
    }


    @Override
    public int getCount() {
        return mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up views only for a fresh row; a recycled row gets its holder back
        // from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.see_law_list_item_layout, null);
            viewHolder.tv_video_content = (TextView) convertView.findViewById(R.id.tv_video_content);
            viewHolder.video_time = (TextView) convertView.findViewById(R.id.video_time);
            viewHolder.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.rl_see_detail = (RelativeLayout) convertView.findViewById(R.id.rl_see_detail);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_video_content.setText(mContentList.get(position).getTitle());
        // The minutes part is always the literal "00", and values below 10 get a leading zero: 7
        // seconds shows as "00:07", 42 as "00:42".
        if(mContentList.get(position).getSeconds() >=10 ) {
            viewHolder.video_time.setText("00:"+mContentList.get(position).getSeconds());

        }else {
            viewHolder.video_time.setText("00:0"+mContentList.get(position).getSeconds());
        }
        // Image loading is skipped when the snapshot is null or an empty string; the row's image is then cleared.
        Util.intoPictorOrClear(mContext, mContentList.get(position).getSnapshot(), viewHolder.iv_video_img);

        // The listener is replaced on each bind, so its final position always points at the record
        // currently shown.
        viewHolder.rl_see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record's id and snapshot URL, which the detail screen reads under
                // these two keys.
                mContext.startActivity(new Intent(mContext,SeeLawDetailActitvty.class)
                        .putExtra("video_content_id",mContentList.get(position).getId())
                        .putExtra("video_img_url",mContentList.get(position).getSnapshot())
                );
            }
        });
        return convertView;
    }
}
