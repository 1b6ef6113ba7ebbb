/*
 * Fills one row per sign-in record with when it happened or was due, where it happened, and its
 * outcome in color. The time line prefers the actual post time, falls back to the due window, and
 * is left blank otherwise. The position line is hidden when it is empty.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.SignInStatusBean;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * The user's own sign-in history in SignInActivity: time, position and result of each sign-in.
 */
public class SignInHistoryAdapter extends AbsSimpleAdapter<SignInStatusBean.Data.SignInRecord, SignInHistoryAdapter.ViewHolder> {

    public SignInHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<SignInStatusBean.Data.SignInRecord> {
        TextView tvTime;
        TextView tvState;
        TextView tvPosition;

        public ViewHolder() {
            super();
            tvTime = (TextView) rootView.findViewById(R.id.sign_history_time);
            tvState = (TextView) rootView.findViewById(R.id.sign_history_state);
            tvPosition = (TextView) rootView.findViewById(R.id.sign_history_position);
        }

        @Override
        protected int getResId() {
            return R.layout.item_sign_in_history_row;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<SignInStatusBean.Data.SignInRecord, ?> adapter, SignInStatusBean.Data.SignInRecord data, List<SignInStatusBean.Data.SignInRecord> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // A postTime of 0 or less is treated as not posted. Otherwise Tools formats it into a
            // date and a time joined by two spaces.
            if (mData.postTime > 0) {
                tvTime.setText(Tools.signint2date(mData.postTime) + "  " + Tools.signint2time(mData.postTime));
            } else if (mData.startTime != null && mData.endTime != null) {
                // Not signed: the window it was due in.
                tvTime.setText(mData.startTime + "~" + mData.endTime);
            } else {
                tvTime.setText("");
            }
            // Both branches set the text and the visibility, since a reused row would otherwise
            // keep the previous record's position.
            if (mData.position != null && !"".equals(mData.position)) {
                tvPosition.setText(mData.position);
                tvPosition.setVisibility(View.VISIBLE);
            } else {
                tvPosition.setText("");
                tvPosition.setVisibility(View.GONE);
            }
            // status: 0 not signed, 1 signed, 2 missed; the count shows when a day has several sign-ins.
            String state;
            String color;
            // Any status other than 1 or 2 falls to the not-signed text, including 0 and unknown
            // codes. Only success is green; both failures share the orange.
            if (mData.status == 1) {
                state = "签到成功";
                color = "#5DB957";
            } else if (mData.status == 2) {
                state = "漏签";
                color = "#FF9445";
            } else {
                state = "未签到";
                color = "#FF9445";
            }
            // Example: times 2 with totalsTimes 3 appends " 2/3". A day with a single sign-in
            // shows no count.
            if (mData.totalsTimes > 1) {
                state = state + " " + mData.times + "/" + mData.totalsTimes;
            }
            tvState.setText(state);
            tvState.setTextColor(Color.parseColor(color));
        }
    }
}
