package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.StudyDayBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * Daily study times of one person in one month (RecodeListActivity): the day and its study time.
 */
public class StudyDayAdapter extends AbsSimpleAdapter<StudyDayBean.DayBean, StudyDayAdapter.ViewHolder> {

    public StudyDayAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyDayBean.DayBean> {
        TextView tvDay;
        TextView tvTime;

        public ViewHolder() {
            super();
            tvDay = (TextView) rootView.findViewById(R.id.study_day_day);
            tvTime = (TextView) rootView.findViewById(R.id.study_day_time);
        }

        @Override
        protected int getResId() {
            return R.layout.item_study_day_row;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<StudyDayBean.DayBean, ?> adapter, StudyDayBean.DayBean bean, List<StudyDayBean.DayBean> list, SelectState selectState) {
            super.loadData(context, adapter, bean, list, selectState);
            // Empty values still set empty text, so a reused row never keeps an earlier day.
            tvDay.setText(mData.day != null ? mData.day : "");
            tvTime.setText(mData.gettime != null ? mData.gettime : "");
        }
    }
}
