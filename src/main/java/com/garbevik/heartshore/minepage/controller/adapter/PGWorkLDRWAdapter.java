/*
 * Fills each row of a labour-task list from one task bean and wires the row's tap. The bound
 * task's title, date and address (plan address first, then labour address) are shown, with missing
 * values shown as empty text. Its numeric state becomes a colored label, and a tap starts
 * PGWorkDetailActivity with the task's guid as the "id" extra. Each bind overwrites every field,
 * so recycled rows never keep an earlier task's values.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the labour-task tab (uncompleted tasks); a tap opens the task in PGWorkDetailActivity.
 */
public class PGWorkLDRWAdapter extends AbsSimpleAdapter<PGConcentratedBean.Data, PGWorkLDRWAdapter.ViewHolder> {

    public PGWorkLDRWAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<PGConcentratedBean.Data> {
        TextView tv_title;
        TextView tv_state;
        TextView tv_date;
        TextView tv_addr;

        public ViewHolder() {
            super();
            // The four ids are looked up once per holder; if one is missing from the row layout
            // its field stays null and loadData fails on it.
            tv_title = (TextView) rootView.findViewById(R.id.pgwork_task_title);
            tv_state = (TextView) rootView.findViewById(R.id.pgwork_task_state);
            tv_date = (TextView) rootView.findViewById(R.id.pgwork_task_date);
            tv_addr = (TextView) rootView.findViewById(R.id.pgwork_task_addr);
        }

        @Override
        protected int getResId() {
            return R.layout.item_pgwork_task_row;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<PGConcentratedBean.Data, ?> adapter, PGConcentratedBean.Data data, List<PGConcentratedBean.Data> dataList, SelectState selectState) {
            // The lines below read mData, not the data parameter, so the base call has to run
            // first.
            super.loadData(context, adapter, data, dataList, selectState);
            tv_title.setText(mData.laborTitle == null ? "" : mData.laborTitle);
            tv_date.setText("劳动时间：" + (mData.laborDate == null ? "" : mData.laborDate));
            // planAddress wins whenever it is non-null, even if laborAddress is also set.
            String addr = mData.planAddress != null ? mData.planAddress : mData.laborAddress;
            tv_addr.setText("劳动地点：" + (addr == null ? "" : addr));
            // Orange is reset on every bind because only some states set their own color; states
            // 0, 3 and a non-today 1 keep orange.
            tv_state.setTextColor(Color.parseColor("#FF9445"));
            // The states PGWorkDetailActivity knows: 0 pending review, 1 planned, 6 clocked in, 4 done,
            // 5 rated, 2 refused, 3 leave.
            switch (mData.state) {
                case 0:
                    tv_state.setText("待审核");
                    break;
                case 1:
                    // contains() lets a laborDate that carries a time after today's yyyy-MM-dd
                    // still match as today.
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    if (mData.laborDate != null && mData.laborDate.contains(today)) {
                        tv_state.setText("今日执行");
                        tv_state.setTextColor(Color.parseColor("#53C0FF"));
                    } else {
                        tv_state.setText("待执行");
                    }
                    break;
                case 2:
                    tv_state.setText("已拒绝");
                    tv_state.setTextColor(Color.parseColor("#FF6363"));
                    break;
                case 3:
                    tv_state.setText("请假");
                    break;
                case 4:
                    tv_state.setText("已完成");
                    tv_state.setTextColor(Color.parseColor("#5DB957"));
                    break;
                case 5:
                    tv_state.setText("已评定");
                    tv_state.setTextColor(Color.parseColor("#5DB957"));
                    break;
                case 6:
                    tv_state.setText("进行中");
                    tv_state.setTextColor(Color.parseColor("#53C0FF"));
                    break;
                // Unknown states clear the label so a recycled row does not keep an earlier task's
                // state.
                default:
                    tv_state.setText("");
                    break;
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mData is read at click time, so a reused row opens the task it shows now.
                    String guid = mData.guid != null ? mData.guid : mData.laborGuid;
                    // mContent is the holder's context from the base class; starting the activity
                    // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, hence the check
                    // below.
                    Intent intent = new Intent(mContent, PGWorkDetailActivity.class);
                    // guid is preferred and laborGuid is the fallback; if both are null the extra
                    // is null.
                    intent.putExtra("id", guid);
                    if (!(mContent instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContent.startActivity(intent);
                }
            });
        }
    }
}
