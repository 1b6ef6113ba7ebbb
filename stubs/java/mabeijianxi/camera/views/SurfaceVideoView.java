// Stand-in for the small-video recorder SDK (mabeijianxi.camera); the camera is a device.
package mabeijianxi.camera.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * Stand-in for the small-video recorder SDK's SurfaceVideoView (mabeijianxi.camera.views): Android's
 * VideoView with the play-state listener, volume, release and re-open calls that the preview screens use.
 */
public class SurfaceVideoView extends VideoView {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private OnPlayStateListener mOnPlayStateListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer mPlayer;
    private String mPath;
    private boolean mReleased = true;
    private float mVolume = -1f;

    public SurfaceVideoView(Context context) {
        super(context);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                mReleased = false;
                if (mOnSeekCompleteListener != null) {
                    mp.setOnSeekCompleteListener(mOnSeekCompleteListener);
                }
                if (mVolume >= 0f) {
                    applyVolume();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyState(false);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        mOnPlayStateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
        if (mPlayer != null) {
            mPlayer.setOnSeekCompleteListener(l);
        }
    }

    @Override
    public void setVideoPath(String path) {
        mPath = path;
        mReleased = false;
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        notifyState(true);
    }

    @Override
    public void pause() {
        super.pause();
        notifyState(false);
    }

    /** True when there is no open player (never opened, or released). */
    public boolean isRelease() {
        return mReleased;
    }

    /** Opens the last video again from its start (after {@link #release()} or at its end). */
    public void reOpen() {
        if (mPath != null) {
            setVideoPath(mPath);
        }
    }

    /** Stops playback and frees the player. */
    public void release() {
        super.stopPlayback();
        mPlayer = null;
        mReleased = true;
        notifyState(false);
    }

    /** Sets the player volume (0..1). */
    public void setVolume(float volume) {
        mVolume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (mPlayer != null) {
            try {
                mPlayer.setVolume(mVolume, mVolume);
            } catch (IllegalStateException ignored) {
                // The player was released meanwhile.
            }
        }
    }

    /** The music stream's volume as a fraction of its maximum. */
    public static float getSystemVolumn(Context context) {
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (max > 0) {
                    return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / max;
                }
            }
        }
        return 0.5f;
    }

    /**
     * Follows the volume keys: once the system has changed the music volume (on key up), the player takes
     * the new level. Returns false, so the key still gets its default handling.
     */
    public boolean dispatchKeyEvent(Context context, KeyEvent event) {
        int code = event.getKeyCode();
        if ((code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)
                && event.getAction() == KeyEvent.ACTION_UP) {
            setVolume(getSystemVolumn(context));
        }
        return false;
    }

    private void notifyState(boolean playing) {
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStateChanged(playing);
        }
    }
}
