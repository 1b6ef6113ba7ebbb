/*
 * Renders each PGConcentratedBean.Data entry as a study row with a title, a date, an area and a
 * status. A study counts as ended only once its whole date has passed. Ended rows get one fixed
 * background. Rows still in progress cycle through three backgrounds by the base holder's number
 * field.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyTohetherListAdapter extends AbsSimpleAdapter<PGConcentratedBean.Data, StudyTohetherListAdapter.ViewHolder> {
    public StudyTohetherListAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<PGConcentratedBean.Data> {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_order)
        TextView tv_order;
        @Bind(R.id.tv_state)
        TextView tv_state;
        @Bind(R.id.rl_item)
        RelativeLayout rl_item;

        @Override
        protected int getResId() {
            return R.layout.item_st;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<PGConcentratedBean.Data, ?> adapter, PGConcentratedBean.Data data, List<PGConcentratedBean.Data> dataList, AbsSimpleAdapter.SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            tv_title.setText(mData.studyName);
            tv_time.setText(mData.studyDate);
            tv_order.setText(mData.areaName);
            // Appending " 23:59:59" moves the cutoff to the last second of the study's day in the
            // default time zone. A yyyy-MM-dd studyDate therefore stays in progress through that
            // whole day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            try {
                d1 = sdf.parse(mData.studyDate + " 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null && d1.getTime() < System.currentTimeMillis()) {
                rl_item.setBackgroundResource(R.drawable.item_bg_st4);
                tv_state.setText("已结束");
            } else {
                tv_state.setText("进行中");
                // number % 3 picks the background: 0 gives item_bg_st1, 1 gives item_bg_st2 and 2
                // gives item_bg_st3. For example, number 4 gives 1 and so item_bg_st2.
                switch (number % 3) {
                    case 0:
                        rl_item.setBackgroundResource(R.drawable.item_bg_st1);
                        break;
                    case 1:
                        rl_item.setBackgroundResource(R.drawable.item_bg_st2);
                        break;
                    case 2:
                        rl_item.setBackgroundResource(R.drawable.item_bg_st3);
                        break;
                }
            }
        }
    }
}
