/*
 * Lists thought reports (ThoughtReportBean.Data), one row per report, using the
 * item_thought_report layout. Each bind fills the title and time. It also reads the static
 * ThoughtReportListActivity.isManager at that moment to decide whether the author's realName and
 * areaName are filled in or hidden. As a result, the flag's value when a row is bound decides how
 * that row looks.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.ThoughtReportListActivity;
import com.garbevik.heartshore.minepage.model.ThoughtReportBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * 思想报告列表分配适配器
 */
public class ThoughtReportListAdapter extends AbsSimpleAdapter<ThoughtReportBean.Data, ThoughtReportListAdapter.ViewHolder> {
    public ThoughtReportListAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class getHolderClass() {
        return ViewHolder.class;
    }




    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ThoughtReportBean.Data> {
        @Bind(R.id.tv_tr_title)
        TextView tv_tr_title;
        @Bind(R.id.tv_tr_name)
        TextView tv_tr_name;
        @Bind(R.id.tv_tr_from)
        TextView tv_tr_from;
        @Bind(R.id.tv_tr_time)
        TextView tv_tr_time;

        @Override
        protected int getResId() {
            return R.layout.item_thought_report;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<ThoughtReportBean.Data, ?> adapter, ThoughtReportBean.Data bean, List<ThoughtReportBean.Data> list, SelectState selectState) {
            super.loadData(context, adapter, bean, list, selectState);
            //判断是否是管理员，是管理员显示名字和地区
            if (ThoughtReportListActivity.isManager){
                tv_tr_name.setText(mData.realName);
                tv_tr_from.setText(mData.areaName);
            }else{
                tv_tr_name.setVisibility(View.GONE);
                tv_tr_from.setVisibility(View.GONE);
            }
            tv_tr_title.setText(mData.title);
            tv_tr_time.setText(mData.time);
        }
    }
}
