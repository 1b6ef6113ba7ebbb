/*
 * Adapter for a list of labor task records. Its ViewHolder inflates item_ld and shows each task's
 * date, title and planned address. It then chooses between a status text and the iv_ks image from
 * the task's state and date.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 劳动任务记录的adapter
 */
public class PGWorkLDJLAdapter extends AbsSimpleAdapter<PGConcentratedBean.Data.LaborTask, PGWorkLDJLAdapter.ViewHolder> {

    public PGWorkLDJLAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<PGConcentratedBean.Data.LaborTask> {
        @Bind(R.id.iv_pd)
        ImageView iv_pd;
        @Bind(R.id.iv_jlstate)
        ImageView iv_jlstate;
        @Bind(R.id.iv_ks)
        ImageView iv_ks;
        @Bind(R.id.iv_tn)
        ImageView iv_tn;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_rwstate)
        TextView tv_rwstate;
        @Bind(R.id.tv_addr)
        TextView tv_addr;

        @Override
        protected int getResId() {
            return R.layout.item_ld;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<PGConcentratedBean.Data.LaborTask, ?> adapter, PGConcentratedBean.Data.LaborTask data, List<PGConcentratedBean.Data.LaborTask> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            //显示数据
            tv_time.setText(mData.laborDate);
            tv_title.setText(mData.laborTitle);
            tv_addr.setText(mData.planAddress);
            // Every visibility and the status text are reset here before the state checks, so
            // nothing set for an earlier item of this holder carries over.
            iv_pd.setVisibility(View.GONE);
            iv_ks.setVisibility(View.GONE);
            tv_rwstate.setVisibility(View.VISIBLE);
            tv_rwstate.setText("");
            iv_tn.setVisibility(View.VISIBLE);
            // State 1 on today's date shows only iv_ks, hiding the status text and iv_tn. State 1
            // on another day shows 待执行, 0 shows 待审核 and 6 shows 未完成. Any other state leaves the
            // status blank with iv_tn visible.
            if (mData.state==1){
                // Today is formatted as yyyy-MM-dd in the default time zone and matched as a
                // substring of laborDate, so laborDate must hold the date in that same form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(new Date());
                if (mData.laborDate.contains(time)){
                    tv_rwstate.setVisibility(View.GONE);
                    iv_tn.setVisibility(View.GONE);
                    iv_ks.setVisibility(View.VISIBLE);
                }else {
                    tv_rwstate.setText("待执行");
                }
            }else if (mData.state==0){
                tv_rwstate.setText("待审核");
            }else if (mData.state==6){
                tv_rwstate.setText("未完成");
            }
        }
    }
}
