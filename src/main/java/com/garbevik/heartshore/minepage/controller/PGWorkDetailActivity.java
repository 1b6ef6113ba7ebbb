/*
 * Shows one labor task, fetched by its guid, and drives its sign-in, sign-out and photo uploads.
 * onCreate starts the shared location client, whose listener keeps the latest address in the
 * static nowposition. It then wires the buttons and calls getInfo, which GETs the task details and
 * shows or hides the two sign sections according to the returned state. t_qd and t_qt open
 * FaceDetectCheckActivity with ldqdType 0 or 1, and the static signUI(type) hides the matching
 * button and writes the time and address into static TextViews. Photos gathered in
 * onActivityResult go into the static selectedImages; once more than two are present, the upload
 * button becomes active and sign(type) compresses and POSTs them on a worker thread.
 */
package com.garbevik.heartshore.minepage.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.http.net.utilhttp.HttpParams;
import com.garbevik.heartshore.http.net.utilhttp.HttpUtils;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.controller.adapter.PGWorkPicAdapter;
import com.garbevik.heartshore.minepage.dochangeavatar.FullSizeGridView;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.minepage.model.PGWorkHandleDetailBean;
import com.garbevik.heartshore.utiles.CrameUtils;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PGWorkDetailActivity extends TitleActivity {

    /**
     * These fields are assigned by PGWorkDetailActivity$$ViewBinder, so they stay package-visible
     * and are null until the binder has run.
     */
    @Bind(R.id.ldrw)
    TextView ldrw;
    @Bind(R.id.ldsj)
    TextView ldsj;
    @Bind(R.id.lddd)
    TextView lddd;
    @Bind(R.id.kssc)
    TextView kssc;
    @Bind(R.id.jssc)
    TextView jssc;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_state_text)
    TextView tv_state_text;
    @Bind(R.id.tv_pdsjt)
    TextView tv_pdsjt;
    @Bind(R.id.tv_pdsj)
    TextView tv_pdsj;
    @Bind(R.id.tv_py)
    TextView tv_py;
    @Bind(R.id.iv_pd)
    ImageView iv_pd;
    @Bind(R.id.ll_ksld)
    LinearLayout ll_ksld;
    @Bind(R.id.ll_jsld)
    LinearLayout ll_jsld;
    @Bind(R.id.ll_state)
    LinearLayout ll_state;
    @Bind(R.id.ll_state_more)
    LinearLayout ll_state_more;
    /**
     * Task id read from the "id" extra; it is sent as the guid query value in getInfo and as the
     * guid body field in sign.
     */
    String guid;
    FullSizeGridView gv_ks;
    FullSizeGridView gv_js;
    PGWorkPicAdapter picKSAdapter;
    PGWorkPicAdapter picJSAdapter;
    /**
     * Static so onActivityResult can read the camera file through crameUtils.saveFile; it is
     * replaced on every onCreate.
     */
    public static CrameUtils crameUtils;
    /**
     * Gate shared by both upload buttons: onActivityResult sets it true only when the current list
     * holds more than two images, and a successful upload resets it to false.
     */
    public static boolean clickable = false;
    String path;
    Dialog exit_dialog;
    /**
     * Image paths for the phase being filled. Camera results append to it and requests 4 and 100
     * replace it. A successful upload swaps in an empty list, and the back button asks for
     * confirmation while it is non-empty.
     */
    public static ArrayList<String> selectedImages;
    public static int griditemw = 0;
    /**
     * Static so the static signUI can reach them without an instance; onDestroy nulls them, after
     * which signUI returns early.
     */
    static TextView t_qd, jsqtdd, t_qt, ksqdsj, ksqddd, jsqtsj;
    List<String> kslist;
    List<String> jslist;
    /**
     * False while the type 0 photos are pending. It is set true after the type 0 upload succeeds
     * or when getInfo sees state 6, and from then on onActivityResult fills the type 1 grid and
     * button instead.
     */
    boolean handlejs = false;
    /**
     * From the "isJL" extra; when true, getInfo shows the overdue banner for states 1 and 6
     * instead of the sign sections.
     */
    boolean isJL = false;
    /**
     * Last address string from the location listener; static so signUI can copy it, and sign
     * refuses to upload while it is null or blank.
     */
    static String nowposition;
    /**
     * Sampled once in onCreate, so turning GPS on afterwards does not change what the sign buttons
     * do until the activity is created again.
     */
    boolean isGPSOpen = false;
    /**
     * Kept so onDestroy can unregister the same listener instance from the shared client.
     */
    BDLocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgwork_detail);
        settitle("公益劳动详情", "", null);
        guid = getIntent().getStringExtra("id");
        isJL = getIntent().getBooleanExtra("isJL", false);
        // The loading dialog stays up until getInfo closes it: on a missing token, on failure, or
        // after a response is parsed.
        ResponseDialog.showLoading(this);
        // Each location result overwrites nowposition with its address string, so the value tracks
        // the most recent fix.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                nowposition = bdLocation.getAddrStr();
            }
        };
        HsApplication.mLocationClient.registerLocationListener(locationListener);
        // Requests a fix every 3000 ms in high-accuracy mode with bd09ll coordinates and address
        // data, so nowposition keeps refreshing while the screen is open.
        LocationClientOption option_nomal = new LocationClientOption();
        option_nomal.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option_nomal.setCoorType("bd09ll");
        option_nomal.setScanSpan(3000);
        option_nomal.setIsNeedAddress(true); //设置定位结果包含地址信息
        option_nomal.setOpenGps(true);//是否打开GPS
        option_nomal.setLocationNotify(true);
        option_nomal.setIsNeedLocationDescribe(true);//位置语义化信息
        option_nomal.setIsNeedLocationPoiList(true);//POI数据
        option_nomal.setIgnoreKillProcess(false);
        option_nomal.SetIgnoreCacheException(false);//收集缓存定位错误日志
        option_nomal.setEnableSimulateGps(false); //是否需要过滤GPS仿真结果
        HsApplication.mLocationClient.setLocOption(option_nomal);
        if (HsApplication.mLocationClient != null) {
            HsApplication.mLocationClient.start();
        }
        // isProviderEnabled reports only whether the GPS provider is switched on, not whether a
        // fix has arrived; the address itself is checked later in sign.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否开启，是否开启了GPS
        isGPSOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // These six views are kept in statics rather than bound, so signUI and onDestroy can work
        // with them.
        t_qd = (TextView) (findViewById(R.id.t_qd));
        t_qt = (TextView) (findViewById(R.id.t_qt));
        ksqdsj = (TextView) (findViewById(R.id.ksqdsj));
        ksqddd = (TextView) (findViewById(R.id.ksqddd));
        jsqtsj = (TextView) (findViewById(R.id.jsqtsj));
        jsqtdd = (TextView) (findViewById(R.id.jsqtdd));
        // A fresh CrameUtils replaces the static one; its saveFile is what onActivityResult reads
        // for camera results.
        crameUtils = new CrameUtils();
        gv_ks = (FullSizeGridView) findViewById(R.id.gv_ks);
        gv_js = (FullSizeGridView) findViewById(R.id.gv_js);
        picKSAdapter = new PGWorkPicAdapter(PGWorkDetailActivity.this, kssc);
        picJSAdapter = new PGWorkPicAdapter(PGWorkDetailActivity.this, jssc);
        gv_ks.setAdapter(picKSAdapter);
        gv_js.setAdapter(picJSAdapter);
        // A new empty list replaces any paths left in the static by an earlier instance.
        selectedImages = new ArrayList<>();
        // Signing in (type 0) and signing out (type 1) both go through FaceDetectCheckActivity.
        // Without GPS, the tap only shows a toast asking the user to enable GPS and retry.
        t_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGPSOpen) {
                    // ldqdType 0 marks this as the t_qd action; the t_qt handler below sends 1.
                    startActivity(new Intent(PGWorkDetailActivity.this, FaceDetectCheckActivity.class).putExtra("ldqdType", 0));
                } else {
                    ToastUtils.ShowToastMessage("定位失败，请开启GPS后重试", PGWorkDetailActivity.this);

                }
            }
        });
        t_qt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGPSOpen) {
                    startActivity(new Intent(PGWorkDetailActivity.this, FaceDetectCheckActivity.class).putExtra("ldqdType", 1));

                } else {
                    ToastUtils.ShowToastMessage("定位失败，请开启GPS后重试", PGWorkDetailActivity.this);

                }
            }
        });
        // Uploads the type 0 photos only when clickable is set and t_qd is already hidden, which
        // signUI(0) or getInfo does. Otherwise a toast asks the user to sign in before uploading.
        kssc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    if (t_qd.getVisibility() == View.GONE) {
                        // Checked first so a repeated tap does not stack another loading dialog.
                        if (!ResponseDialog.isshowing()) {
                            ResponseDialog.showLoading(PGWorkDetailActivity.this);
                        }
                        // sign decodes, compresses and writes image files and then sends them, so
                        // it runs on a new thread and posts its own toasts back to the main
                        // thread.
                        new Thread() {
                            @Override
                            public void run() {
                                sign(0);
                            }
                        }.start();
                    } else {
                        ToastUtils.ShowToastMessage("上传之前请签到", PGWorkDetailActivity.this);
                    }

                }


            }
        });
        // Mirror of the kssc handler for the type 1 photos, gated on t_qt being hidden.
        jssc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    if (t_qt.getVisibility() == View.GONE) {
                        if (!ResponseDialog.isshowing()) {
                            ResponseDialog.showLoading(PGWorkDetailActivity.this);
                        }
                        new Thread() {
                            @Override
                            public void run() {
                                sign(1);
                            }
                        }.start();
                    } else {
                        ToastUtils.ShowToastMessage("上传之前请签退", PGWorkDetailActivity.this);
                    }

                }

            }
        });
        // Called after the grids and adapters exist, because getInfo fills them from the response.
        getInfo();
        // With unsent photos, the back button shows a confirm dialog: cancelButton only dismisses
        // it, while cancelButton1 is relabelled to confirm and finishes the activity.
        back_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.size() > 0) {
                    exit_dialog = new Dialog(PGWorkDetailActivity.this, R.style.CustomProgressDialog);
                    exit_dialog.setContentView(R.layout.exitdialog);
                    // Neither back nor an outside touch closes it, so the user must pick one of
                    // the two buttons.
                    exit_dialog.setCancelable(false);
                    exit_dialog.setCanceledOnTouchOutside(false);
                    exit_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView content_text = (TextView) exit_dialog.findViewById(R.id.message);
                    content_text.setText("确认放弃上传吗？");
                    TextView cancelButton2 = (TextView) exit_dialog.findViewById(R.id.cancelButton);
                    TextView cancelButton1 = (TextView) exit_dialog.findViewById(R.id.cancelButton1);
                    exit_dialog.show();
                    cancelButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exit_dialog.dismiss();
                        }
                    });
                    cancelButton1.setText("确认");
                    cancelButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so the shared client stops calling into this instance.
        HsApplication.mLocationClient.unRegisterLocationListener(locationListener);
        // The statics may already point at a newer instance's views, so they and the location
        // client are only cleared when t_qd is still this activity's own view.
        if (t_qd != null && t_qd == findViewById(R.id.t_qd)) {
            HsApplication.mLocationClient.stop();
            t_qd = null;
            t_qt = null;
            ksqdsj = null;
            ksqddd = null;
            jsqtsj = null;
            jsqtdd = null;
        }
        super.onDestroy();
    }

    /**
     * Marks sign-in (0) or sign-out (1) as done: it hides the button, writes the current time as
     * yyyy-MM-dd HH:mm:ss and shows nowposition in the address view. Other type values change
     * nothing. sign later reads these two texts back as the time and address fields.
     */
    public static void signUI(int type) {
        // Returns quietly once onDestroy has cleared the statics.
        if (t_qd == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        if (type == 0) {
            t_qd.setVisibility(View.GONE);
            ksqdsj.setText(time);
            ksqddd.setVisibility(View.VISIBLE);
            ksqddd.setText(nowposition);
        } else if (type == 1) {
            t_qt.setVisibility(View.GONE);
            jsqtsj.setText(time);
            jsqtdd.setVisibility(View.VISIBLE);
            jsqtdd.setText(nowposition);
        }
    }

    /**
     * Collects photos for the current phase and refreshes that phase's grid and upload button. The
     * button turns blue (#5BADFF) and clickable only at three or more images: with 2 paths it
     * stays grey (#DEDEDE), with 3 it activates. Request codes other than these three fall through
     * to the refresh with the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CrameUtils.REQUEST_CAMERA:
                // A camera result counts only if CrameUtils left a saveFile that exists on disk;
                // otherwise the method returns without touching the grids.
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    if (new File(path).exists()) {
                        selectedImages.add(path);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Requests 4 and 100 return a whole list under "data", which replaces the current
            // selection rather than adding to it.
            case 4:
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                } else {
                    return;
                }
                break;
            case 100:
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                } else {
                    return;
                }
                break;
        }
        // handlejs picks the side: false refreshes the type 0 grid and kssc, true refreshes the
        // type 1 grid and jssc.
        if (handlejs) {
            picJSAdapter.replaceAll(selectedImages);
            if (selectedImages.size() > 2) {
                jssc.setBackgroundColor(Color.parseColor("#5BADFF"));
                clickable = true;
            } else {
                jssc.setBackgroundColor(Color.parseColor("#DEDEDE"));
                clickable = false;
            }
        } else {
            picKSAdapter.replaceAll(selectedImages);
            if (selectedImages.size() > 2) {
                kssc.setBackgroundColor(Color.parseColor("#5BADFF"));
                clickable = true;
            } else {
                kssc.setBackgroundColor(Color.parseColor("#DEDEDE"));
                clickable = false;
            }
        }
    }

    /**
     * Runs on a worker thread. It checks the address and token, builds the signed upload URL and
     * recompresses each selected image into fileDir. It then POSTs the files with token, guid,
     * type, address and time as multipart fields. A response containing "200" turns off deletion
     * in the uploaded grid, hides its button and clears the compressed files and the selection.
     */
    private void sign(final int type) {
        // Both a known address and a stored TOKEN are required; without either, the loading dialog
        // closes and a toast reports that location failed.
        if (nowposition == null || nowposition.trim().equals("") || PreferencesUtil.getString(PGWorkDetailActivity.this, "TOKEN") == null || PreferencesUtil.getString(PGWorkDetailActivity.this, "TOKEN").equals("")) {
            ResponseDialog.closeLoading();
            // sign runs on a plain thread; a toast needs the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.ShowToastMessage("无法定位，请重试！", PGWorkDetailActivity.this);
                }
            });
            return;
        }
        // One timestamp is used both in the query and inside the hashed string, so the two match:
        // secureCheck is the URL-encoded sha256 of "timeStamp=<ms>&t=<token>".
        long nowTime = System.currentTimeMillis();
        String signUploadUrl = null;
        try {
            signUploadUrl = "https://api.server.example/api/core/labormanagement/uploadPhotos.do?t=" + PreferencesUtil.getString(this, "TOKEN") + "&timeStamp=" + nowTime + "&secureCheck=" + URLEncoder.encode(HttpManager.sha256("timeStamp=" + nowTime + "&t=" + PreferencesUtil.getString(this, "TOKEN")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fileDir is emptied first so files from an earlier attempt are neither counted nor sent
        // with this one.
        File dir = new File(fileDir);
        if (dir == null || dir.listFiles() == null || dir.listFiles().length <= 0) {
        } else {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
        HttpUtils httpUtils = HttpUtils.getInstance();
        httpUtils.configTimeout(30000);
        httpUtils.configSoTimeout(30000);
        HttpParams hp = new HttpParams("https://api.server.example/api/core/labormanagement/uploadPhotos.do");
        for (int i = 0; i < selectedImages.size(); i++) {
            // Writes image0.jpg, image1.jpg and so on, one per selected path; a path that fails to
            // decode or write leaves no file.
            saveBitmap(selectedImages.get(i), "image" + i);
        }
        // Compares files on disk with paths selected: with 3 selected and one undecodable, 2 files
        // remain, so the upload is abandoned with a failure toast.
        File files[] = dir.listFiles();
        if (files == null || files.length == 0 || files.length < selectedImages.size()) {
            ResponseDialog.closeLoading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.ShowToastMessage("上传失败", PGWorkDetailActivity.this);
                }
            });
            return;
        }
        // Each file goes under an indexed key image[0], image[1], … in the order listFiles returns
        // them.
        for (int j = 0; j < files.length; j++) {
            hp.addBodyParameter("image[" + j + "]", files[j]);
        }
        hp.addBodyParameter("t", PreferencesUtil.getString(PGWorkDetailActivity.this, "TOKEN"));
        hp.addBodyParameter("guid", guid);
        hp.addBodyParameter("type", "" + type);
        // Address and time come from the TextViews that signUI or getInfo filled for this type.
        if (type == 0) {
            hp.addBodyParameter("address", "" + ksqddd.getText());
            hp.addBodyParameter("time", "" + ksqdsj.getText());
        } else {
            hp.addBodyParameter("address", "" + jsqtdd.getText());
            hp.addBodyParameter("time", "" + jsqtsj.getText());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, signUploadUrl, hp, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                Log.i("LawyerActivity", "onSuccess");
                // The result is treated as text, and any occurrence of "200" counts as success;
                // otherwise a failure toast is shown and the selection is kept for another try.
                if (((String) responseInfo.result).contains("200")) {
                    clickable = false;
                    // After type 0 succeeds, the type 1 section appears and handlejs routes later
                    // photo results to it.
                    if (type == 0) {
                        picKSAdapter.setIsShowDelete(false);
                        picKSAdapter.replaceAll(selectedImages);
                        if (kssc == null) {
                            kssc = ((TextView) findViewById(R.id.kssc));
                        }
                        kssc.setVisibility(View.GONE);
                        ll_jsld.setVisibility(View.VISIBLE);
                        handlejs = true;

                    } else {
                        picJSAdapter.setIsShowDelete(false);
                        picJSAdapter.replaceAll(selectedImages);
                        if (jssc == null) {
                            jssc = ((TextView) findViewById(R.id.jssc));
                        }
                        jssc.setVisibility(View.GONE);

                    }
                    // Compressed copies are removed only after success, and a new empty list then
                    // starts the next phase.
                    for (File file : dir.listFiles()) {
                        file.delete();
                    }
                    selectedImages = new ArrayList<>();
                } else {
                    Log.i("LawyerActivity", "onSuccess上传失败");
                    ToastUtils.ShowToastMessage("上传失败", PGWorkDetailActivity.this);
                }
                ResponseDialog.closeLoading();
            }

            // A transport failure keeps the selection and the files; the next attempt clears
            // fileDir before compressing again.
            @Override
            public void onFailure(HttpException e, String s) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("上传失败了", PGWorkDetailActivity.this);
            }
        });

    }

    /**
     * The sample size depends on width alone: it is width/reqWidth rounded, and it is used only
     * when width reaches reqWidth. For a 3264-pixel width and reqWidth 828, 3264/828 ≈ 3.94 rounds
     * to 4; any width under 828 keeps 1.
     */
    private static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (width >= reqWidth) {
            // The float factor is needed for rounding: integer division would give 3 for the 3264
            // example.
            inSampleSize = Math.round(1.0f * width / reqWidth);
        }

        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first only fills outWidth and outHeight, and the second decodes
     * the pixels at the computed sample size. It yields null when the file cannot be decoded,
     * which saveBitmap treats as nothing to save.
     */
    private static Bitmap decodeSampledBitmapFromPath(String pathName, int reqWidth,
                                                      int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = caculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Downsamples the image at path, lowers its JPEG quality until it is near 100 KB, and writes
     * it to fileDir as name.jpg, replacing any file of that name.
     */
    public void saveBitmap(String path, String name) {

        // The height target is 1920 * 2 / 3 = 1280, but only the 828 width affects the sample
        // size.
        Bitmap bit = decodeSampledBitmapFromPath(path, 828, 1920 * 2 / 3);//要保存的Bitmap
        if (bit == null) {
            return;
        }

        /**质量压缩方法*/
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 per pass: 100, 90, … 20, then 10, where the loop
        // compresses once more and stops even if the result is still over the limit.
        int options = 100;
        bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Because of integer division, the loop runs while the size is at least 101 KiB (103424
        // bytes).
        while (baos.toByteArray().length / 1024 > 100) {
            // The reset is needed because compress appends to the stream; without it each pass
            // would add to the previous bytes.
            baos.reset();//清空baos
            options -= 10;//每次都减少10
            if (options < 11) {
                bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
                break;
            }
            bit.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

        }

        // 首先保存图片
        File dir = new File(fileDir);
        // Creates the folder on first use; sign reads the same folder afterwards.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileDir, name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A failed write removes the partial file, so sign's count check sees that image as
            // missing.
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scratch folder on external storage for the compressed uploads: saveBitmap fills it, and sign
     * empties it before compressing and again after a successful upload.
     */
    final static String fileDir = Environment.getExternalStorageDirectory() + "/CompressPic";

    /**
     * Fetches the task details and maps the returned state to the layout. State 1 shows the
     * sign-in section only on the planned day. State 6 shows the finished type 0 side and opens
     * the type 1 side, and state 4 shows both sides finished. States 2, 3 and 0 show a status
     * banner, and state 5 shows the rating plus whichever photo sets exist; with isJL set, states
     * 1 and 6 show the overdue banner instead.
     */
    private void getInfo() {
        // Without a token, no request is made and the loading dialog is closed, leaving every
        // section hidden.
        if (PreferencesUtil.getString(PGWorkDetailActivity.this, "TOKEN") == null || PreferencesUtil.getString(PGWorkDetailActivity.this, "TOKEN").equals("")) {
            ResponseDialog.closeLoading();
            return;
        }
        // HttpUtile.getUrl builds the base request URL, and guid is appended as an extra query
        // parameter.
        String token = HttpUtile.getUrl("http://api.server.example/api/core/labormanagement/startLaborDetails.do");
        String z = token + "&guid=" + guid;
        HttpManager.getDefault().get(z, null, new IRsCallBack<PGWorkHandleDetailBean>() {
            @Override
            public boolean fail(PGWorkHandleDetailBean data, String responsebody) {
                ResponseDialog.closeLoading();
                return false;
            }

            @Override
            public void successful(PGWorkHandleDetailBean data, String responsebody) {
                // Fields are read from responsebody, parsed again here with Gson; the data
                // argument is not used.
                PGWorkHandleDetailBean bean = new Gson().fromJson(responsebody, PGWorkHandleDetailBean.class);
                if (bean != null) {
                    if (bean.code == 200) {
                        if (bean.data != null) {
                            ldrw.setText(bean.data.laborTitle);
                            ldsj.setText(bean.data.laborDate);
                            lddd.setText(bean.data.planAddress);
                        }
                        // A null data block skips every state branch and goes straight to closing
                        // the dialog.
                        if (bean.data == null) {
                        } else if (bean.data.state == 1) {
                            if (isJL) {
                                ll_state.setVisibility(View.VISIBLE);
                                tv_state.setText("已逾期");
                                tv_state.setBackgroundColor(Color.parseColor("#FF6363"));
                                tv_state_text.setText("劳动当天未完成劳动任务");

                            } else {
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String today = sDateFormat.format(new Date());
                                // startTime is in seconds, hence the multiplication by 1000. Only
                                // the yyyy-MM-dd strings are compared, so any time on the planned
                                // day matches today.
                                String planday = sDateFormat.format(new Date(Long.valueOf(bean.data.startTime) * 1000));
                                if (today.equals(planday)) {
                                    ll_ksld.setVisibility(View.VISIBLE);

                                } else {
                                    ll_state.setVisibility(View.VISIBLE);

                                }
                            }

                        } else if (bean.data.state == 6) {
                            if (isJL) {
                                ll_state.setVisibility(View.VISIBLE);
                                tv_state.setText("已逾期");
                                tv_state.setBackgroundColor(Color.parseColor("#FF6363"));
                                tv_state_text.setText("劳动当天未完成劳动任务");

                            } else {
                                ll_ksld.setVisibility(View.VISIBLE);
                                t_qd.setVisibility(View.GONE);
                                ksqdsj.setText(bean.data.signStartTime);
                                ksqddd.setVisibility(View.VISIBLE);
                                ksqddd.setText(bean.data.startAddress);
                                picKSAdapter.setIsShowDelete(false);
                                // startImgArray is a comma-separated list, and blank pieces are
                                // dropped, so "a,,b" gives two entries.
                                String[] kslist = bean.data.startImgArray.split(",");
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < kslist.length; i++) {
                                    if (!kslist[i].trim().equals("")) {
                                        list.add(kslist[i]);
                                    }
                                }
                                picKSAdapter.replaceAll(list);
                                kssc.setVisibility(View.GONE);
                                ll_jsld.setVisibility(View.VISIBLE);
                                // The type 0 side is already complete, so later photo results go
                                // to the type 1 grid.
                                handlejs = true;

                            }

                        } else if (bean.data.state == 4) {
                            ll_ksld.setVisibility(View.VISIBLE);
                            t_qd.setVisibility(View.GONE);
                            ksqdsj.setText(bean.data.signStartTime);
                            ksqddd.setVisibility(View.VISIBLE);
                            ksqddd.setText(bean.data.startAddress);
                            picKSAdapter.setIsShowDelete(false);
                            String[] kslist = bean.data.startImgArray.split(",");
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < kslist.length; i++) {
                                if (!kslist[i].trim().equals("")) {
                                    list.add(kslist[i]);
                                }
                            }
                            picKSAdapter.replaceAll(list);
                            kssc.setVisibility(View.GONE);
                            ll_jsld.setVisibility(View.VISIBLE);
                            t_qt.setVisibility(View.GONE);
                            jsqtsj.setText(bean.data.signOutTime);
                            jsqtdd.setVisibility(View.VISIBLE);
                            jsqtdd.setText(bean.data.stopAddress);
                            picJSAdapter.setIsShowDelete(false);
                            String[] jslist = bean.data.stopImgArray.split(",");
                            List<String> list1 = new ArrayList<>();
                            for (int i = 0; i < jslist.length; i++) {
                                if (!jslist[i].trim().equals("")) {
                                    list1.add(jslist[i]);
                                }
                            }
                            picJSAdapter.replaceAll(list1);
                            jssc.setVisibility(View.GONE);

                        } else if (bean.data.state == 2) {
                            ll_state.setVisibility(View.VISIBLE);
                            tv_state.setText("已拒绝");
                            tv_state.setBackgroundColor(Color.parseColor("#FF6363"));
                            tv_state_text.setText("管理员已拒绝分散劳动申请");
                            tv_pdsjt.setText("理由：");


                        } else if (bean.data.state == 3) {
                            ll_state.setVisibility(View.VISIBLE);
                            tv_state.setText("请假");
                            tv_state_text.setText("劳动当天请假");

                        } else if (bean.data.state == 5) {
                            ll_state.setVisibility(View.VISIBLE);
                            iv_pd.setVisibility(View.VISIBLE);
                            ll_state_more.setVisibility(View.VISIBLE);
                            tv_py.setVisibility(View.VISIBLE);
                            tv_state.setText("劳动服务评定结果");
                            tv_state.setBackgroundColor(Color.parseColor("#5BADFF"));
                            tv_state_text.setText(bean.data.comment);
                            tv_pdsj.setText(bean.data.commentTime);
                            if (bean.data.commentStar == 1) {
                                iv_pd.setImageResource(R.drawable.ldpd_bad);

                            } else if (bean.data.commentStar == 2) {
                                iv_pd.setImageResource(R.drawable.ldpd_midle);

                            } else if (bean.data.commentStar == 3) {
                                iv_pd.setImageResource(R.drawable.ldpd_good);

                            }
                            // Each photo set is shown only if the server sent it, so a task rated
                            // without a type 1 upload still shows its type 0 side.
                            if (bean.data.startImgArray != null) {
                                ll_ksld.setVisibility(View.VISIBLE);
                                t_qd.setVisibility(View.GONE);
                                ksqdsj.setText(bean.data.signStartTime);
                                ksqddd.setVisibility(View.VISIBLE);
                                ksqddd.setText(bean.data.startAddress);
                                picKSAdapter.setIsShowDelete(false);
                                String[] kslist = bean.data.startImgArray.split(",");
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < kslist.length; i++) {
                                    if (!kslist[i].trim().equals("")) {
                                        list.add(kslist[i]);
                                    }
                                }
                                picKSAdapter.replaceAll(list);
                                kssc.setVisibility(View.GONE);
                            }
                            if (bean.data.stopImgArray != null) {
                                ll_jsld.setVisibility(View.VISIBLE);
                                t_qt.setVisibility(View.GONE);
                                jsqtsj.setText(bean.data.signOutTime);
                                jsqtdd.setVisibility(View.VISIBLE);
                                jsqtdd.setText(bean.data.stopAddress);
                                picJSAdapter.setIsShowDelete(false);
                                String[] jslist = bean.data.stopImgArray.split(",");
                                List<String> list1 = new ArrayList<>();
                                for (int i = 0; i < jslist.length; i++) {
                                    if (!jslist[i].trim().equals("")) {
                                        list1.add(jslist[i]);
                                    }
                                }
                                picJSAdapter.replaceAll(list1);
                                jssc.setVisibility(View.GONE);
                            }

                        } else if (bean.data.state == 0) {
                            ll_state.setVisibility(View.VISIBLE);
                            tv_state.setText("待审核");
                            tv_state_text.setText("登记申报的社会劳动服务任务已提交，等待司法所审核");
                        }
                    } else {
                        ToastUtils.ShowToastMessage(bean.msg, PGWorkDetailActivity.this);
                    }
                }

                // Runs for every parsed outcome, including a null bean, so a successful callback
                // always closes the dialog opened in onCreate.
                ResponseDialog.closeLoading();
            }
        }, PGWorkHandleDetailBean.class);
    }
}
