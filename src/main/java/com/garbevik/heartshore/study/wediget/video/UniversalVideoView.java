package com.garbevik.heartshore.study.wediget.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * A VideoView that drives a UniversalMediaController (play/pause, seek, loading, full screen) and
 * reports start, pause, buffering and full-screen changes to a VideoViewCallback.
 */
public class UniversalVideoView extends VideoView {

    /** What the screen hears from the player. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController mediaController;
    private VideoViewCallback videoViewCallback;
    /** The player of the current video once it is prepared; null before. */
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    private MediaPlayer.OnPreparedListener userPreparedListener;
    private MediaPlayer.OnCompletionListener userCompletionListener;
    private MediaPlayer.OnErrorListener userErrorListener;
    private MediaPlayer.OnInfoListener userInfoListener;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (mediaController != null) {
                    mediaController.hideLoading();
                    mediaController.updatePausePlay();
                    mediaController.updateProgress();
                }
                if (userPreparedListener != null) {
                    userPreparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaController != null) {
                    mediaController.updatePausePlay();
                    mediaController.show(0);
                }
                if (userCompletionListener != null) {
                    userCompletionListener.onCompletion(mp);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaController != null) {
                    mediaController.hideLoading();
                    mediaController.updatePausePlay();
                }
                return userErrorListener != null && userErrorListener.onError(mp, what, extra);
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mediaController != null) {
                        mediaController.showLoading();
                    }
                    if (videoViewCallback != null) {
                        videoViewCallback.onBufferingStart(mp);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mediaController != null) {
                        mediaController.hideLoading();
                    }
                    if (videoViewCallback != null) {
                        videoViewCallback.onBufferingEnd(mp);
                    }
                }
                return userInfoListener != null && userInfoListener.onInfo(mp, what, extra);
            }
        });
    }

    /** Attaches the controller; it then shows this view's state and drives it. */
    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.updateScaleButton(fullscreen);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void setVideoURI(Uri uri) {
        mediaPlayer = null;
        super.setVideoURI(uri);
        if (mediaController != null) {
            mediaController.reset();
        }
    }

    /** Starts or resumes; onStart is reported once the player really plays. */
    @Override
    public void start() {
        super.start();
        if (mediaController != null) {
            if (mediaPlayer == null) {
                mediaController.showLoading();
            }
            mediaController.updatePausePlay();
            mediaController.show(UniversalMediaController.DEFAULT_TIMEOUT);
        }
        if (mediaPlayer != null && isPlaying() && videoViewCallback != null) {
            videoViewCallback.onStart(mediaPlayer);
        }
    }

    /** Pauses; onPause is reported when it was playing. */
    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (mediaController != null) {
            mediaController.updatePausePlay();
            mediaController.show(0);
        }
        if (wasPlaying && mediaPlayer != null && videoViewCallback != null) {
            videoViewCallback.onPause(mediaPlayer);
        }
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        if (mediaController != null) {
            mediaController.updateProgress();
        }
    }

    /**
     * Enters or leaves full screen: hides or shows the status bar of the activity, updates the
     * controller's scale button and reports onScaleChange, on which the screen resizes the
     * player's container.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mediaController != null) {
            mediaController.updateScaleButton(fullscreen);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        userPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        userCompletionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        userErrorListener = l;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        userInfoListener = l;
    }

    /** A tap on the picture shows or hides the controller. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mediaController != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mediaController.toggle();
        }
        return mediaController != null || super.onTouchEvent(ev);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
