/*
 * ListView adapter that shows one row per record of the caller's list, with its title, publisher
 * name, study minutes and snapshot image. Tapping a row's detail area opens the see-law detail
 * screen for that record. Rows are recycled through a ViewHolder stored in the view's tag. Each
 * tap also records the tapped position and that record's praised flag in fields the caller can
 * read after the detail screen is started.
 */
package com.garbevik.heartshore.record.seelaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.record.seelaw.CircleImageView;
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.CheckedImageView;

import java.util.List;

public class SeeLawAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as the same list object the caller passed; getCount and getView read it on each call,
     * so the caller's later edits show once the adapter is notified.
     */
    private List<SeeLawVideoBean.RecordsBean> mContentList;

    public SeeLawAdapter(Context context, List<SeeLawVideoBean.RecordsBean> mContentList) {
        this.mContext = context;
        this.mContentList = mContentList;
    }

    /**
     * Caches each row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder{
        private TextView tv_video_content;
        private ImageView iv_video_img;
        private RelativeLayout rl_see_detail;
        private TextView text_fabu_name;
        private TextView name;
        private LinearLayout linearLayout ;
        private TextView video_text_time_one;
        private CircleImageView userimg_iv;
        private CheckedImageView image_iv;
        private TextView tv_zan;
    }

    /**
     * Index of the row whose detail area was last tapped; 0 until a tap or setCurposition changes
     * it.
     */
    private int curposition;
    /**
     * The tapped record's praised flag, copied at tap time, not kept in step with later changes to
     * the record.
     */
    public boolean isBePraised;
    public int getCurposition() {
        return curposition;
    }

    public void setCurposition(int curposition) {
        this.curposition = curposition;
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
        // The id is the position itself, so ids follow list order rather than record identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("seelay+111111111111111");
        ViewHolder viewHolder = null;
        // Views are inflated only when no recycled view is offered; the holder goes into the tag
        // so the else branch can reuse its lookups.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.see_law_item_layout, null);
            viewHolder.tv_video_content = (TextView) convertView.findViewById(R.id.tv_video_content);
            viewHolder.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.rl_see_detail = (RelativeLayout) convertView.findViewById(R.id.rl_see_detail);
            viewHolder.text_fabu_name = (TextView) convertView.findViewById(R.id.text_fabu_name);
            viewHolder.video_text_time_one = (TextView) convertView.findViewById(R.id.video_text_time_one);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites all texts, so a recycled row never keeps values from the record it
        // showed before.
        viewHolder.tv_video_content.setText(mContentList.get(position).getTitle());
        viewHolder.text_fabu_name.setText(mContentList.get(position).getRealName());
        // For example, gettime 15 shows as "15" followed by the fixed suffix meaning minutes of
        // study time.
        viewHolder.video_text_time_one.setText(mContentList.get(position).getGettime()+"分钟学习时长");
        Util.intoPictorOrClear(mContext, mContentList.get(position).getSnapshot(), viewHolder.iv_video_img);

        // A new listener replaces the old one on every bind, so the captured position always
        // matches the record the row now shows.
        viewHolder.rl_see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set before the activity starts, so they already describe the
                // tapped row when the detail screen opens.
                curposition =position;
                isBePraised = mContentList.get(position).isBePraised();
                mContext.startActivity(new Intent(mContext, SeeLawDetailActitvty.class)
                        .putExtra("video_content_id", mContentList.get(position).getId())
                        .putExtra("video_img_url",mContentList.get(position).getSnapshot())
                );
            }
        });

        return convertView;
    }
}
