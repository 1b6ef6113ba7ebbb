/*
 * Binds one month record per row: the row shows the month name when there is one and fills its
 * task container with views made by a PGWorkLDJLAdapter kept on the holder. On each bind, existing
 * child views are handed back to that adapter for reuse, new ones are appended and surplus ones
 * removed. Every task view gets a click that opens the detail screen with the task guid and the
 * records flag. tasksOf supplies the task list, building a one-task list from the record itself
 * when it has none.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the labour-record tab: one row per month, its tasks drawn by PGWorkLDJLAdapter; a task tap
 * opens PGWorkDetailActivity in records mode.
 */
public class PGWorkLDJLSingleAdapter extends AbsSimpleAdapter<PGConcentratedBean.Data, PGWorkLDJLSingleAdapter.ViewHolder> {

    public PGWorkLDJLSingleAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<PGConcentratedBean.Data> {
        TextView tv_month;
        LinearLayout ll_tasks;
        /**
         * Draws this row's task views; keeping it lets the views it made be reused on the next bind.
         */
        PGWorkLDJLAdapter taskAdapter;

        public ViewHolder() {
            super();
            tv_month = (TextView) rootView.findViewById(R.id.pgwork_record_month);
            ll_tasks = (LinearLayout) rootView.findViewById(R.id.pgwork_record_tasks);
        }

        @Override
        protected int getResId() {
            return R.layout.item_pgwork_record_month;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<PGConcentratedBean.Data, ?> adapter, PGConcentratedBean.Data data, List<PGConcentratedBean.Data> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // A null or empty month hides the label, so a reused row keeps no earlier month.
            if (mData.monthName != null && !"".equals(mData.monthName)) {
                tv_month.setText(mData.monthName);
                tv_month.setVisibility(View.VISIBLE);
            } else {
                tv_month.setVisibility(View.GONE);
            }
            final List<PGConcentratedBean.Data.LaborTask> tasks = tasksOf(mData);
            if (taskAdapter == null) {
                taskAdapter = new PGWorkLDJLAdapter(context);
            }
            // The adapter gets this month's list before getView, so positions index into it.
            taskAdapter.loadData(tasks);
            for (int i = 0; i < tasks.size(); i++) {
                // Child i is passed back for reuse when present; only freshly made rows are added,
                // and a reused child keeps its place.
                View old = i < ll_tasks.getChildCount() ? ll_tasks.getChildAt(i) : null;
                View row = taskAdapter.getView(i, old, ll_tasks);
                if (old == null) {
                    ll_tasks.addView(row);
                }
                // Captured by the click listener; each bind sets a new listener, so a reused view
                // opens its current task.
                final PGConcentratedBean.Data.LaborTask task = tasks.get(i);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContent, PGWorkDetailActivity.class);
                        intent.putExtra("id", task.guid);
                        intent.putExtra("isJL", true);
                        // Starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, otherwise the system throws.
                        if (!(mContent instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContent.startActivity(intent);
                    }
                });
            }
            // Views left over from a longer month are dropped.
            while (ll_tasks.getChildCount() > tasks.size()) {
                ll_tasks.removeViewAt(ll_tasks.getChildCount() - 1);
            }
        }

        /**
         * The month's tasks; a record that comes without a task list stands for one task itself.
         */
        private static List<PGConcentratedBean.Data.LaborTask> tasksOf(PGConcentratedBean.Data data) {
            // A non-empty list is returned as is, so the adapter reads the record's own list.
            if (data.laborTask != null && data.laborTask.size() > 0) {
                return data.laborTask;
            }
            List<PGConcentratedBean.Data.LaborTask> one = new ArrayList<>();
            // With neither id the record yields an empty list and its row shows no tasks.
            if (data.guid != null || data.laborGuid != null) {
                PGConcentratedBean.Data.LaborTask task = data.new LaborTask();
                // guid wins over laborGuid when both are set.
                task.guid = data.guid != null ? data.guid : data.laborGuid;
                task.laborTitle = data.laborTitle;
                task.state = data.state;
                task.laborDate = data.laborDate;
                task.planAddress = data.planAddress;
                one.add(task);
            }
            return one;
        }
    }
}
