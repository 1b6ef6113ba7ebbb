/*
 * Shows a grid of study photos, each in a square cell sized to a third of the screen width, with a
 * delete mark on photos the current user created. replaceAll and remove change the list and
 * refresh the grid. Tapping the delete mark asks the server to delete the photo. On success the
 * same index is removed from StudyTogetherDetailActivity.images and from this adapter, so both
 * lists must hold the same items in the same order. The context is cast to
 * StudyTogetherDetailActivity, so the adapter works only inside that activity.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.controller.adapter.PGWorkPicAdapter;
import com.garbevik.heartshore.minepage.model.PGWorkHandleDetailBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.List;

public class StudyTogetherPicAdapter extends BaseAdapter {

    Context mContext;
    List<PGWorkHandleDetailBean.Data.VideoBean> images;
    /**
     * When false, no cell shows the delete mark, whoever created the photo.
     */
    boolean isShowDelete = true;
    int width;
    /**
     * Stays true until the first getView call has computed width; that width is then reused for
     * every cell.
     */
    boolean firsttime = true;

    public StudyTogetherPicAdapter(Context context) {
        mContext = context;
        images = new ArrayList();
        replaceAll(images);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public void setIsShowDelete(boolean isShowDeletet) {
        isShowDelete = isShowDeletet;
    }

    public void replaceAll(List<PGWorkHandleDetailBean.Data.VideoBean> imgs) {
        images.clear();
        images.addAll(imgs);
        notifyDataSetChanged();
    }

    public void remove(int count) {
        images.remove(count);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater from = LayoutInflater.from(mContext);
        View v = from.inflate(R.layout.item_pic, null);
        ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        viewHolder.image = (ImageView) v.findViewById(R.id.image);
        viewHolder.deleteView = (ImageView) v.findViewById(R.id.delete_markView);
        v.setTag(viewHolder);

        // Cell side = (screen width − 33dp in pixels) / 3. For example, a 1080 px screen where
        // 33dp is 99 px gives (1080 − 99) / 3 = 327 px.
        if (firsttime) {
            int scw = ((StudyTogetherDetailActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            width = (scw - PGWorkPicAdapter.dip2px(mContext, 33)) / 3;
            firsttime = false;
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(width, width));

        // The mark shows only when isShowDelete is set and the item's createUid equals the current
        // user's id turned into a string.
        if (isShowDelete && images.get(position).createUid.equals("" + HsApplication.getInstance().getCurrentUser().getId())) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResponseDialog.showLoading((StudyTogetherDetailActivity) mContext);
                    // The request carries the item's server id and the activity's static uuid,
                    // appended to the query that HttpUtile.getUrl builds.
                    String url = HttpUtile.getUrl("http://api.app.example/api/core/focusstudy/deletePhoto.do") + "&uuid=" + StudyTogetherDetailActivity.uuid + "&id=" + images.get(position).id;
                    HttpManager.getDefault().get(url, null, new IRsCallBack<PGWorkHandleDetailBean>() {
                        @Override
                        public void successful(PGWorkHandleDetailBean pgWorkHandleDetailBean, String body) {
                            Log.e("Ace- -", body);
                            if (pgWorkHandleDetailBean != null) {
                                // position is the index captured when this cell was built. On code
                                // 200 that index is removed from the activity's static list first
                                // and then from this adapter, which refreshes the grid. Any other
                                // code shows the server's msg as a toast.
                                if (pgWorkHandleDetailBean.code == 200) {
                                    StudyTogetherDetailActivity.images.remove(position);
                                    remove(position);
                                } else {
                                    ToastUtils.ShowToastMessage(pgWorkHandleDetailBean.msg, mContext);
                                }
                            }
                            // The loading dialog closes whether or not a bean was parsed, and fail
                            // closes it as well, so it closes on either callback.
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public boolean fail(PGWorkHandleDetailBean pgWorkHandleDetailBean, String body) {
                            ResponseDialog.closeLoading();
                            return false;
                        }
                    }, PGWorkHandleDetailBean.class);
                }
            });
            if (images.get(position).studyPhoto.contains(":")) {
                Utiles.toImageLoage(images.get(position).studyPhoto, viewHolder.image);
            } else {
                Utiles.toImageLoage("file://" + images.get(position).studyPhoto, viewHolder.image);
            }
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
            if (images.get(position).studyPhoto.contains(":")) {
                Utiles.toImageLoage(images.get(position).studyPhoto, viewHolder.image);
            } else {
                Utiles.toImageLoage("file://" + images.get(position).studyPhoto, viewHolder.image);
            }
        }
        return v;
    }

    class ViewHolder {
        ImageView deleteView;
        ImageView image;
    }
}
