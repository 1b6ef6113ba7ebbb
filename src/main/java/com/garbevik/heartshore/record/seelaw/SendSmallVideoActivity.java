/*
 * Collects a title for a recorded short video and publishes it in two POST requests that run one
 * after the other. The video path, screenshot path and duration arrive as intent extras. A title
 * watcher caps input at 50 characters and flips the send flag and the button colour, and a send
 * tap goes ahead only when that flag is set and the trimmed title is non-empty. The first request
 * uploads the video file, and its success callback passes the returned data to addDynamic, which
 * sends the title, the returned URLs, the screenshot and the duration. One loading dialog covers
 * both requests and is closed on each failure path or on a successful publish.
 */
package com.garbevik.heartshore.record.seelaw;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;

public class SendSmallVideoActivity extends TitleActivity implements View.OnClickListener {
    private String videoUri;
    private TextView tv_send;
    private EditText et_send_content;
    private ImageView iv_video_screenshot;
    private String videoScreenshot;
    /**
     * Duration read from the "video_time" extra, defaulting to 0 when absent, and sent as the
     * "seconds" field when publishing.
     */
    private int vedio_time;
    private LinearLayout back_lyt;
    /**
     * Written only by the text watcher: true once the title field holds any character, false when
     * it is empty; send taps are ignored while it is false.
     */
    private Boolean cansend =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initEvent, because both use views that initView
        // looks up.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_send.setOnClickListener(this);
        et_send_content.setOnClickListener(this);
        iv_video_screenshot.setOnClickListener(this);
        back_lyt.setOnClickListener(this);
    }

    /**
     * Marked for API 16 because View.setBackground was added at that level.
     */
    @TargetApi(16)
    private void initData() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        vedio_time = intent.getIntExtra("video_time",0);
        videoScreenshot = intent.getStringExtra("video_screenshot");
        // The screenshot is decoded at full size from the path in the intent and shown as the
        // image view's background.
        Bitmap b1 = BitmapFactory.decodeFile(videoScreenshot);
        iv_video_screenshot.setBackground(new BitmapDrawable(getResources(), b1));
    }

    private void initView() {
        setContentView(R.layout.sendsmallvedio_layout);
        tv_send = (TextView) findViewById(R.id.title_right_tv);
        et_send_content = (EditText) findViewById(R.id.et_send_content);
        et_send_content.addTextChangedListener(new EditChangedListener());
        iv_video_screenshot = (ImageView) findViewById(R.id.iv_video_screenshot);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt://返回按钮
                hesitate();
                break;
            case R.id.title_right_tv://发布动态
                // While the field is empty this returns before validate runs, so no toast is shown
                // for that case.
                if(cansend == false){
                    return;
                }
                if(validate() == true){
                    //发布视频
                    uploadVedio();
                }
                break;
        }
    }

    /**
     * Returns false and shows a toast only when the trimmed title is empty: "   " trims to "" and
     * fails, while " a " passes. An exception while reading the text leaves ret true, so
     * publishing still goes ahead.
     */
    private boolean validate() {
        String errord="";
        boolean ret = true;
        try {
            String name = et_send_content.getText().toString().trim();
            if (name.length() == 0) {
                errord = "请填写标题";
                ret = false;
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getName(), "validate ==>" + ex.getMessage());
        } finally {
            // Run from finally so the toast appears for the empty-title case after ret was set
            // inside try.
            if (!ret) {
                Toast.makeText(getApplicationContext(), errord, Toast.LENGTH_SHORT).show();
            }
        }
        return ret;
    }

    /**
     * 发布视频
     * 之前 先上传视频
     */

    private void uploadVedio() {
        // When offline, only a toast is shown and no request or dialog is started.
        if (Util.isNetAvailable(this)) {
            // The URL string passed to send comes from this HttpParams built through
            // HttpUtile.getUrl, while hp below carries the body parameters.
            HttpParams httpParams = new HttpParams(HttpUtile.getUrl("http://api.appserver.example/api/study/svideo/upload2.do"));
            String url = httpParams.toString();
            HttpUtils httpUtils = HttpUtils.getInstance();
            HttpParams hp = new HttpParams("http://api.appserver.example/api/study/svideo/upload2.do");
            File file = new File(videoUri);
            // The video file is sent under the part name "vedio".
            hp.addBodyParameter("vedio", file);//上传视频
            // Opened only if not already showing; on upload success it stays open into addDynamic,
            // which closes it.
            if (!ResponseDialog.isshowing()) {
                ResponseDialog.showLoading(this,"正在上传视频");
            }

            httpUtils.send(HttpRequest.HttpMethod.POST,
                    url, hp, new RequestCallBack<Object>() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> arg0) {
                            Gson gson = new Gson();
                            // The raw result is converted with String.valueOf before Gson parses
                            // it into VedioUpBean.
                            VedioUpBean vedioUpBean= gson.fromJson(String.valueOf(arg0.result), VedioUpBean.class);
                            // A null bean or missing data ends the flow here with a failure toast;
                            // otherwise the dialog stays open for the publish request.
                            if (vedioUpBean == null || vedioUpBean.data == null) {
                                Toast.makeText(SendSmallVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                                ResponseDialog.closeLoading();
                                return;
                            }
                            addDynamic(vedioUpBean.data);
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // An upload failure closes the dialog without showing a toast.
                            ResponseDialog.closeLoading();
                        }


                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), SendSmallVideoActivity.this);
        }

    }

    /**
     * 发起动态
     * @param data
     */
    private void addDynamic(VedioUpBean.VedioUploadBean data) {

        HttpParams httpParams2 = new HttpParams(HttpUtile.getUrl("http://api.appserver.example/api/study/svideo/publish.do"));
        String url2 = httpParams2.toString();
        HttpParams httpParams = new HttpParams("http://api.appserver.example/api/study/svideo/publish.do");
        HttpUtils httpUtils = HttpUtils.getInstance();
        // The title is sent untrimmed, exactly as typed, turned into a String by concatenation
        // with "".
        httpParams.addBodyParameter("title", et_send_content.getText()+"");
        httpParams.addBodyParameter("videoUrl",data.videoUrl);
        httpParams.addBodyParameter("originUrl",data.originUrl);
        // The screenshot file is uploaded as the "file" part alongside the two URLs returned by
        // the upload.
        httpParams.addBodyParameter("file", new File(videoScreenshot));
        httpParams.addBodyParameter("seconds", vedio_time+"");

        httpUtils.send(HttpRequest.HttpMethod.POST,
                url2, httpParams, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {

                        Gson gson = new Gson();
                        VedioFabuBean vedioFabuBean = gson.fromJson((String) arg0.result, VedioFabuBean.class);
                        // Success needs both non-null data and a true result; either check failing
                        // shows the failure toast and closes the dialog.
                        if (vedioFabuBean.getData() != null){
                          if (vedioFabuBean.getResult()) {
                                ToastUtils.showCustomToast(SendSmallVideoActivity.this, "发布成功", R.drawable.copy_ok, "正在等待审核", "");
                                ResponseDialog.closeLoading();
                                // Static flags for the list screens; TabSeeLawFragment.onResume
                                // reloads page 0 when upDataRefresh is set.
                                SeeLawListActivity.refreshVideo = true;
                                TabSeeLawFragment.upDataRefresh = true;
                                // The preview screen is finished through its static instance, but
                                // only when it exists and is not already finishing, so both
                                // screens close together.
                                if(PreViewAndPublishVideoActivity.instance != null && !PreViewAndPublishVideoActivity.instance.isFinishing()){
                                    PreViewAndPublishVideoActivity.instance.finish();
                                }
                              finish();
                            } else {
                                Toast.makeText(SendSmallVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                                ResponseDialog.closeLoading();
                            }
                        }
                        else {
                            Toast.makeText(SendSmallVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            ResponseDialog.closeLoading();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(SendSmallVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        ResponseDialog.closeLoading();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        hesitate();
    }

    /**
     * Both the back layout and the system back button end up here and simply finish, with no
     * confirmation.
     */
    private void hesitate() {
        finish();
    }

    /**
     * Enforces the 50-character title limit and keeps the send flag and button colour in step with
     * whether the field is empty.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int max = 50;
        // 输入的最大数量
        private int before;
        private int insertCur;
        private int editStart;
        private int editEnd;
        private int end;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Length of the text before the edit, used to work out how much of a new insertion
            // still fits.
            before = et_send_content.getText().toString().length();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            end = start + count - 1;
            // Start index of the inserted text, used as the base of the trimming range below.
            insertCur = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_send_content.getSelectionStart();
            editEnd = et_send_content.getSelectionEnd();
            if (temp.length() > max) {
                et_send_content.getSelectionEnd();
                int tempSelection = editEnd;
                // Deletes from insertCur + max - before up to the cursor end. For example, with 48
                // characters and 5 pasted at index 48: before=48, insertCur=48, the range starts
                // at 48+50-48=50 and ends at cursor 53, leaving 50 characters.
                s.delete(insertCur + max - before, tempSelection
                );
                // Writes the trimmed text back while keeping the view's selection state.
                et_send_content.setTextKeepState(s);
                ToastUtils.ShowToastMessage("标题限50字内",SendSmallVideoActivity.this);
            }
            // An empty field greys the send button and disables sending. Any text, including only
            // spaces, turns it red and enables sending, which leaves the blank check to validate.
            if(temp.length()== 0){
                tv_send.setTextColor(getResources().getColor(R.color.surecolor));
                cansend = false;
            }else{
                tv_send.setTextColor(getResources().getColor(R.color.app_red));
                cansend = true;
            }
        }
    }
}
