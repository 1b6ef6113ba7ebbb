/*
 * Shows and edits the user's profile: name, real name and avatar come from intent extras, while a
 * profile request decides whether the mine_pufa row appears. Tapping the avatar opens a
 * gallery/camera dialog that sets flags on the shared mCropParams and starts a CropHelper request.
 * Every activity result is passed to CropHelper.handleResult, and the CropHandler callbacks
 * onPhotoCropped and onCompressed set path and start upLoadAvatar. The upload signs the request
 * with the stored token and a timestamp, and on success shows and stores the returned image
 * address. Name edits go to UpdateNameActivity and come back through onActivityResult.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.http.net.utilhttp.HttpParams;
import com.garbevik.heartshore.http.net.utilhttp.HttpUtils;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.dochangeavatar.CropHandler;
import com.garbevik.heartshore.minepage.dochangeavatar.CropHelper;
import com.garbevik.heartshore.minepage.dochangeavatar.CropParams;
import com.garbevik.heartshore.minepage.model.PhoteBean;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.record.seelaw.LocalAndMineActivity;
import com.garbevik.heartshore.utiles.CrameUtils;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ImgBean;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.UploadUtil;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.CustomPhotoDialog;
import com.garbevik.heartshore.wediget.RoundImageview;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MineMeansActivity extends TitleActivity implements CropHandler, UploadUtil.OnUploadProcessListener {

    @Bind(R.id.text_name)
    TextView text_name;
    @Bind(R.id.images)
    RoundImageview images;
    @Bind(R.id.real_name)
    TextView real_naem;
    String name;
    String imageurl;
    public CrameUtils crameUtils;
    /**
     * Local path of the chosen image; it is set from the URI in onPhotoCropped or onCompressed
     * just before upLoadAvatar reads it.
     */
    public String path="";//当前选中的图片的路径
    String realname;
    /**
     * Request code used when opening UpdateNameActivity.
     */
    public final int number=99;//用来姓名更改
    private int upLoadTime = 0;
    @Bind(R.id.mine_pufa)
    RelativeLayout mine_pufa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_means_activity);
        settitle("个人资料", "", null);
        mCropParams = new CropParams(this);
        // getUserInfo only sets mine_pufa's visibility, so calling it before the extras are read
        // does not affect the texts set below.
        getUserInfo();
        if (getIntent() !=null){
            name= getIntent().getStringExtra("name");
            imageurl= getIntent().getStringExtra("imageurl");
            realname= getIntent().getStringExtra("realname");
        }
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        // A missing extra leaves the field null, and TextView shows null text as empty.
        text_name.setText(name);
        real_naem.setText(realname);
        Util.intoPictor(this,imageurl,images);
    }

    @OnClick({R.id.heart_image,R.id.mine_names,R.id.mine_pufa})
    void click(View view) {
        // Every bound click from heart_image, mine_names and mine_pufa lands here and is routed by
        // view id.
        switch (view.getId()) {
            case R.id.heart_image://头像
                changeAvatar();
                break;
            case R.id.mine_names://修改名字
                // The current name, trimmed, is passed along, and the reply comes back to
                // onActivityResult.
                startActivityForResult(new Intent(this, UpdateNameActivity.class)
                        .putExtra("name",text_name.getText().toString().trim()),number);
                break;
            case R.id.mine_pufa://我的普法
                startActivity(new Intent(this, LocalAndMineActivity.class));
                break;
        }

    }

    /**
     * 头像
     */
    private void changeAvatar() {
        // This runs before the dialog, so both the gallery and camera branches build their intents
        // from the same refreshed params.
        mCropParams.refreshUri();
        final CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.i("LawyerActivity","isMIUI=="+ Util.isMIUI());
                // On MIUI the gallery opens without cropping and with compression, so onCompressed
                // starts the upload. Elsewhere cropping is on and compression off, so
                // onPhotoCropped starts it. The request code differs to match.
                if(Util.isMIUI()) {
                    mCropParams.enable = false;
                    mCropParams.compress = true;
                    Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                    startActivityForResult(intent, CropHelper.REQUEST_PICK);
                }else {
                    mCropParams.enable = true;
                    mCropParams.compress = false;
                    Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                    startActivityForResult(intent, CropHelper.REQUEST_CROP);
                }
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The camera path always crops and never compresses, so onPhotoCropped handles its
                // upload.
                mCropParams.enable = true;
                mCropParams.compress = false;
                Intent intent = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            }
        });
        builder.create(true).show();
    }
    /**
     * 上传头像
     */
    private void upLoadAvatar() {
        Log.i("LawyerActivity","new File(path)=="+new File(path));
        String url = null;
        long nowTime = System.currentTimeMillis();
        try {
            // The token goes in the query with a millisecond timestamp, and secureCheck is the
            // URL-encoded sha256 of timeStamp=<ms>&t=<token>. For example, timestamp 1000 and
            // token abc sign the text timeStamp=1000&t=abc, with timeStamp first even though t
            // comes first in the URL.
            url = "https://api.app.example/api/user/uploadUserImg.do?t="+ PreferencesUtil.getString(this,"TOKEN")+"&timeStamp=" + nowTime + "&secureCheck=" + URLEncoder.encode(HttpManager.sha256("timeStamp="+nowTime+"&t="+PreferencesUtil.getString(this,"TOKEN")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = HttpUtils.getInstance();
        HttpParams httpParams = new HttpParams("https://api.app.example/api/user/uploadUserImg.do");
        // The image file is sent as the body part named imgs; the request itself goes to url, not
        // to the address given to HttpParams.
        httpParams.addBodyParameter("imgs", new File(path));
        // Avoids stacking a second loading dialog when one is already showing.
        if (!ResponseDialog.isshowing()) {
            ResponseDialog.showLoading(this);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, httpParams, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                Log.i("LawyerActivity","onSuccess");
                ResponseDialog.closeLoading();
                // The result is read as a String, and null or empty text counts as a failed
                // upload.
                String data = (String) responseInfo.result;
                if (data != null && !data.equals("")) {
                    PhoteBean photeBean = new Gson().fromJson(data, PhoteBean.class);
                    // Only a parsed body whose result flag is true counts as success. The returned
                    // userImg is then loaded into the avatar view and saved under IMAGEPIC.
                    if (photeBean != null && photeBean.result) {
                        Log.i("LawyerActivity","onSuccess上传成功");
                        ToastUtils.ShowToastMessage("上传成功", MineMeansActivity.this);
                        Util.intoPictor(MineMeansActivity.this,photeBean.data.userImg,images);
                        PreferencesUtil.putString(MineMeansActivity.this,"IMAGEPIC",photeBean.data.userImg);
                    } else {
                        ToastUtils.ShowToastMessage("上传失败", MineMeansActivity.this);
                    }
                }else {
                    Log.i("LawyerActivity","onSuccess上传失败");
                    ResponseDialog.closeLoading();
                    ToastUtils.ShowToastMessage("上传失败", MineMeansActivity.this);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The loading dialog is closed here too, so it is dismissed on both outcomes.
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("上传失败了", MineMeansActivity.this);
            }
        });
    }

    /**
     * 延时方法
     */
    private void delay(int time) {
        try {
            Thread.currentThread().sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * UploadUtil listener callbacks. Of the three, only onUploadDone does anything, and it just
     * prints the message.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        System.out.println(message+"7777777777");
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }
    /**
     * 获取用户个人信息
     */
    private void getUserInfo(){
        // Offline, no request is sent and only a toast is shown, leaving mine_pufa as the layout
        // defines it.
        if (Util.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/user/myDetail.do"),
                    maps, new IRsCallBack<UsergetBean>() {
                        @Override
                        public void successful(UsergetBean data, String error) {
                            if (data != null) {
                                try {
                                    // mine_pufa is shown only when the profile reports isLawer as
                                    // true, and hidden otherwise.
                                    if (data.isLawer()==true){
                                        mine_pufa.setVisibility(View.VISIBLE);
                                    }else{
                                        mine_pufa.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // A null body is handed to Utiles.doError with the error text.
                                Utiles.doError(MineMeansActivity.this,error);
                            }
                        }

                        @Override
                        public boolean fail(UsergetBean data, String error) {
                            Log.i("LawyerActivity","请求失败");
                            return false;
                        }

                    }, UsergetBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * Created in onCreate and shared by changeAvatar, which sets its flags, by the CropHandler
     * callbacks, and by getCropParams.
     */
    private CropParams mCropParams;
    @Override
    public void onPhotoCropped(Uri uri) {
        // Skipped when compression is on, since onCompressed then starts the upload, so one pick
        // leads to one upload.
        if(!mCropParams.compress) {
            path= crameUtils.getPath(this, uri);
            upLoadAvatar();
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        path=crameUtils.getPath(this, uri);
        upLoadAvatar();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {

    }

    /**
     * Starts the given intent for a result, so its reply reaches onActivityResult with the same
     * request code.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to CropHelper first, whatever its request code, and the checks below
        // then run as well.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (requestCode == 1){
            Log.e("110", "000");
        }else if (resultCode == 90){
            String backname = data.getStringExtra("backname");
            text_name.setText(backname);

        }
    }
    @Override
    protected void onDestroy() {
        // The crop cache directory is cleared before super.onDestroy runs.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
    private ImgBean imgBean;
}
