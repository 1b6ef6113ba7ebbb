/*
 * A screen that plays a recorded video file named in its launching Intent, shows playback
 * progress, and lets the user either attach the clip to a study item or publish it with a title of
 * at most 50 characters. onCreate reads the path, duration and screenshot extras, wires the
 * listeners and sizes the video view; onPrepared then starts playback and the self-repeating
 * Handler message that moves the progress bar. Publishing chains two POSTs: uploadVedio sends the
 * file, and a response carrying data hands it to addDynamic, which sends the title, returned URLs,
 * screenshot and seconds. The attach path runs uploadVedioST on a new thread and appends the
 * parsed result to the static StudyTogetherDetailActivity.videos list. The text watcher sets the
 * cansend flag that the release click checks before starting the upload chain.
 */
package com.garbevik.heartshore.record.seelaw;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.model.PGWorkHandleDetailBean;
import com.garbevik.heartshore.record.seelaw.bean.VedioFabuBean;
import com.garbevik.heartshore.record.seelaw.bean.VedioUpBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.wediget.CustomLikeIOSDialog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import mabeijianxi.camera.util.DeviceUtils;
import mabeijianxi.camera.util.FileUtils;
import mabeijianxi.camera.util.StringUtils;
import mabeijianxi.camera.views.SurfaceVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for player preparation, errors, completion, info events, play state and
 * every click, so each callback below reaches the shared fields directly.
 */
public class PreViewVideoActivity extends TitleActivity implements SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnErrorListener,

        MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    private SurfaceVideoView mVideoView;
    private ImageView title_back_iv;
    private TextView video_release;
    private TextView txt_right;
    LinearLayout ll_bts, ll_add_bt;
    Button bt_bb;
    private View mLoading;
    /**
     * Set only in onPause when the video was actually playing and cleared in onResume, so a video
     * that was already paused is not restarted on return.
     */
    private boolean mNeedResume;
    private String mPath;
    private ImageView playpic_iv;
    /**
     * Assigned in onPrepared; the Handler reads its position, and it only starts looping after
     * this field is set.
     */
    private MediaPlayer mp;
    private ProgressBar seekbar_sbr;
    private String videoUri;
    private String videoScreenshot;
    private EditText et_send_content;
    /**
     * Written by the text watcher on each edit and read by the release click.
     */
    private Boolean cansend = false;
    /**
     * Clip length from the "video_time" extra, 0 if absent, later sent as the "seconds" field when
     * publishing.
     */
    private int vedio_time;
    /**
     * Created on the thread that constructs the activity, so progress updates run on the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    seekbar_sbr.setProgress(mp.getCurrentPosition());
                }
            }
            // The message reposts itself every 30 ms whatever its content, so the single
            // sendEmptyMessage in onPrepared starts a loop that runs until onDestroy removes its
            // messages; progress is only written while the video is playing.
            handler.sendEmptyMessageDelayed(0, 30);
            //每隔30毫秒，发送一个消息到主线程
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vedio_preview);
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        vedio_time = intent.getIntExtra("video_time", 0);
        videoScreenshot = intent.getStringExtra("video_screenshot");

        // Without a video path the activity finishes and every view field stays null, which is why
        // onResume, onPause and onDestroy test mVideoView before use.
        if (StringUtils.isEmpty(videoUri)) {
            finish();
        } else {
            // Logs the formatted size; if nothing exists at the path, getFileSize creates an empty
            // file there and reports 0.
            System.out.println(getFileOrFilesSize(videoUri) + "视频大小" + vedio_time + "s");
            mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);
            txt_right = (TextView) findViewById(R.id.title_right_tv);
            txt_right.setOnClickListener(this);
            title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
            title_back_iv.setOnClickListener(this);
            seekbar_sbr = (ProgressBar) findViewById(R.id.seekbar_sbr);
            ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
            ll_add_bt = (LinearLayout) findViewById(R.id.ll_add_bt);
            ll_add_bt.setOnClickListener(this);
            bt_bb = (Button) findViewById(R.id.bt_bb);
            bt_bb.setOnClickListener(this);
            video_release = (TextView) findViewById(R.id.video_release);
            et_send_content = (EditText) findViewById(R.id.et_send_content);
            et_send_content.addTextChangedListener(new EditChangedListener());
            // When the static isWorking flag is set, the attach button bar replaces the publish
            // bar.
            if (StudyTogetherDetailActivity.isWorking) {
                ll_add_bt.setVisibility(View.VISIBLE);
                ll_bts.setVisibility(View.GONE);
            }
            int hight = getScreenWidth(this);
            // Height keeps a 360:385 width-to-height ratio; multiplying before dividing keeps
            // precision, e.g. 1080 px wide gives 1080 * 385 / 360 = 1155 px.
            int videoHight = hight * 385 / 360;
            mVideoView.getLayoutParams().height = videoHight;
            mVideoView.requestLayout();
            mLoading = findViewById(R.id.loading);

            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnPlayStateListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setOnClickListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnCompletionListener(this);
            video_release.setOnClickListener(this);
            findViewById(R.id.root).setOnClickListener(this);
            mVideoView.setVideoPath(videoUri);
            // Release stays disabled and gray until the text watcher sees input.
            video_release.setEnabled(false);
            video_release.setBackgroundResource(R.drawable.grays_rounds);
        }
    }

    /**
     * Sums a folder recursively or measures a single file; any exception is logged and leaves the
     * size at 0, which formats as "0B".
     */
    public static String getFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {

            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return FormetFileSize(blockSize);
    }

    /**
     * 获取文件大小，文件不存在时会创建该文件
     */
    private static long getFileSize(File file) throws Exception {
        // Size comes from FileInputStream.available(); the stream is closed in finally even if
        // that call throws.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹的大小
     */
    private static long getFileSizes(File f) throws Exception {
        // If listFiles returns null the loop throws, and getFileOrFilesSize's catch turns that
        // into a size of 0.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    private static String FormetFileSize(long fileS) {
        // "#.00" always prints two decimals: 512 bytes gives "512.00B", 1536 gives 1.5 and
        // "1.50KB", 5242880 gives "5.00MB".
        DecimalFormat df = new DecimalFormat("#.00");

        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        String fileSizeString;
        // Each step divides by the next power of 1024, so the unit chosen is the largest one the
        // value reaches.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Returns the width in pixels of the default display in its current orientation.
     */
    public int getScreenWidth(Activity context) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Display mDisplay = context.getWindowManager().getDefaultDisplay();
        mDisplay.getMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            // A player released after completion must be reopened; otherwise a paused one can
            // simply resume.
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
        // The view is released and nulled before the Handler queue is cleared; the Handler's null
        // check covers a message that runs in between.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        // Removing all messages ends the 30 ms progress loop; without it the Handler would keep
        // reposting after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts at the device's current volume rather than the player default.
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));// 获取硬件设备的当前音量

        mVideoView.start();
        this.mp = mp;
        // Setting max to the duration in milliseconds lets getCurrentPosition be written to the
        // bar unchanged.
        seekbar_sbr.setMax(mp.getDuration());
        // The single empty message starts the repeating progress update.
        handler.sendEmptyMessage(0);
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys go to the video view and are still passed to super, so normal key handling
        // continues.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
    }

    /**
     * Any playback error closes the screen; returning false means, by MediaPlayer's contract, that
     * the completion listener is also called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {

        }
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Back arrow asks for confirmation, bt_bb attaches the clip, the right title text leaves
        // the file in place as a draft, and video_release starts publishing.
        switch (v.getId()) {
            case R.id.title_back_iv:
                hesitate();
                break;
            case R.id.bt_bb:
                // The loading dialog is shown before the thread starts and closed only in the
                // upload callbacks.
                if (!ResponseDialog.isshowing()) {
                    ResponseDialog.showLoading(PreViewVideoActivity.this);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadVedioST();
                    }
                }).start();
                break;
            case R.id.title_right_tv:
                ToastUtils.showCustomToast(this, "", R.drawable.copy_ok, "已存入草稿箱", "");
                finish();
                break;
            case R.id.video_release:
                // Disabled at once to block repeat taps; every branch that does not start the
                // upload re-enables it.
                video_release.setEnabled(false);
                if (et_send_content.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowToastMessage("请填写发布内容", PreViewVideoActivity.this);
                    video_release.setEnabled(true);
                    return;
                }
                // cansend is false for empty text, so this check also rejects a title the watcher
                // has just emptied.
                if (cansend) {
                    uploadVedio();
                } else {
                    video_release.setEnabled(true);
                    ToastUtils.ShowToastMessage("发布内容超过限制50字", PreViewVideoActivity.this);
                }
                break;
        }
    }

    private void uploadVedioST() {
        // The request URL comes from HttpUtile.getUrl through this HttpParams, while the body
        // fields go on the second HttpParams built from the bare address.
        HttpParams httpParams = new HttpParams(HttpUtile.getUrl("http://api.app.example/api/core/focusstudy/uploadVideo.do"));
        String url = httpParams.toString();
        HttpUtils httpUtils = HttpUtils.getInstance();
        HttpParams hp = new HttpParams("http://api.app.example/api/core/focusstudy/uploadVideo.do");
        // Sends the video file, the typed text and the static uuid of the current study item.
        hp.addBodyParameter("vedio", new File(videoUri));
        hp.addBodyParameter("studyVideoDetail", et_send_content.getText() + "");
        hp.addBodyParameter("uuid", StudyTogetherDetailActivity.uuid);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, hp, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {

                String ss = (String) responseInfo.result;
                Log.e("Ace- -s", ss);
                // Success is judged by the raw response containing "true"; only then is its "data"
                // member parsed.
                if (ss.contains("true")) {
                    try {
                        JSONObject j = new JSONObject(ss);
                        // The parsed bean is appended to the static videos list, then the dialog
                        // closes and the screen finishes.
                        final PGWorkHandleDetailBean.Data.VideoBean bean = new Gson().fromJson(j.getString("data"), PGWorkHandleDetailBean.Data.VideoBean.class);
                        StudyTogetherDetailActivity.videos.add(bean);
                        ToastUtils.showCustomToast(PreViewVideoActivity.this, "添加成功", R.drawable.copy_ok, "", "");
                        ResponseDialog.closeLoading();
                        finish();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ToastUtils.ShowToastMessage("上传失败", PreViewVideoActivity.this);
                        ResponseDialog.closeLoading();
                    }
                } else {
                    Log.i("LawyerActivity", "onSuccess上传失败");
                    ToastUtils.ShowToastMessage("上传失败", PreViewVideoActivity.this);
                    ResponseDialog.closeLoading();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("Ace- -", msg + "");
                ToastUtils.ShowToastMessage("上传失败", PreViewVideoActivity.this);
                ResponseDialog.closeLoading();
            }

        });
    }

    private void uploadVedio() {
        // First of two requests: the response must carry the stored video URLs before publishing
        // can start.
        HttpParams httpParams = new HttpParams(HttpUtile.getUrl("http://api.app.example/api/study/svideo/upload2.do"));
        String url = httpParams.toString();
        HttpUtils httpUtils = HttpUtils.getInstance();
        HttpParams hp = new HttpParams("http://api.app.example/api/study/svideo/upload2.do");
        hp.addBodyParameter("vedio", new File(videoUri));
        // The dialog is opened only if none is showing, so one dialog spans both chained requests.
        if (!ResponseDialog.isshowing()) {
            ResponseDialog.showLoading(PreViewVideoActivity.this, "正在上传视频");
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, url, hp, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                VedioUpBean vedioUpBean = new Gson().fromJson(String.valueOf(responseInfo.result), VedioUpBean.class);
                // A null data member is treated as failure; on success the dialog stays open for
                // addDynamic.
                if (vedioUpBean.data != null) {
                    addDynamic(vedioUpBean.data);
                } else {
                    ToastUtils.ShowToastMessage("上传失败", PreViewVideoActivity.this);
                    ResponseDialog.closeLoading();
                    // Re-enables release so the user can retry after a failed upload.
                    video_release.setEnabled(true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.ShowToastMessage("上传失败", PreViewVideoActivity.this);
                ResponseDialog.closeLoading();
                video_release.setEnabled(true);
            }
        });
    }

    private void addDynamic(VedioUpBean.VedioUploadBean data) {
        String url1 = "http://api.app.example/api/study/svideo/publish.do";
        // httpParams1 supplies the request URL and httpParams the form body, as in the two upload
        // methods.
        HttpParams httpParams1 = new HttpParams(HttpUtile.getUrl(url1));
        HttpParams httpParams = new HttpParams(url1);
        HttpUtils httpUtils = HttpUtils.getInstance();
        httpParams.addBodyParameter("title", et_send_content.getText() + "");
        // Passes both URLs from the upload response, together with the screenshot file from the
        // "video_screenshot" extra.
        httpParams.addBodyParameter("videoUrl", data.videoUrl);
        httpParams.addBodyParameter("originUrl", data.originUrl);
        httpParams.addBodyParameter("file", new File(videoScreenshot));
        httpParams.addBodyParameter("seconds", vedio_time + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams1.toString(), httpParams, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                VedioFabuBean vedioFabuBean = new Gson().fromJson((String) responseInfo.result, VedioFabuBean.class);
                // Publishing succeeds only when both data is present and result is true; every
                // other case shows the failure toast and re-enables release.
                if (vedioFabuBean.getData() != null) {
                    if (vedioFabuBean.getResult()) {
                        ToastUtils.showCustomToast(PreViewVideoActivity.this, "发布成功", R.drawable.copy_ok, "正在等待审核", "");
                        ResponseDialog.closeLoading();
                        // Static flags tell the list screen and the tab fragment to reload their
                        // videos.
                        SeeLawListActivity.refreshVideo = true;
                        TabSeeLawFragment.upDataRefresh = true;
                        // Also closes the earlier PreViewAndPublishVideoActivity if it is still
                        // alive, so both screens leave together.
                        if (PreViewAndPublishVideoActivity.instance != null && !PreViewAndPublishVideoActivity.instance.isFinishing()) {
                            PreViewAndPublishVideoActivity.instance.finish();
                        }
                        finish();
                    } else {
                        Toast.makeText(PreViewVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        ResponseDialog.closeLoading();
                        video_release.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PreViewVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    ResponseDialog.closeLoading();
                    video_release.setEnabled(true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(PreViewVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                ResponseDialog.closeLoading();
                video_release.setEnabled(true);
            }

        });
    }

    /**
     * 验证参数
     */
    private boolean validate() {
        // Returns false and shows the same prompt as the release click when the trimmed title is
        // empty.
        boolean result = true;
        Editable name = et_send_content.getText();
        if (name.toString().trim().length() == 0) {
            String message = "请填写发布内容";
            result = false;
            ToastUtils.ShowToastMessage(message, this);
        }
        return result;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Fills the bar at the end unless the screen is closing; the video is reopened either way
        // so it can play again.
        if (!isFinishing()) {
            seekbar_sbr.setProgress(mp.getDuration());
        }
        mVideoView.reOpen();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Once the first frame renders, the background drawn before playback is cleared;
            // setBackground needs API 16, older versions use setBackgroundDrawable.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView.setBackground(null);
                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            // Playback pauses while the player buffers and resumes when buffering ends, unless the
            // activity is finishing.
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
        }
        // Returning false reports the info events as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title back arrow instead of closing at
        // once.
        hesitate();
    }

    private void hesitate() {


        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("该视频还没有保存，确定要放弃吗");
        // The positive button only dismisses the dialog and keeps the recording.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确认放弃",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming deletes the recording directory named by the
                        // "output_directory" extra before closing the screen.
                        FileUtils.deleteDir(getIntent().getStringExtra("output_directory"));
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.create(false)

                .show();


    }

    /**
     * Caps the title at max characters and keeps cansend and the release button in step with the
     * text.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int before;
        private int insertCur;
        private int end;
        private int editEnd;// 编辑框的选区结束位置
        private int max = 50;// 设置文本的最大长度

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Length before the edit; afterTextChanged uses it to find where the allowed input
            // ends.
            before = et_send_content.getText().toString().length();
            System.out.println(start + "======" + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            temp = s;
            // Index of the last inserted character, e.g. start 3 with count 2 gives 4.
            end = start + count - 1;
            // Where the current insertion began, used to place the over-limit cut.
            insertCur = start;
            System.out.println(start + "======PP" + count);
            // Publishing is enabled when characters were inserted, or when text remains after the
            // change; a change that inserts nothing and leaves the field empty disables it.
            if (count > 0) {
                video_release.setEnabled(true);
                video_release.setBackgroundResource(R.drawable.reds_round);
            } else if (s.length() > 0) {
                video_release.setEnabled(true);
                video_release.setBackgroundResource(R.drawable.reds_round);
            } else {
                video_release.setEnabled(false);
                video_release.setBackgroundResource(R.drawable.grays_rounds);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_send_content.getSelectionStart();
            editEnd = et_send_content.getSelectionEnd();
            // Deletes from insertCur + max - before to the cursor: with 45 characters and 10
            // pasted at the end, before is 45 and insertCur is 45, so characters 50 to 55 go and
            // 50 remain.
            if (temp.length() > max) {
                et_send_content.getSelectionEnd();
                // 删除超出最大长度的那部分输入
                s.delete(insertCur + max - before, editEnd);
                // setTextKeepState puts the shortened text back while keeping the cursor state.
                et_send_content.setTextKeepState(s);
                // The limit toast is shown only on the publish path, not while attaching to a
                // study item.
                if (!StudyTogetherDetailActivity.isWorking) {
                    ToastUtils.ShowToastMessage("标题限50字内", PreViewVideoActivity.this);
                }
                cansend = false;
            }
            // Decides cansend from temp alone, so it ends false only for empty text and overrides
            // the false set just above whenever temp is non-empty.
            if (temp.length() == 0) {
                cansend = false;
            } else {
                cansend = true;
            }
        }
    }
}
