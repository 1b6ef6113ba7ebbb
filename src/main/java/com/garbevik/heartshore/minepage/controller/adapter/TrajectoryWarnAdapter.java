/*
 * Shows trajectory warnings (TrajectoryWarnBean.DataBean.WarnBean) as rows of
 * trajectory_warn_layout. After the base loadData call, the holder puts the warning's result into
 * tv_content. It builds a date-plus-time line from warnTime with the Tools helpers and shows the
 * position line only when the position has text.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.TrajectoryWarnBean;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * 轨迹预警适配器
 */
public class TrajectoryWarnAdapter extends AbsSimpleAdapter<TrajectoryWarnBean.DataBean.WarnBean,TrajectoryWarnAdapter.ViewHolder> {
    public TrajectoryWarnAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<TrajectoryWarnBean.DataBean.WarnBean> {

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
        protected void loadData(Context context, AbsSimpleAdapter<TrajectoryWarnBean.DataBean.WarnBean, ?> adapter, TrajectoryWarnBean.DataBean.WarnBean bean, List<TrajectoryWarnBean.DataBean.WarnBean> list, SelectState selectState) {
            // Tools.signint2date and Tools.signint2time both take the same warnTime. Their results
            // are joined with two spaces, so tv_mouth reads "<date>  <time>".
            super.loadData(context, adapter, bean, list, selectState);
            //报警类型
            tvContent.setText(mData.result);
            //预警时间
            tvMouth.setText(Tools.signint2date(mData.warnTime)+"  "+ Tools.signint2time(mData.warnTime));
            //预警地址
            if (mData.position!=null&&!"".equals(mData.position)){
                // Text and visibility are both set in each branch. A warning without a position
                // therefore hides tv_loaction and clears its text, rather than keeping a value
                // from an earlier bind.
                tvLoaction.setText(mData.position);
                tvLoaction.setVisibility(View.VISIBLE);
            }else{
                tvLoaction.setText("");
                tvLoaction.setVisibility(View.GONE);
            }
        }
    }
}
