/*
 * Binds each supervised person to a row showing the avatar, name, mobile, today's and this month's
 * study time, and a line of warning flags. Tapping anywhere on the row opens that person's detail
 * screen. The adapter supplies only its holder class. Each ViewHolder finds its views in rootView
 * once, when it is constructed. On each bind it reads the item through mData after calling the
 * base loadData.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.PersonDetailActivity;
import com.garbevik.heartshore.minepage.model.ServiceTrackBean;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * Supervised people in the four lists of ServicesManagerActivity; a tap opens the person's tabs
 * (study, monthly sign-ins, alarms) in PersonDetailActivity.
 */
public class ServiceTrackAdapter extends AbsSimpleAdapter<ServiceTrackBean.ServiceData, ServiceTrackAdapter.ViewHolder> {

    public ServiceTrackAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ServiceTrackBean.ServiceData> {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvMobile;
        TextView tvTimes;
        TextView tvFlags;

        /**
         * rootView is used right after super(), so the base constructor must already have created
         * it.
         */
        public ViewHolder() {
            super();
            ivAvatar = (ImageView) rootView.findViewById(R.id.service_track_avatar);
            tvName = (TextView) rootView.findViewById(R.id.service_track_name);
            tvMobile = (TextView) rootView.findViewById(R.id.service_track_mobile);
            tvTimes = (TextView) rootView.findViewById(R.id.service_track_times);
            tvFlags = (TextView) rootView.findViewById(R.id.service_track_flags);
        }

        @Override
        protected int getResId() {
            return R.layout.item_service_track_row;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<ServiceTrackBean.ServiceData, ?> adapter, ServiceTrackBean.ServiceData data, List<ServiceTrackBean.ServiceData> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // Rows are reused, so any pending load for the previous person is cancelled and the
            // old picture cleared before the new avatar is requested. Without this, a slow earlier
            // request could land in this row.
            Picasso.with(context).cancelRequest(ivAvatar);
            ivAvatar.setImageDrawable(null);
            // An empty userImg keeps the grey tile.
            Util.intoPictor(context, mData.userImg, ivAvatar);
            tvName.setText(mData.realname != null ? mData.realname : "");
            tvMobile.setText(mData.mobile != null ? mData.mobile : "");
            // todayGetTime is joined in as it stands, while monthGetTime goes through monthText.
            tvTimes.setText("今日学习" + mData.todayGetTime + "分钟    本月学习" + monthText(mData.monthGetTime));
            // The flags the four lists are built from.
            StringBuilder flags = new StringBuilder();
            // The separator is added only after the first label. For example, a warning plus
            // not-signed gives those two labels joined by two spaces with none in front.
            if (mData.isWarn) {
                flags.append("轨迹预警");
            }
            if (mData.isGqNoQd) {
                flags.append(flags.length() > 0 ? "  " : "").append("漏签");
            }
            if (mData.isNoQd) {
                flags.append(flags.length() > 0 ? "  " : "").append("未签到");
            }
            tvFlags.setText(flags.toString());
            // An empty flag line is set to GONE so the row doesn't keep the height of a blank
            // line.
            tvFlags.setVisibility(flags.length() > 0 ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind and reads mData when clicked, so a reused row
            // opens the person it shows now.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // param1/param2 are the argument keys of StudySurveyFragment, MouthSignInFragment and
                    // TrajectoryWarnFragment: the uid and the chat (hx) user name.
                    Intent intent = new Intent(mContent, PersonDetailActivity.class);
                    intent.putExtra("param1", "" + mData.uid);
                    intent.putExtra("param2", mData.hxUsername);
                    intent.putExtra("name", mData.realname);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
                    if (!(mContent instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContent.startActivity(intent);
                }
            });
        }

        /**
         * monthGetTime is a String: plain minutes get the unit, any other text is shown as it is.
         */
        private static String monthText(String month) {
            if (month == null || "".equals(month)) {
                return "0分钟";
            }
            // Example: "45" gets the minutes unit appended. "4.5" does not match the digits-only
            // pattern, so it is shown unchanged.
            return month.matches("\\d+") ? month + "分钟" : month;
        }
    }
}
