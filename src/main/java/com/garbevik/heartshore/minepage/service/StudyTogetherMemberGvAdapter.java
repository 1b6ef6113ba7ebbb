/*
 * Shows one avatar per URL string in a grid cell. Each bind cancels the previous load for the
 * reused ImageView and clears it before Util.intoPictor requests the new picture. This way a slow
 * earlier load can't appear in the wrong cell.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * Avatar grid of the people signed up for a group-study session (StudyTogetherDetailActivity).
 */
public class StudyTogetherMemberGvAdapter extends AbsSimpleAdapter<String, StudyTogetherMemberGvAdapter.ViewHolder> {

    public StudyTogetherMemberGvAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<String> {
        ImageView avatar;

        /**
         * The base constructor has already created rootView, so the avatar lookup runs once per
         * holder rather than on every bind.
         */
        public ViewHolder() {
            super();
            avatar = (ImageView) rootView.findViewById(R.id.study_member_avatar);
        }

        @Override
        protected int getResId() {
            return R.layout.item_study_member_avatar;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<String, ?> adapter, String url, List<String> dataList, SelectState selectState) {
            super.loadData(context, adapter, url, dataList, selectState);
            Picasso.with(context).cancelRequest(avatar);
            avatar.setImageDrawable(null);
            // An empty entry (e.g. from ",," in the CSV) keeps the grey tile.
            Util.intoPictor(context, mData, avatar);
        }
    }
}
