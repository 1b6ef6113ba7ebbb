/*
 * Renders each PGConcentratedBean.Data entry as a member row with a name, an avatar and a
 * sign-in/sign-out status. The adapter only names its holder class. The ViewHolder supplies the
 * row layout and fills the ButterKnife-bound views in loadData. loadData runs the base
 * implementation first and then reads the base holder's mData field rather than its data argument.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;
import com.garbevik.heartshore.wediget.RoundImageViews;

import java.util.List;

public class StudyTogetherMemberListAdapter extends AbsSimpleAdapter<PGConcentratedBean.Data, StudyTogetherMemberListAdapter.ViewHolder> {
    public StudyTogetherMemberListAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class getHolderClass() {
        // Hands the holder type to the base adapter; the rows themselves are drawn by ViewHolder
        // below.
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<PGConcentratedBean.Data> {
        @Bind(R.id.image)
        RoundImageViews image;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_qd)
        TextView tv_qd;
        @Bind(R.id.tv_qdsj)
        TextView tv_qdsj;
        @Bind(R.id.tv_qt)
        TextView tv_qt;
        @Bind(R.id.tv_qtsj)
        TextView tv_qtsj;

        @Override
        protected int getResId() {
            return R.layout.item_st_ml;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<PGConcentratedBean.Data, ?> adapter, PGConcentratedBean.Data data, List<PGConcentratedBean.Data> dataList, AbsSimpleAdapter.SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);

            tv_name.setText(mData.realname);
            // An avatar is loaded only when userImgs is non-null and non-empty. Otherwise any
            // pending Picasso request for this image view is cancelled first, so it cannot later
            // replace the placeholder set on the next line.
            if (mData.userImgs != null && !mData.userImgs.equals("")) {
                Picasso.with(context).load(mData.userImgs).placeholder(R.drawable.info_gonge_null).into(image);
            } else {
                Picasso.with(context).cancelRequest(image);
                image.setImageResource(R.drawable.info_gonge_null);
            }
            // Three states follow. With no sign-in, both time labels and the sign-out label are
            // hidden. With a sign-in but no sign-out, the sign-out label shows "not signed out" in
            // #ffc2c2c2 and its time is hidden. With both, both labels and both times show. Every
            // branch sets the visibility of tv_qdsj, tv_qt and tv_qtsj, so no earlier state is
            // left on the row.
            if (mData.signStartTime != null && !mData.signStartTime.equals("")) {
                tv_qd.setTextColor(Color.parseColor("#ff42a7e2"));
                tv_qd.setText("签到");
                tv_qdsj.setVisibility(View.VISIBLE);
                // replace strips every ".0" in the string, so "08:15:30.0" becomes "08:15:30".
                tv_qdsj.setText(mData.signStartTime.replace(".0", ""));
                if (mData.signOutTime != null && !mData.signOutTime.equals("")) {
                    tv_qt.setVisibility(View.VISIBLE);
                    tv_qtsj.setVisibility(View.VISIBLE);
                    tv_qt.setTextColor(Color.parseColor("#ff4db6ac"));
                    tv_qt.setText("签退");
                    tv_qtsj.setText(mData.signOutTime.replace(".0", ""));
                } else {
                    tv_qt.setVisibility(View.VISIBLE);
                    tv_qtsj.setVisibility(View.GONE);
                    tv_qt.setTextColor(Color.parseColor("#ffc2c2c2"));
                    tv_qt.setText("未签退");
                }
            } else {
                tv_qt.setVisibility(View.GONE);
                tv_qtsj.setVisibility(View.GONE);
                tv_qd.setTextColor(Color.parseColor("#ffc2c2c2"));
                tv_qd.setText("未签到");
                tv_qdsj.setVisibility(View.GONE);
            }
        }
    }
}
