package com.garbevik.heartshore.utiles;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import com.garbevik.heartshore.http.net.HttpManager;

/**
 * Audio player for one URL (through the server setting) bound to a SeekBar: the bar follows the
 * position and dragging it seeks.
 */
public class Player {

    private static final String TAG = "Player";

    public MediaPlayer mediaPlayer;

    private final String url;
    private final SeekBar skbProgress;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean prepared;
    private boolean preparing;
    /** Start as soon as preparing finishes. */
    private boolean startWhenPrepared;
    /** Paused by an incoming call, to resume when the call ends. */
    private boolean pausedByCall;
    private boolean released;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (released || mediaPlayer == null) {
                return;
            }
            if (prepared && skbProgress != null) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    skbProgress.setMax(duration);
                    skbProgress.setProgress(mediaPlayer.getCurrentPosition());
                }
            }
            if (prepared && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(String url, SeekBar skbProgress) {
        this.url = HttpManager.resolve(url);
        this.skbProgress = skbProgress;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Listener listener = new Listener();
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        if (skbProgress != null) {
            skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && prepared && !released) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /** Starts playback, preparing the URL first when needed. */
    public void play() {
        if (released) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            handler.post(progressUpdater);
            return;
        }
        startWhenPrepared = true;
        if (!preparing) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                preparing = true;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                preparing = false;
                startWhenPrepared = false;
                Log.w(TAG, "cannot play " + url + ": " + e);
            }
        }
    }

    /**
     * Toggles between playing and paused. Returns true when it paused (it was playing), false when
     * it (re)started playback.
     */
    public boolean pause() {
        if (released) {
            return false;
        }
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressUpdater);
            return true;
        }
        if (preparing && startWhenPrepared) {
            startWhenPrepared = false;
            return true;
        }
        play();
        return false;
    }

    /** Stops playback and rewinds; a later play() prepares the URL again. */
    public void stop() {
        if (released) {
            return;
        }
        handler.removeCallbacks(progressUpdater);
        startWhenPrepared = false;
        pausedByCall = false;
        if (prepared || preparing) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
        }
        prepared = false;
        preparing = false;
        if (skbProgress != null) {
            skbProgress.setProgress(0);
        }
    }

    /** Stops and releases the MediaPlayer; the Player cannot be used afterwards. */
    public void release() {
        if (released) {
            return;
        }
        stop();
        released = true;
        mediaPlayer.release();
    }

    /** A call rings: pauses playback if it is playing. */
    public void callIsComing() {
        if (!released && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressUpdater);
            pausedByCall = true;
        }
    }

    /** The call ended: resumes playback paused by {@link #callIsComing()}. */
    public void callIsDown() {
        if (!released && pausedByCall) {
            pausedByCall = false;
            if (prepared) {
                mediaPlayer.start();
                handler.post(progressUpdater);
            }
        }
    }

    /** MediaPlayer events: start when prepared, keep the bar in step, reset on error. */
    private class Listener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            preparing = false;
            if (released) {
                return;
            }
            prepared = true;
            if (skbProgress != null && mp.getDuration() > 0) {
                skbProgress.setMax(mp.getDuration());
            }
            if (startWhenPrepared) {
                startWhenPrepared = false;
                mp.start();
                handler.post(progressUpdater);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.removeCallbacks(progressUpdater);
            if (skbProgress != null && prepared) {
                skbProgress.setProgress(skbProgress.getMax());
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (skbProgress != null && skbProgress.getMax() > 0) {
                skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.w(TAG, "playback error " + what + "/" + extra + " for " + url);
            handler.removeCallbacks(progressUpdater);
            prepared = false;
            preparing = false;
            startWhenPrepared = false;
            // Back to Idle so isPlaying() stays callable and a later play() prepares again.
            mp.reset();
            return true;
        }
    }
}
