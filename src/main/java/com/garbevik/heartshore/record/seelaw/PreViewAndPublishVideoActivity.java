/*
 * Previews a freshly recorded short video and publishes it with a title of at most 50 characters.
 * onCreate reads the video path, duration, screenshot and output directory from the launching
 * intent and starts loading the video. onPrepared then starts playback and a main-thread handler
 * loop that copies the play position into the progress bar until onDestroy. Publishing is two
 * chained POST requests: uploadVedio sends the video file, and on a usable response addDynamic
 * sends the title, the returned URLs, the screenshot and the duration. The publish button stays
 * disabled while a request is in flight, and a TextWatcher keeps the cansend flag that gates
 * publishing.
 */
package com.garbevik.heartshore.record.seelaw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.utilhttp.HttpParams;
import com.garbevik.heartshore.http.net.utilhttp.HttpUtils;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.record.seelaw.bean.VedioFabuBean;
import com.garbevik.heartshore.record.seelaw.bean.VedioUpBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.CustomLikeIOSDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import mabeijianxi.camera.util.DeviceUtils;
import mabeijianxi.camera.util.FileUtils;
import mabeijianxi.camera.util.StringUtils;
import mabeijianxi.camera.views.SurfaceVideoView;

/**
 * 小视频预览界面
 */
public class PreViewAndPublishVideoActivity extends TitleActivity implements SurfaceVideoView.OnPlayStateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
    private MediaPlayer mp;
    private ProgressBar seekbar_sbr;
    private SurfaceVideoView mVideoView;
    /**
     * Static handle to the most recently created preview, set in onCreate and cleared in
     * onDestroy; addDynamic finishes it on success along with this instance.
     */
    public static PreViewAndPublishVideoActivity instance = null;
    private ImageView playpic_iv;
    private String videoUri;
    private String videoScreenshot;
    private EditText et_send_content;
    /**
     * Set by onPause only when the video was playing, so onResume restarts playback only in that
     * case, clearing the flag first.
     */
    private boolean mNeedResume;
    private Timer mTimer;
    private LinearLayout back_lyt;
    private View mLoading;
    private View mPlayerStatus;
    private TextView txt_right;
    private TextView publish_tv;
    private ImageView title_right_tv;
    private TextView title_back_iv;
    private AlertDialog dialog;
    private String filepath;
    private String mPath;
    private TimerTask mTimerTask;
    /**
     * Duration from the "video_time" extra, 0 when absent, sent unchanged as the "seconds" field
     * when publishing.
     */
    private int vedio_time;
    /**
     * Publish gate written by EditChangedListener on each edit; it starts false, so an untouched
     * title cannot be sent, and onClick rejects an empty title before checking it.
     */
    private Boolean cansend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        vedio_time = intent.getIntExtra("video_time", 0);
        videoScreenshot = intent.getStringExtra("video_screenshot");
        filepath = intent.getStringExtra("output_directory");
        // Without a video path the activity finishes before inflating its layout, so mVideoView
        // stays null; onResume, onPause and onDestroy check for null to cover this case.
        if (StringUtils.isEmpty(videoUri)) {
            finish();
        } else {
            setContentView(R.layout.vedio_previewandpublish);
            instance = this;
            seekbar_sbr = findViewById(R.id.seekbar_sbr);

            mVideoView = findViewById(R.id.videoview);
            back_lyt = findViewById(R.id.back_lyt);
            back_lyt.setOnClickListener(this);
            publish_tv = findViewById(R.id.publish_tv);
            publish_tv.setOnClickListener(this);
            title_right_tv = findViewById(R.id.title_right_tv);
            title_right_tv.setOnClickListener(this);
            int ScreenWidth = getScreenWidth(this);
            et_send_content = findViewById(R.id.et_send_content);
            et_send_content.addTextChangedListener(new EditChangedListener());
            // video height keeps a 360:385 ratio to the screen width
            int videoHight = ScreenWidth * 385 / 360;
            // For a 1080-pixel-wide screen the integer math gives 1080 * 385 / 360 = 1155 pixels;
            // multiplying first keeps the ratio from being truncated to 1.
            mVideoView.getLayoutParams().height = videoHight;
            mVideoView.requestLayout();
            mLoading = findViewById(R.id.loading);
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnPlayStateListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setOnClickListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnSeekCompleteListener(this);
            mVideoView.setVideoPath(videoUri);
        }
    }

    /**
     * Fills a new DisplayMetrics from the default display and returns its width in pixels; used
     * here only to size the video view.
     */
    public int getScreenWidth(Activity context) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            // A view that reports itself released is reopened; otherwise the paused playback
            // simply continues.
            if (mVideoView.isRelease()) {
                mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {

        // Released before super.onDestroy. Nulling the field keeps onResume from touching it; the
        // progress loop ends when the handler's messages are removed below.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        // A null token removes every pending message and callback, whatever its what value.
        handler.removeCallbacksAndMessages(null);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Volume is taken from the current system volume each time the video is prepared.
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        mVideoView.start();
        // The player is kept so the handler can read its position; the bar's max is the duration
        // in milliseconds, so position and max share a unit.
        this.mp = mp;
        seekbar_sbr.setMax(mp.getDuration());
        // Starts the progress loop that handleMessage keeps reposting.
        handler.sendEmptyMessage(0);
        mLoading.setVisibility(View.GONE);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys go to the view and are then still handed to the default handling,
                // because the method returns super's result instead of consuming them.
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    // polls the playback position every 30 ms to update the progress bar
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    // The position is copied only while playing, so a paused video leaves the bar
                    // where it was.
                    seekbar_sbr.setProgress(mp.getCurrentPosition());

                }
            }
            // Reposted after every message, even while paused, so the loop started in onPrepared
            // keeps running on the main thread until onDestroy removes its messages.
            handler.sendEmptyMessageDelayed(0, 30);
        }
    };

    @Override
    public void onStateChanged(boolean isPlaying) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {
        }
        // Any playback error closes the preview; returning false reports the error as unhandled,
        // and onCompletion's isFinishing check then skips its work if it still runs.
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.title_right_tv:
                showDelDialog();

                break;
            case R.id.publish_tv:
                // Disabled first to block repeated taps; each rejecting branch below enables it
                // again, and the request callbacks do so on failure.
                publish_tv.setEnabled(false);
                if (et_send_content.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowToastMessage("请填写发布内容", PreViewAndPublishVideoActivity.this);
                    publish_tv.setEnabled(true);
                } else {
                    // cansend holds the watcher's last result; when it is false the button is
                    // enabled again and a length-limit hint is shown.
                    if (cansend) {
                        uploadVedio();
                    } else {
                        publish_tv.setEnabled(true);
                        ToastUtils.ShowToastMessage("发布内容超过限制50字", PreViewAndPublishVideoActivity.this);
                    }


                }
                break;
        }
    }


    /**
     * Confirmation before discarding: the positive button only closes the dialog, while the
     * negative one deletes the recording's output directory and closes the preview.
     */
    private void showDelDialog() {

        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(PreViewAndPublishVideoActivity.this);
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FileUtils.deleteDir(filepath);
                dialog.dismiss();
                finish();
            }
        });
        builder.create(false).show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isFinishing()) {
            // The bar is set to full length because the polling loop stops updating once playback
            // ends, then the view reopens the file.
            seekbar_sbr.setProgress(mp.getDuration());
            mVideoView.reOpen();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // On the first rendered frame the view's background is cleared, with setBackground on
            // Jelly Bean and later and setBackgroundDrawable on older versions.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView.setBackground(null);
                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            // Playback is paused while the player buffers and started again when buffering ends,
            // unless the activity is already finishing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    mVideoView.start();
                }
                break;
            default:
                break;
        }
        // Returning false leaves every info event marked as not handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the preview directly, with no prompt and no deletion.
        finish();
    }

    /**
     * The exit prompt is built once and kept in the dialog field, so later calls show the same
     * non-cancelable dialog; its confirm button reads the output directory from the intent again,
     * deletes it and finishes.
     */
    private void hesitate() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.hint)
                    .setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("unused")
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                            String outputDirectory = PreViewAndPublishVideoActivity.this.getIntent().getStringExtra("output_directory");
                            FileUtils.deleteDir(outputDirectory);
                            PreViewAndPublishVideoActivity.this.finish();
                        }
                    })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false)
                    .show();
        } else {
            dialog.show();
        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }


    private void uploadVedio() {
        if (Util.isNetAvailable(this)) {

            // The request URL comes from HttpUtile.getUrl, while a second HttpParams built from
            // the plain address carries the multipart body; send receives both.
            HttpParams httpParams = new HttpParams(HttpUtile.getUrl("http://api.videoapp.example/api/study/svideo/upload2.do"));
            String url = httpParams.toString();
            HttpUtils httpUtils = HttpUtils.getInstance();
            HttpParams hp = new HttpParams("http://api.videoapp.example/api/study/svideo/upload2.do");

            // The recorded file at videoUri is sent as the "vedio" body part.
            hp.addBodyParameter("vedio", new File(videoUri));
            // The check keeps a second loading dialog from opening over one that is already
            // showing.
            if (!ResponseDialog.isshowing()) {
                ResponseDialog.showLoading(this, "正在上传视频");
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, url, hp, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {

                    // The result is turned into a string and parsed; a missing bean or missing
                    // data counts as failure, which shows a toast, closes the loading dialog and
                    // enables the button again.
                    VedioUpBean vedioUpBean = new Gson().fromJson(String.valueOf(responseInfo.result), VedioUpBean.class);
                    if (vedioUpBean == null || vedioUpBean.data == null) {
                        Toast.makeText(PreViewAndPublishVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        ResponseDialog.closeLoading();
                        publish_tv.setEnabled(true);
                        return;
                    }
                    // The loading dialog stays open through the second request and is closed by
                    // addDynamic's callbacks.
                    addDynamic(vedioUpBean.data);


                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ResponseDialog.closeLoading();
                    publish_tv.setEnabled(true);
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            publish_tv.setEnabled(true);
        }
    }


    private void addDynamic(VedioUpBean.VedioUploadBean data) {
        HttpParams httpParams1 = new HttpParams(HttpUtile.getUrl("http://api.videoapp.example/api/study/svideo/publish.do"));
        HttpParams httpParams = new HttpParams("http://api.videoapp.example/api/study/svideo/publish.do");
        HttpUtils httpUtils = HttpUtils.getInstance();
        // The title is the raw editor text, not trimmed, even though onClick checked only the
        // trimmed length.
        httpParams.addBodyParameter("title", et_send_content.getText() + "");
        httpParams.addBodyParameter("videoUrl", data.videoUrl);
        httpParams.addBodyParameter("originUrl", data.originUrl);
        // The cover image from the "video_screenshot" extra is sent as the "file" part, next to
        // the two URLs returned by the upload.
        httpParams.addBodyParameter("file", new File(videoScreenshot));
        httpParams.addBodyParameter("seconds", vedio_time + "");


        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams1.toString(), httpParams, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                VedioFabuBean vedioFabuBean = new Gson().fromJson((String) responseInfo.result, VedioFabuBean.class);
                // A response with data but a false result shows a failure message and closes the
                // loading dialog.
                if (vedioFabuBean.getData() != null) {
                    // On success a custom toast reports that the post awaits review, the loading
                    // dialog closes, and static refresh flags are set on the list activity and the
                    // tab fragment before the preview finishes.
                    if (vedioFabuBean.getResult()) {

                        ToastUtils.showCustomToast(PreViewAndPublishVideoActivity.this, "发布成功", R.drawable.copy_ok, "正在等待审核", "");
                        ResponseDialog.closeLoading();
                        SeeLawListActivity.refreshVideo = true;
                        TabSeeLawFragment.upDataRefresh = true;
                        if (instance != null && !instance.isFinishing()) {
                            instance.finish();
                        }
                        finish();

                    } else {
                        Toast.makeText(PreViewAndPublishVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        ResponseDialog.closeLoading();
                        publish_tv.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PreViewAndPublishVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    ResponseDialog.closeLoading();
                    publish_tv.setEnabled(true);
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(PreViewAndPublishVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                ResponseDialog.closeLoading();
                publish_tv.setEnabled(true);
            }
        });
    }


    /**
     * Cuts the title back to 50 characters after each edit and recomputes cansend from the
     * resulting text.
     */
    private class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int max = 50;//最大字符长度
        private int end;
        private int insertCur;
        private int before;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Length before the edit, used in afterTextChanged to work out how many inserted
            // characters still fit.
            before = et_send_content.getText().toString().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            end = start + count - 1;
            // Where the current insertion began, which is the start point for the truncation.
            insertCur = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_send_content.getSelectionStart();
            editEnd = et_send_content.getSelectionEnd();
            // Example: with 48 characters, pasting 5 at position 10 gives 53; st = 10 + 50 - 48 =
            // 12, and deleting from 12 to the cursor at 15 keeps 2 of the pasted characters,
            // leaving 50.
            if (temp.length() > max) {

                editEnd = et_send_content.getSelectionEnd();
                int st = insertCur + max - before;
                s.delete(st, editEnd);
                // setTextKeepState writes the shortened text back while keeping the editor's
                // state.
                et_send_content.setTextKeepState(s);
                ToastUtils.ShowToastMessage("标题限50字内", PreViewAndPublishVideoActivity.this);
                cansend = false;

            }
            // The final flag depends only on whether the text is empty, and this check runs after
            // the truncation branch.
            if (temp.length() == 0) {
                cansend = false;
            } else {
                cansend = true;
            }
        }
    }

}
