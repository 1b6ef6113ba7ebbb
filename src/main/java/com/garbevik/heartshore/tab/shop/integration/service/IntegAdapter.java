/*
 * Binds one points-change row per record on top of AbsSimpleAdapter, with getHolderClass naming
 * the holder type and getResId its row layout. In each bind, super.loadData runs first so that
 * mData holds the row. The holder then fills in the remark, the time and a signed, colored points
 * value.
 */
package com.garbevik.heartshore.tab.shop.integration.service;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.tab.shop.integration.model.IntegBeans;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * The user's points changes (IntegrationFirstActivity): what for, when, and the points gained or spent.
 */
public class IntegAdapter extends AbsSimpleAdapter<IntegBeans.Intages, IntegAdapter.ViewHolder> {

    public IntegAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<IntegBeans.Intages> {
        TextView tvRemark;
        TextView tvTime;
        TextView tvPoints;

        /**
         * Looks up the three views in rootView, which has to be set once super() returns.
         */
        public ViewHolder() {
            super();
            tvRemark = (TextView) rootView.findViewById(R.id.integ_points_remark);
            tvTime = (TextView) rootView.findViewById(R.id.integ_points_time);
            tvPoints = (TextView) rootView.findViewById(R.id.integ_points_value);
        }

        @Override
        protected int getResId() {
            return R.layout.item_integ_points_row;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<IntegBeans.Intages, ?> adapter, IntegBeans.Intages data, List<IntegBeans.Intages> dataList, SelectState selectState) {
            // Runs first so mData is this row before its fields are read below.
            super.loadData(context, adapter, data, dataList, selectState);
            tvRemark.setText(mData.remark != null ? mData.remark : "");
            // A zero or negative time shows nothing; otherwise the millisecond value goes to
            // Tools.formatTime as a decimal string.
            tvTime.setText(mData.gmtCreated > 0 ? Tools.formatTime("" + mData.gmtCreated) : "");
            // Gains in orange with a plus sign, spending in green.
            if (mData.points >= 0) {
                // Zero counts as a gain: 0 shows "+0" and 25 shows "+25", while -15 shows "-15"
                // because the number carries its own minus sign.
                tvPoints.setText("+" + mData.points);
                tvPoints.setTextColor(Color.parseColor("#FF9445"));
            } else {
                tvPoints.setText("" + mData.points);
                tvPoints.setTextColor(Color.parseColor("#5DB957"));
            }
        }
    }
}
