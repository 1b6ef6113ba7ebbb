/*
 * Adapter for a list of sign-in records, built on AbsSimpleAdapter, which gets its row holder type
 * from getHolderClass. Each ViewHolder inflates trajectory_warn_layout and, in loadData, shows the
 * post time, the location when there is one, and a colored status line.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.RecodsBean;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

public class MouthSignInAdapter extends AbsSimpleAdapter<RecodsBean.DataBean.RecordsBean, MouthSignInAdapter.ViewHolder> {
    public MouthSignInAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<RecodsBean.DataBean.RecordsBean> {
        @Bind(R.id.tv_mouth)
        TextView tvMouth;
        @Bind(R.id.tv_loaction)
        TextView tvLoaction;
        @Bind(R.id.tv_content)
        TextView tvContent;

        @Override
        protected int getResId() {
            return R.layout.trajectory_warn_layout;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<RecodsBean.DataBean.RecordsBean, ?> adapter, RecodsBean.DataBean.RecordsBean data, List<RecodsBean.DataBean.RecordsBean> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // Reads mData, not the data parameter, after the super call. Date and time are both
            // derived from postTime by Tools and joined with two spaces.
            tvMouth.setText(Tools.signint2date(mData.postTime) + "  " + Tools.signint2time(mData.postTime));
            // A null or empty position hides the location entirely. The text is also cleared, so
            // nothing from an earlier item remains.
            if (mData.position != null && !"".equals(mData.position)) {
                tvLoaction.setText(mData.position);
                tvLoaction.setVisibility(View.VISIBLE);
            } else {
                tvLoaction.setText("");
                tvLoaction.setVisibility(View.GONE);
            }
            //status 状态:0：未签到，1：签到成功，2：漏签
            if (mData.totalsTimes == 1) {
                if (mData.status == 0) {
                    tvContent.setText("未签到");
                    tvContent.setTextColor(Color.parseColor("#FF9445"));
                } else if (mData.status == 1) {
                    tvContent.setText("签到成功");
                    tvContent.setTextColor(Color.parseColor("#5DB957"));
                } else if (mData.status == 2) {
                    tvContent.setText("漏签");
                    tvContent.setTextColor(Color.parseColor("#FF9445"));
                }
            } else {
                if (mData.status == 0) {
                    tvContent.setText("未签到 " + mData.times + "/" + mData.totalsTimes);
                    tvContent.setTextColor(Color.parseColor("#FF9445"));
                } else if (mData.status == 1) {
                    tvContent.setText("签到成功 " + mData.times + "/" + mData.totalsTimes);
                    tvContent.setTextColor(Color.parseColor("#5DB957"));
                } else if (mData.status == 2) {
                    tvContent.setText("漏签 " + mData.times + "/" + mData.totalsTimes);
                    tvContent.setTextColor(Color.parseColor("#FF9445"));
                }
            }
        }
    }
}
