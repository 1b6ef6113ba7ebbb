/*
 * Shows the detail page of one group study activity, chosen by the uuid extra. onCreate wires the
 * views, starts repeated location updates and calls getData. getData's response fills the title,
 * time, place, member avatars, HTML content, photos and videos, and uses the study date plus the
 * user's registration and sign state to decide which register and sign-in/sign-out controls
 * appear. Users with any of five roles act as managers who can add photos and videos and open the
 * member list; everyone else can register and sign in or out, and sign posts the current time with
 * the last address the location listener stored. Album or camera photos come back through
 * onActivityResult to uploadPic, which compresses each one with saveBitmap into a shared folder
 * and posts that folder's files.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import com.garbevik.heartshore.minepage.model.PGWorkHandleDetailBean;
import com.garbevik.heartshore.minepage.service.StudyTogetherMemberGvAdapter;
import com.garbevik.heartshore.minepage.service.StudyTogetherPicAdapter;
import com.garbevik.heartshore.minepage.service.StudyTogetherVideoAdapter;
import com.garbevik.heartshore.record.seelaw.PreViewVideoActivity;
import com.garbevik.heartshore.study.wediget.video.UniversalVideoView;
import com.garbevik.heartshore.utiles.CrameUtils;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.CustomDialog;
import com.garbevik.heartshore.wediget.CustomPhotoDialog;
import com.garbevik.heartshore.wediget.ListViewScroll;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一起学详情页
 */
public class StudyTogetherDetailActivity extends TitleActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so code outside this class can reach the running
     * page; it is null before creation and after destruction.
     */
    public static StudyTogetherDetailActivity studyTogetherDetailActivity;

    /**
     * Holds the register button; getData shows it only for non-managers when the study has isSign
     * "1", and hides it again once the study date has passed.
     */
    @Bind(R.id.std_bt)
    LinearLayout std_bt;
    /**
     * Visible only for managers; opens the member list for the current uuid.
     */
    @Bind(R.id.bt_member)
    Button bt_member;
    @Bind(R.id.line_member)
    View line_member;
    /**
     * Sign-in/sign-out area, shown for ordinary users and hidden for managers in onCreate.
     */
    @Bind(R.id.ll_sign)
    LinearLayout ll_sign;
    /**
     * Avatar strip; getData sets its column count and width from the screen width and the number
     * of avatars.
     */
    @Bind(R.id.gv_member)
    GridView gv_member;
    @Bind(R.id.tv_stdtitle)
    TextView tv_stdtitle;
    @Bind(R.id.tv_stdtime)
    TextView tv_stdtime;
    @Bind(R.id.tv_stdplace)
    TextView tv_stdplace;
    /**
     * Shows either the number of registered users or a no-registrations message when the count is
     * "0".
     */
    @Bind(R.id.tv_member_number)
    TextView tv_member_number;
    @Bind(R.id.wv_content)
    WebView wv_content;
    /**
     * Expand/collapse toggle for the photo grid; getData shows it only when a non-manager has more
     * than nine photos.
     */
    @Bind(R.id.ll_pic_reg)
    LinearLayout ll_pic_reg;
    @Bind(R.id.tv_pic_reg)
    TextView tv_pic_reg;
    @Bind(R.id.iv_pic_reg)
    ImageView iv_pic_reg;
    @Bind(R.id.bt_picadd)
    Button bt_picadd;
    @Bind(R.id.bt_spadd)
    Button bt_spadd;
    /**
     * Photo grid backed by picAdapter, which holds either the full images list or the first nine
     * entries.
     */
    @Bind(R.id.gv)
    FullSizeGridView gv;
    /**
     * Video list backed by videoAdapter and refreshed from the static videos list in onResume.
     */
    @Bind(R.id.lv)
    ListViewScroll lv;
    /**
     * Placeholder shown when there are no photos; getData and uploadPic toggle it from the size of
     * images.
     */
    @Bind(R.id.nothing_pic)
    LinearLayout nothing_pic;
    /**
     * Placeholder shown when there are no videos; toggled from the size of videos.
     */
    @Bind(R.id.nothing_sp)
    LinearLayout nothing_sp;
    /**
     * Shown by getData when no network is available; again_load below calls getData again.
     */
    @Bind(R.id.no_wifi)
    RelativeLayout no_wifi;
    @Bind(R.id.again_load)
    TextView again_load;
    /**
     * Tip text shown in place of the sign block; hidden once the sign block is revealed.
     */
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    /**
     * Register button; after a registration succeeds, or one is already recorded, it is disabled
     * and relabelled.
     */
    @Bind(R.id.bt_bb)
    Button bt_bb;

    /**
     * Sign block, revealed only for a registered user on the study day, or after the day has
     * passed if a sign-in was recorded.
     */
    @Bind(R.id.rl_sign)
    RelativeLayout rl_sign;
    /**
     * Shown while no sign-in is recorded; replaced by rl_signin once one exists.
     */
    @Bind(R.id.ll_unsignin)
    LinearLayout ll_unsignin;
    /**
     * Shown while no sign-out is recorded; replaced by rl_signout once one exists.
     */
    @Bind(R.id.ll_unsignout)
    LinearLayout ll_unsignout;
    @Bind(R.id.rl_signin)
    RelativeLayout rl_signin;
    @Bind(R.id.rl_signout)
    RelativeLayout rl_signout;
    /**
     * Sign-in time, filled by sign(0) or from signStartTime in getData.
     */
    @Bind(R.id.tv_qdsj)
    TextView tv_qdsj;
    /**
     * Sign-in address, filled from nowposition or startAddress.
     */
    @Bind(R.id.tv_qddd)
    TextView tv_qddd;
    /**
     * Sign-out address, filled from nowposition or stopAddress.
     */
    @Bind(R.id.tv_qtdd)
    TextView tv_qtdd;
    /**
     * Sign-out time, filled by sign(1) or from signOutTime.
     */
    @Bind(R.id.tv_qtsj)
    TextView tv_qtsj;
    @Bind(R.id.bt_signin)
    Button bt_signin;
    @Bind(R.id.bt_signout)
    Button bt_signout;

    /**
     * Pull-down container; a pull calls getData.
     */
    @Bind(R.id.sv_ptr)
    PullToRefreshScrollView sv_ptr;

    StudyTogetherPicAdapter picAdapter;
    StudyTogetherVideoAdapter videoAdapter;
    StudyTogetherMemberGvAdapter memberAdapter;
    /**
     * Photo source dialog offering album or camera; built in onCreate and shown by bt_picadd.
     */
    CustomDialog spd;


    /**
     * Camera helper; onActivityResult reads its saveFile after a camera capture.
     */
    CrameUtils crameUtils;
    /**
     * Scratch folder for compressed JPEGs. uploadPic empties it before each batch and sends every
     * file in it, so only this page's output should be kept there.
     */
    static final String fileDir = Environment.getExternalStorageDirectory() + "/CompressPic";
    /**
     * Full photo list, static so other screens can read it; getData replaces it and uploadPic
     * appends the server's returned entries.
     */
    public static List<PGWorkHandleDetailBean.Data.VideoBean> images;
    /**
     * First nine photos shown while collapsed; getData assigns it as a subList view of images.
     */
    List<PGWorkHandleDetailBean.Data.VideoBean> images9;
    /**
     * Static video list; getData replaces it and onResume pushes its current contents into
     * videoAdapter.
     */
    public static List<PGWorkHandleDetailBean.Data.VideoBean> videos;
    /**
     * Static id of the shown study, sent with every request here; it only changes when the
     * launching intent carries a uuid extra.
     */
    public static String uuid;
    public static UniversalVideoView thevideoview;

    /**
     * True when the user has any of the five roles checked in onCreate; managers see every photo
     * and never get the register or sign controls.
     */
    boolean isManager = false;
    /**
     * True while the photo grid is collapsed to images9.
     */
    boolean isPicHide = true;


    public static int runtime = 0;

    /**
     * True from onCreate until onDestroy, letting outside code tell whether this page is alive.
     */
    public static boolean isWorking = false;

    /**
     * Latest address string from the location callback; null until the first fix arrives, and it
     * is the address that sign sends.
     */
    String nowposition;
    /**
     * Absolute path of the last camera capture, set in onActivityResult.
     */
    String path;
    /**
     * Kept in a field so onDestroy can unregister the same listener from the shared location
     * client.
     */
    BDLocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_together_detail);
        settitle("详情", "", null);
        // Marks the page as alive for the static isWorking flag; onDestroy clears it.
        isWorking = true;

        // uuid only changes when the extra is present; otherwise the value from the previous
        // instance stays in use.
        if (getIntent() != null) {
            if (getIntent().hasExtra("uuid")) {
                uuid = getIntent().getStringExtra("uuid");
            }
        }
        // Publishes this instance through the static field until onDestroy clears it.
        studyTogetherDetailActivity = this;

        sv_ptr.getLoadingLayoutProxy().setLastUpdatedLabel("");
        sv_ptr.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        sv_ptr.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");// 刷新时
        // Only pull-down is enabled, so onPullUpToRefresh is never reached.
        sv_ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //刷新数据
                getData();
                // getData only starts an asynchronous request, so the pull indicator is closed at
                // once; getData's own loading dialog covers the wait.
                sv_ptr.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // Each location fix overwrites nowposition with its address string, which needs
        // setIsNeedAddress(true) below.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                nowposition = bdLocation.getAddrStr();
            }
        };
        // The client belongs to the application and outlives this page, so the listener must be
        // unregistered in onDestroy.
        HsApplication.mLocationClient.registerLocationListener(locationListener);
        //定位设置
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // A 3000 ms scan span repeats the fix every three seconds, so nowposition keeps up while
        // the page is open.
        option.setScanSpan(3000);//设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//打开gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        HsApplication.mLocationClient.setLocOption(option);
        if (HsApplication.mLocationClient != null) {
            HsApplication.mLocationClient.start();
        }

        // Adapters are created before the role check because the non-manager branch turns off
        // their delete option.
        picAdapter = new StudyTogetherPicAdapter(this);
        videoAdapter = new StudyTogetherVideoAdapter(this);
        // Being any one of the five roles is enough to make the user a manager; a null user gets
        // neither branch.
        if (HsApplication.getInstance().getCurrentUser() != null) {
            if (HsApplication.getInstance().getCurrentUser().isJuofficer() || HsApplication.getInstance().getCurrentUser().isLawer() ||
                    HsApplication.getInstance().getCurrentUser().isLawyer() || HsApplication.getInstance().getCurrentUser().isPsyCounse() ||
                    HsApplication.getInstance().getCurrentUser().isEmploGuid()) {
                isManager = true;
                bt_member.setVisibility(View.VISIBLE);
                line_member.setVisibility(View.VISIBLE);
                bt_picadd.setVisibility(View.VISIBLE);//管理者增加时展示按钮
                bt_spadd.setVisibility(View.VISIBLE);
                std_bt.setVisibility(View.GONE);
                ll_sign.setVisibility(View.GONE);
                Log.e("Ace- -", isManager + "- -" + HsApplication.getInstance().getCurrentUser().isJuofficer() +
                        HsApplication.getInstance().getCurrentUser().isLawer() +
                        HsApplication.getInstance().getCurrentUser().isLawyer() +
                        HsApplication.getInstance().getCurrentUser().isPsyCounse() +
                        HsApplication.getInstance().getCurrentUser().isEmploGuid());
            } else {
                // Ordinary users see the sign area, and the photo and video adapters hide their
                // delete option.
                ll_sign.setVisibility(View.VISIBLE);
                picAdapter.setIsShowDelete(false);
                videoAdapter.setIsShowDelete(false);
                Log.e("Ace- -", isManager + "");
            }

        }
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the album picker with an empty preselection and count_limit 0; request
                // code 4 routes its result to uploadPic.
                startActivityForResult(new Intent(StudyTogetherDetailActivity.this,
                        ImagesPickerActivity.class).putExtra("data", new ArrayList<String>())
                        .putExtra("count_limit", 0), 4);
            }
        }).setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // crameUtils is assigned further down in onCreate, before any click can reach this
                // handler.
                crameUtils.camera(StudyTogetherDetailActivity.this);
            }
        });
        spd = builder.create(true);
        bt_picadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spd.show();
            }
        });
        bt_spadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Probes the camera first; if it can be opened, the recorder is started with 30 *
                // 1000 = 30000 and 3000 as its two limits and PreViewVideoActivity as its next
                // screen.
                if (cameraIsCanUse()) {
                    MediaRecorderActivity.goSmallVideoRecorder(StudyTogetherDetailActivity.this, PreViewVideoActivity.class.getName(), 30 * 1000, 3000);
                } else {
                    ToastUtils.ShowToastMessage("请先打开相机权限", StudyTogetherDetailActivity.this);
                }
            }
        });

        bt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same uuid so the member list belongs to this study.
                Intent i = new Intent(StudyTogetherDetailActivity.this, StudyTogetherMemberListActivity.class);
                i.putExtra("uuid", uuid);
                startActivity(i);
            }
        });

        ll_pic_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the first nine photos and the full list, updating the label and
                // arrow icon to match.
                if (isPicHide) {

                    isPicHide = false;
                    tv_pic_reg.setText("收起");
                    iv_pic_reg.setBackgroundResource(R.drawable.toclose);
                    picAdapter.replaceAll(images);
                } else {
                    isPicHide = true;
                    tv_pic_reg.setText("展开");
                    iv_pic_reg.setBackgroundResource(R.drawable.toopen);
                    picAdapter.replaceAll(images9);
                }
            }
        });

        // The URL list is always built from the full images list, so a position in the collapsed
        // grid still matches because images9 is the first nine of images.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> showList = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    showList.add(images.get(i).studyPhoto);
                }
                Intent intent = new Intent(StudyTogetherDetailActivity.this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", showList);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });


        again_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        bt_bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is a GET with the uuid appended to the URL built by
                // HttpUtile.getUrl.
                String z = HttpUtile.getUrl("http://api.studyapp.example/api/core/focusstudy/addFocusUserView.do") + "&uuid=" + uuid;
                HttpManager.getDefault().get(z, null, new IRsCallBack<PGWorkHandleDetailBean>() {
                    @Override
                    public void successful(PGWorkHandleDetailBean data, String json) {
                        Log.e("Ace- -", json);
                        if (data != null) {
                            if (data.code == 200) {
                                // On code 200 the button is disabled so the user cannot register
                                // twice.
                                bt_bb.setEnabled(false);
                                bt_bb.setText("已报名");
                                bt_bb.setBackgroundResource(R.drawable.btn_un_bg);
                                ToastUtils.showCustomToast(StudyTogetherDetailActivity.this, "报名成功", R.drawable.copy_ok, "", "");
                                // signAble is true only if getData found today to be the study
                                // day; only then does a fresh registration reveal the sign block
                                // at once.
                                if (signAble) {
                                    tv_tip.setVisibility(View.GONE);
                                    rl_sign.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.ShowToastMessage(data.msg, StudyTogetherDetailActivity.this);
                            }
                        }
                    }

                    @Override
                    public boolean fail(PGWorkHandleDetailBean data, String json) {
                        return false;
                    }
                }, PGWorkHandleDetailBean.class);
            }
        });

        bt_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签到
                startActivity(new Intent(StudyTogetherDetailActivity.this, FaceDetectCheckActivity.class).putExtra("STType", 0));
            }
        });
        bt_signout.setOnClickListener(new View.OnClickListener() {
            //签退
            @Override
            public void onClick(View v) {
                // STType 1 opens face checking for sign-out, matching sign's 1 argument.
                startActivity(new Intent(StudyTogetherDetailActivity.this, FaceDetectCheckActivity.class).putExtra("STType", 1));
            }
        });
        // Sign-out starts disabled and is enabled only once a sign-in is recorded, by sign(0) or
        // by getData.
        bt_signout.setEnabled(false);
        memberAdapter = new StudyTogetherMemberGvAdapter(this);
        gv_member.setAdapter(memberAdapter);
        //初始化adapter
        gv.setAdapter(picAdapter);
        lv.setAdapter(videoAdapter);

        // The lists must exist before getData or onResume touch them, since onResume runs right
        // after onCreate.
        images = new ArrayList<>();
        images9 = new ArrayList<>();
        videos = new ArrayList<>();

        // Recorder SDK setup: videos are cached under the app's internal files folder and debug
        // logging is off.
        crameUtils = new CrameUtils();
        File cacheFile = new File(getFilesDir().getPath());
        VCamera.setVideoCachePath(cacheFile + "/wwrecordvedio/");
        // 关闭调试日志输出
        VCamera.setDebugMode(false);
        // 初始化拍摄SDK
        VCamera.initialize(this);

        // First load of the page's data; pull-down and the retry link call getData again.
        getData();
    }

    /**
     * Set by getData when the current time falls within the study date; read by the register
     * handler.
     */
    boolean signAble = false;

    /**
     * Posts a sign record with the uuid, the token, the current local time formatted as yyyy-MM-dd
     * HH:mm:ss and nowposition. An i of 1 sends signOutTime/stopAddress; any other value sends
     * signStartTime/startAddress.
     */
    public void sign(int i) {//0签到，1签退
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);

        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("t", PreferencesUtil.getString(StudyTogetherDetailActivity.this, "TOKEN"));
        if (i == 1) {
            map.put("signOutTime", time);
            map.put("stopAddress", nowposition);
        } else {
            map.put("signStartTime", time);
            map.put("startAddress", nowposition);
        }

        // On success the shown time is the local time sent in the request, not a time from the
        // server.
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/core/focusstudy/signUser.do"), map, new IRsCallBack<PGWorkHandleDetailBean>() {
            @Override
            public void successful(PGWorkHandleDetailBean data, String json) {
                Log.e("Ace- -", json);
                if (data != null) {
                    if (data.code == 200) {
                        // Sign-in replaces the unsigned panel with time and address and enables
                        // sign-out; the else branch does the same for the sign-out panel.
                        if (i == 0) {
                            ToastUtils.showCustomToast(StudyTogetherDetailActivity.this, "签到成功", R.drawable.copy_ok, "", "");
                            ll_unsignin.setVisibility(View.GONE);
                            rl_signin.setVisibility(View.VISIBLE);
                            bt_signout.setBackgroundResource(R.drawable.btn_yes_bg);
                            bt_signout.setEnabled(true);
                            tv_qdsj.setText(time);
                            tv_qddd.setText(nowposition);
                        } else {
                            ToastUtils.showCustomToast(StudyTogetherDetailActivity.this, "签退成功", R.drawable.copy_ok, "", "");
                            ll_unsignout.setVisibility(View.GONE);
                            rl_signout.setVisibility(View.VISIBLE);
                            tv_qtsj.setText(time);
                            tv_qtdd.setText(nowposition);
                        }
                    } else {
                        // A non-200 code shows the server's msg; a null body shows nothing.
                        ToastUtils.ShowToastMessage(data.msg, StudyTogetherDetailActivity.this);
                    }
                }
            }

            @Override
            public boolean fail(PGWorkHandleDetailBean data, String json) {
                return false;
            }
        }, PGWorkHandleDetailBean.class);
    }

    /**
     * 判断相机是否可用
     */
    public boolean cameraIsCanUse() {
        // Opening the default camera and writing back its own parameters throws when the camera is
        // busy or access is denied; any such exception gives false.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        // The camera is released whenever it was opened, so the recorder can open it afterwards; a
        // failing release still returns the result found above.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the static videos list each time the page comes to the front, so a list replaced
        // or changed while another screen was on top is shown.
        videoAdapter.replaceAll(videos);
        if (videos.size() == 0) {
            nothing_sp.setVisibility(View.VISIBLE);
        } else {
            nothing_sp.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> datas;
        // Camera results use the file crameUtils saved, while codes 100 and 4 carry the chosen
        // paths in the "data" string list; each non-empty case hands a path list to uploadPic.
        switch (requestCode) {
            case CrameUtils.REQUEST_CAMERA:
                // A capture only uploads if the target file exists, so a cancelled capture that
                // left no file sends nothing.
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    if (new File(path).exists()) {
                        datas = new ArrayList<>();
                        datas.add(path);
                        uploadPic(datas);
                    }
                }
                break;
            case 100:
                if (data != null) {
                    datas = data.getStringArrayListExtra("data");
                    uploadPic(datas);
                }
                break;
            case 4:
                if (data != null) {
                    datas = data.getStringArrayListExtra("data");
                    uploadPic(datas);
                }
            // Case 4 runs into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this page from the shared location client and stops updates, then clears the
        // static flags set in onCreate.
        if (HsApplication.mLocationClient != null) {
            HsApplication.mLocationClient.unRegisterLocationListener(locationListener);
            HsApplication.mLocationClient.stop();
        }
        isWorking = false;
        studyTogetherDetailActivity = null;

    }

    private void uploadPic(List<String> datas) {

        // Every exit path of the upload below closes this loading dialog.
        ResponseDialog.showLoading(this);
        //上传图片
        long nowTime = System.currentTimeMillis();
        String signUploadUrl = null;
        try {
            // The request is signed with the token, a millisecond timestamp and secureCheck, the
            // URL-encoded sha256 of "timeStamp=<same time>&t=<token>"; if building it throws,
            // signUploadUrl stays null.
            signUploadUrl = "https://api.studyapp.example/api/core/focusstudy/uploadPhotos.do?t=" + PreferencesUtil.getString(StudyTogetherDetailActivity.this, "TOKEN") + "&timeStamp=" + (nowTime) + "&secureCheck=" + URLEncoder.encode(HttpManager.sha256("timeStamp=" + nowTime + "&t=" + PreferencesUtil.getString(StudyTogetherDetailActivity.this, "TOKEN")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the folder first makes sure only this batch's files are sent.
        File dir = new File(fileDir);
        if (dir != null && dir.listFiles() != null && dir.listFiles().length > 0) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
        HttpUtils httpUtils = HttpUtils.getInstance();
        httpUtils.configTimeout(30000);
        httpUtils.configSoTimeout(30000);
        // The parameters carry the base upload URL, but the request is sent to signUploadUrl built
        // above.
        HttpParams hp = new HttpParams("https://api.studyapp.example/api/core/focusstudy/uploadPhotos.do");
        // Writes image0.jpg, image1.jpg and so on; a path that cannot be decoded writes no file.
        for (int i = 0; i < datas.size(); i++) {
            saveBitmap(datas.get(i), "image" + i);
        }
        File[] files = dir.listFiles();
        // Fewer files than selected paths means at least one image failed, so nothing is sent. For
        // example, 3 picked with 1 undecodable leaves 2 files and the upload fails.
        if (files == null || files.length == 0 || files.length < datas.size()) {
            ResponseDialog.closeLoading();
            ToastUtils.ShowToastMessage("上传失败", StudyTogetherDetailActivity.this);
            return;
        }
        // Files become image[0], image[1] and so on in listFiles order, which File does not
        // promise to match the selection order.
        for (int j = 0; j < files.length; j++) {
            hp.addBodyParameter("image[" + j + "]", files[j]);
        }
        hp.addBodyParameter("t", PreferencesUtil.getString(StudyTogetherDetailActivity.this, "TOKEN"));
        hp.addBodyParameter("uuid", uuid);

        httpUtils.send(HttpRequest.HttpMethod.POST, signUploadUrl, hp, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String response = (String) responseInfo.result;
                Log.e("Ace- -s", response);
                // Success is judged by the raw body containing "true"; the "data" array is then
                // parsed into VideoBean entries.
                if (response.contains("true")) {
                    JSONObject j = null;
                    try {
                        j = new JSONObject(response);
                        List<PGWorkHandleDetailBean.Data.VideoBean> beans = new Gson().fromJson(j.getString("data"), new TypeToken<ArrayList<PGWorkHandleDetailBean.Data.VideoBean>>() {
                        }.getType());
                        // New photos are appended and the full list is shown, even if the grid was
                        // collapsed before.
                        images.addAll(beans);
                        if (images.size() == 0) {
                            nothing_pic.setVisibility(View.VISIBLE);
                        } else {
                            nothing_pic.setVisibility(View.GONE);
                        }
                        picAdapter.replaceAll(images);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The folder is emptied only after a successful upload; after a failure the
                    // files stay until the next upload clears them.
                    for (File file : dir.listFiles()) {
                        file.delete();
                    }
                } else {
                    Log.i("LawyerActivity", "onSuccess上传失败");
                    ToastUtils.ShowToastMessage("上传失败", StudyTogetherDetailActivity.this);
                }
                ResponseDialog.closeLoading();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("Ace- -", s);
                ToastUtils.ShowToastMessage("上传失败了", StudyTogetherDetailActivity.this);
                ResponseDialog.closeLoading();
            }
        });

    }

    /**
     * Only the width sets the sample size: width divided by reqWidth, rounded. A 3000 px wide
     * image with reqWidth 828 gives 3.62, rounded to 4; any width below 828 gives 1.
     */
    private static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width >= reqWidth) {
            inSampleSize = Math.round(1.0f * width / reqWidth);
        }
        return inSampleSize;
    }

    /**
     * Decodes twice: first only the bounds, to pick inSampleSize, then the real pixels at that
     * reduced size.
     */
    private static Bitmap decodeSampledBitmapFromPath(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = caculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * @param path     图片路径
     * @param fileName 文件名
     */
    public void saveBitmap(String path, String fileName) {
        // Decodes at roughly 828 px wide; an undecodable path returns with no file written, which
        // uploadPic's file count detects.
        Bitmap bitmap = decodeSampledBitmapFromPath(path, 828, 1280);
        if (bitmap == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division means the loop stops once size / 1024 is 100 or less. For example,
        // 103,000 bytes gives 100 and stops, while 110,000 gives 107 and goes on.
        while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩

            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            // Quality drops 100, 90, 80 and so on; at 10 it compresses once more and stops, so the
            // result can still exceed 100 KB.
            if (options < 11) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileDir, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the partial file so it is neither uploaded nor counted.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getData() {
        // Without network, only the retry banner is shown and nothing is requested.
        if (Util.isNetAvailable(this)) {
            no_wifi.setVisibility(View.GONE);
            // With no stored token, no request is made and the page keeps its current contents.
            if (PreferencesUtil.getString(StudyTogetherDetailActivity.this, "TOKEN") != null
                    && !PreferencesUtil.getString(StudyTogetherDetailActivity.this, "TOKEN").equals("")) {
                String z = HttpUtile.getUrl("http://api.studyapp.example/api/core/focusstudy/focusStudyView.do") + "&uuid=" + uuid;
                ResponseDialog.showLoading(StudyTogetherDetailActivity.this);
                HttpManager.getDefault().get(z, null, new IRsCallBack<PGWorkHandleDetailBean>() {
                    @Override
                    public void successful(PGWorkHandleDetailBean data, String json) {
                        if (data != null) {
                            Log.e("Ace- -", json);
                            if (data.code == 200) {
                                // Registration controls appear only for non-managers when the
                                // study needs sign-up; signUpState "1" means already registered.
                                if (data.data.isSign.equals("1") && isManager == false) {
                                    std_bt.setVisibility(View.VISIBLE);
                                    if (data.data.signUpState != null && data.data.signUpState.equals("1")) {
                                        bt_bb.setEnabled(false);
                                        bt_bb.setText("已报名");
                                        bt_bb.setBackgroundResource(R.drawable.btn_un_bg);
                                    }
                                }
                                // d2 and d1 are the first and last second of the study date. The
                                // time is past (after d1), the study day (from d2 to d1), or
                                // before the day, which leaves the sign controls hidden.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date d1 = null;
                                Date d2 = null;
                                try {
                                    d1 = sdf.parse(data.data.studyDate + " 23:59:59");//学习当天结束时间
                                    d2 = sdf.parse(data.data.studyDate + " 00:00:00");//学习当天开始时间
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (d1.getTime() < System.currentTimeMillis()) {//学习日期已过
                                    std_bt.setVisibility(View.GONE);
                                    // After the day, a missing sign-in leaves only the tip;
                                    // otherwise the recorded sign-in, and the sign-out if present,
                                    // are shown read-only.
                                    if (data.data.signStartTime==null){
                                        tv_tip.setText("学习当天未完成\n签到签退");
                                    }else {
                                        tv_tip.setVisibility(View.GONE);
                                        rl_sign.setVisibility(View.VISIBLE);
                                        ll_unsignin.setVisibility(View.GONE);
                                        ll_unsignout.setVisibility(View.GONE);
                                        rl_signin.setVisibility(View.VISIBLE);
                                        // Removes ".0" from the server time, for example
                                        // "08:30:00.0" becomes "08:30:00".
                                        tv_qdsj.setText(data.data.signStartTime.replace(".0", ""));
                                        tv_qddd.setText(data.data.startAddress);
                                        if (data.data.signOutTime != null) {
                                            rl_signout.setVisibility(View.VISIBLE);
                                            tv_qtsj.setText(data.data.signOutTime.replace(".0", ""));
                                            tv_qtdd.setText(data.data.stopAddress);
                                        }
                                    }


                                } else if (d2.getTime() <= System.currentTimeMillis()) {//今天是学习当天
                                    // Marks today as the study day so a registration made now can
                                    // reveal the sign block.
                                    signAble = true;
                                    if (data.data.signUpState != null && data.data.signUpState.equals("1")) {
                                        tv_tip.setVisibility(View.GONE);
                                        rl_sign.setVisibility(View.VISIBLE);
                                        if (data.data.signStartTime != null) {
                                            ll_unsignin.setVisibility(View.GONE);
                                            rl_signin.setVisibility(View.VISIBLE);
                                            tv_qdsj.setText(data.data.signStartTime.replace(".0", ""));
                                            tv_qddd.setText(data.data.startAddress);
                                            // Signed in but not out: sign-out becomes available;
                                            // with both recorded, both panels are shown.
                                            if (data.data.signOutTime == null) {
                                                bt_signout.setBackgroundResource(R.drawable.btn_yes_bg);
                                                bt_signout.setEnabled(true);
                                            } else {
                                                ll_unsignout.setVisibility(View.GONE);
                                                rl_signout.setVisibility(View.VISIBLE);
                                                tv_qtsj.setText(data.data.signOutTime.replace(".0", ""));
                                                tv_qtdd.setText(data.data.stopAddress);
                                            }
                                        }
                                    }
                                }
                                tv_stdtitle.setText(data.data.studyName);
                                tv_stdtime.setText(data.data.studyDate + " " + data.data.startTime + "-" + data.data.stopTime);
                                tv_stdplace.setText(data.data.studyAddress);
                                // A count of "0" hides the avatar grid and shows a
                                // no-registrations message instead.
                                if (data.data.count.equals("0")) {
                                    gv_member.setVisibility(View.GONE);
                                    tv_member_number.setText("暂时还没有人报名学习活动");
                                } else {
                                    tv_member_number.setText("等" + data.data.count + "人报名");
                                }

                                if (data.data.userImgs != null) {
                                    // userImgs is a comma-separated string of avatar entries, one
                                    // per registered user.
                                    String[] imgs = data.data.userImgs.split(",");
                                    List<String> userImgs = new ArrayList<String>();
                                    for (int i = 0; i < imgs.length; i++) {
                                        userImgs.add(imgs[i]);
                                    }
                                    // Columns = screen width minus 100 dp, divided by a 29 dp
                                    // avatar, capped at the number of avatars. For example, if
                                    // dip2px gives 300 and 87 px on a 1080 px screen, 780 / 87 = 8
                                    // columns; 5 avatars reduce that to 5 and a 145 dp grid width.
                                    int availableWidth = StudyTogetherDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth()
                                            - PGWorkPicAdapter.dip2px(StudyTogetherDetailActivity.this, 100);
                                    int itemWidth = PGWorkPicAdapter.dip2px(StudyTogetherDetailActivity.this, 29);
                                    int can = availableWidth / itemWidth;
                                    if (userImgs.size() <= can) {
                                        can = userImgs.size();
                                    }
                                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_member.getLayoutParams();
                                    gv_member.setNumColumns(can);
                                    linearParams.width = PGWorkPicAdapter.dip2px(StudyTogetherDetailActivity.this, 29 * can);
                                    memberAdapter.loadData(userImgs);
                                }
                                // The study content is HTML loaded straight into the WebView with
                                // JavaScript on.
                                wv_content.getSettings().setJavaScriptEnabled(true);
                                String sd = data.data.studyContent;
                                wv_content.loadData(sd, "text/html;charset=UTF-8", null);

                                // The server list replaces images. A non-manager with more than
                                // nine photos sees a collapsed nine-item view plus the toggle;
                                // managers always see all.
                                if (data.data.photoList != null) {
                                    images = data.data.photoList;
                                    if (images.size() == 0) {
                                        nothing_pic.setVisibility(View.VISIBLE);
                                    } else {
                                        nothing_pic.setVisibility(View.GONE);
                                    }
                                    if (images.size() > 9 && isManager == false) {
                                        images9 = images.subList(0, 9);
                                        picAdapter.replaceAll(images9);
                                        ll_pic_reg.setVisibility(View.VISIBLE);
                                    } else {
                                        picAdapter.replaceAll(images);
                                    }
                                } else {
                                    nothing_pic.setVisibility(View.VISIBLE);
                                }
                                // The server list replaces videos; onResume will push this same
                                // list into the adapter again later.
                                if (data.data.list != null) {
                                    videos = data.data.list;
                                    if (videos.size() == 0) {
                                        nothing_sp.setVisibility(View.VISIBLE);
                                    } else {
                                        nothing_sp.setVisibility(View.GONE);
                                    }
                                    videoAdapter.replaceAll(videos);
                                } else {
                                    nothing_sp.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.ShowToastMessage(data.msg, StudyTogetherDetailActivity.this);
                            }
                        }
                        // Closes the loading dialog for any successful callback, including a
                        // non-200 code.
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public boolean fail(PGWorkHandleDetailBean data, String json) {
                        return false;
                    }
                }, PGWorkHandleDetailBean.class);
            }
        } else {
            no_wifi.setVisibility(View.VISIBLE);
        }
    }

}
