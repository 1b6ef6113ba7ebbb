/*
 * Lists study videos; each row has a description, an embedded player and a delete label for videos
 * the current user created. Each getView builds a fresh row, attaches a media controller to the
 * player and sets the video path. Playback starts from the play overlay. The player callback keeps
 * StudyTogetherDetailActivity.thevideoview pointing at the last started player, so starting one
 * pauses another that is still playing. Deletion sends a server request and, on success, removes
 * the index from StudyTogetherDetailActivity.videos and from this adapter.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.model.PGWorkHandleDetailBean;
import com.garbevik.heartshore.study.wediget.video.UniversalMediaController;
import com.garbevik.heartshore.study.wediget.video.UniversalVideoView;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyTogetherVideoAdapter extends BaseAdapter {

    Context mContext;
    List<PGWorkHandleDetailBean.Data.VideoBean> videos;
    /**
     * When false, no row shows the delete label.
     */
    boolean isShowDelete = true;
    int width;
    boolean firsttime = true;
    private float1 fl;

    public StudyTogetherVideoAdapter(Context context) {
        mContext = context;
        videos = new ArrayList();
        replaceAll(videos);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    public void setIsShowDelete(boolean isShowDeletet) {
        isShowDelete = isShowDeletet;
    }

    public void replaceAll(List<PGWorkHandleDetailBean.Data.VideoBean> imgs) {
        videos.clear();
        videos.addAll(imgs);
        notifyDataSetChanged();
    }

    public void remove(int count) {
        videos.remove(count);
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

    public void setFl(float1 fl) {
        this.fl = fl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater from = LayoutInflater.from(mContext);
        View v = from.inflate(R.layout.item_video, null);
        final ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        viewHolder.tv_describe = (TextView) v.findViewById(R.id.tv_describe);
        viewHolder.rl_video = (RelativeLayout) v.findViewById(R.id.rl_video);
        viewHolder.tv_del = (TextView) v.findViewById(R.id.tv_del);
        viewHolder.mVideoView = (UniversalVideoView) v.findViewById(R.id.video_view);
        viewHolder.mMediaController = (UniversalMediaController) v.findViewById(R.id.media_controller);
        viewHolder.video_detail_play_iv = (ImageView) v.findViewById(R.id.video_detail_play_iv);
        v.setTag(viewHolder);

        viewHolder.tv_describe.setText(videos.get(position).studyVideoDetail);
        final UniversalMediaController mMediaController = viewHolder.mMediaController;
        final UniversalVideoView mVideoView = viewHolder.mVideoView;
        mVideoView.setMediaController(mMediaController);
        //设置视频路径
        mVideoView.setVideoPath(videos.get(position).studyVideo);
        // The player is made non-focusable, and the controller's scale button is hidden, so the
        // row offers no scale control.
        mVideoView.setFocusable(false);
        mMediaController.mScaleButton.setVisibility(View.GONE);
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            int times=0;
            @Override
            public void onScaleChange(boolean isFullscreen) {

            }
            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                // times keeps the playback position, in milliseconds, at which this player was
                // paused.
                times=mediaPlayer.getCurrentPosition();
            }
            // Runs when a player starts. If the activity's static thevideoview holds a different
            // player that is still playing, that player is paused first, so only one video plays
            // at a time. This player then becomes the recorded one.
            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                if(StudyTogetherDetailActivity.thevideoview!=null&&StudyTogetherDetailActivity.thevideoview.isPlaying()&&StudyTogetherDetailActivity.thevideoview!=mVideoView){
                    StudyTogetherDetailActivity.thevideoview.pause();
                }
                StudyTogetherDetailActivity.thevideoview=mVideoView;
                Log.e("Ace- -", "---------------------------------------------------------onStart");
            }
            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {

            }
            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {

            }
        });
        viewHolder.video_detail_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once tapped, the overlay is hidden, and nothing in this adapter shows it again.
                mVideoView.start();
                viewHolder.video_detail_play_iv.setVisibility(View.GONE);
            }
        });

        // The delete label shows only when isShowDelete is set and the video's createUid equals
        // the current user's id as a string; otherwise it is hidden.
        if (isShowDelete && videos.get(position).createUid.equals("" + HsApplication.getInstance().getCurrentUser().getId())) {
            viewHolder.tv_del.setVisibility(View.VISIBLE);
            viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResponseDialog.showLoading((StudyTogetherDetailActivity) mContext);
                    // Videos are deleted through the same deletePhoto endpoint as photos, keyed by
                    // the item's id and the activity's uuid.
                    String url = HttpUtile.getUrl("http://api.app.example/api/core/focusstudy/deletePhoto.do") + "&uuid=" + StudyTogetherDetailActivity.uuid + "&id=" + videos.get(position).id;
                    HttpManager.getDefault().get(url, null, new IRsCallBack<PGWorkHandleDetailBean>() {
                        @Override
                        public void successful(PGWorkHandleDetailBean pgWorkHandleDetailBean, String body) {
                            Log.e("Ace- -", body);
                            if (pgWorkHandleDetailBean != null) {
                                // On code 200 the captured position is removed from the activity's
                                // static videos list and then from this adapter, so both lists
                                // must keep the same order. Other codes show the server's msg as a
                                // toast.
                                if (pgWorkHandleDetailBean.code == 200) {
                                    StudyTogetherDetailActivity.videos.remove(position);
                                    remove(position);
                                } else {
                                    ToastUtils.ShowToastMessage(pgWorkHandleDetailBean.msg, mContext);
                                }
                            }
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public boolean fail(PGWorkHandleDetailBean pgWorkHandleDetailBean, String body) {
                            // The loading dialog is closed on both the success and the failure
                            // callback.
                            ResponseDialog.closeLoading();
                            return false;
                        }
                    }, PGWorkHandleDetailBean.class);
                }
            });
        } else {
            viewHolder.tv_del.setVisibility(View.GONE);
        }
        return v;
    }

    class ViewHolder {
        TextView tv_describe, tv_del;
        RelativeLayout rl_video;
        UniversalMediaController mMediaController;
        UniversalVideoView mVideoView;
        ImageView video_detail_play_iv;
    }

    public interface float1 {
        void viewFloat(View view);
    }
}
