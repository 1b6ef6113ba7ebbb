/*
 * Maps each identity-check record to three texts: the kind of check, the creation time, and a pass
 * or fail result colored green or red.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.VirifyRecordBean;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * The user's identity-check records (VirifyRecordActivity): kind of check, time and result.
 */
public class VirifyRecordAdapter extends AbsSimpleAdapter<VirifyRecordBean.Recordes, VirifyRecordAdapter.ViewHolder> {

    public VirifyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<VirifyRecordBean.Recordes> {
        TextView tvKind;
        TextView tvTime;
        TextView tvResult;

        public ViewHolder() {
            super();
            tvKind = (TextView) rootView.findViewById(R.id.virify_record_kind);
            tvTime = (TextView) rootView.findViewById(R.id.virify_record_time);
            tvResult = (TextView) rootView.findViewById(R.id.virify_record_result);
        }

        @Override
        protected int getResId() {
            return R.layout.item_virify_record_row;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<VirifyRecordBean.Recordes, ?> adapter, VirifyRecordBean.Recordes data, List<VirifyRecordBean.Recordes> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // vtype 1 is a question check and 2 a face check; otherwise a question id marks a question check.
            boolean question = mData.vtype == 1 || (mData.vtype != 2 && mData.questionId > 0);
            tvKind.setText(question ? "问题验证" : "人脸验证");
            // gmtCreated is passed to Tools.formatTime as a decimal string. A value of 0 or less
            // leaves the time blank.
            tvTime.setText(mData.gmtCreated > 0 ? Tools.formatTime("" + mData.gmtCreated) : "");
            // Only isCorrect 1 counts as passed. Any other value, including 0 or unknown codes,
            // shows as not passed in red.
            if (mData.isCorrect == 1) {
                tvResult.setText("验证通过");
                tvResult.setTextColor(Color.parseColor("#5DB957"));
            } else {
                tvResult.setText("验证未通过");
                tvResult.setTextColor(Color.parseColor("#FF6363"));
            }
        }
    }
}
