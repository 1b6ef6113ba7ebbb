package com.garbevik.heartshore.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.garbevik.heartshore.BuildConfig;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FragmentActivity base of MainActivity and SettingActivity: the list of open title screens, the
 * installed version and the check against /api/version.do.
 */
public class CheckUpdateActivity2 extends FragmentActivity {

    /**
     * Every TitleActivity / TitleActivity2 adds itself in onCreate and removes itself in onDestroy.
     */
    public static List<Activity> acticities = new ArrayList<Activity>();

    /**
     * Installed version name, filled by getCurrentVersion().
     */
    public String curVersionName;

    private AlertDialog updateDialog;

    /**
     * Reads the installed version name (the manifest's versionName, else BuildConfig's).
     */
    public String getCurrentVersion() {
        String name = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            name = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null || name.equals("")) {
            name = BuildConfig.VERSION_NAME;
        }
        curVersionName = name;
        return curVersionName;
    }

    /**
     * Asks /api/version.do for the published version. A newer one is always announced; with
     * quiet=true nothing is shown when the installed version is current (or the check fails).
     */
    public void checkNewVersion(final boolean quiet) {
        if (curVersionName == null) {
            getCurrentVersion();
        }
        if (!Util.isNetAvailable(this)) {
            if (!quiet) {
                ToastUtils.ShowToastMessage(R.string.intent, this);
            }
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("appVersion", curVersionName);
        map.put("versionCode", "" + currentVersionCode());
        map.put("clientType", "1");
        HttpManager.getDefault().post(HttpUtile.VERSION, map, new IRsCallBack() {
            @Override
            public void successful(Object data, String json) {
                if (isFinishing()) {
                    return;
                }
                JSONObject version = publishedVersion(json);
                if (version == null) {
                    Utiles.doError(CheckUpdateActivity2.this, json);
                    if (!quiet) {
                        ToastUtils.ShowToastMessage(R.string.outofweb, CheckUpdateActivity2.this);
                    }
                    return;
                }
                String name = firstOf(version, "versionName", "appVersion");
                boolean newer;
                if (version.has("isUpdate")) {
                    newer = version.optBoolean("isUpdate", false);
                } else if (version.has("versionCode")) {
                    newer = version.optInt("versionCode", 0) > currentVersionCode();
                } else {
                    newer = name != null && compareVersion(name, curVersionName) > 0;
                }
                Log.i("CheckUpdateActivity2", "installed " + curVersionName + ", published " + version);
                if (newer) {
                    showUpdateDialog(name, firstOf(version, "content", "description", "updateInfo"),
                            firstOf(version, "url", "downloadUrl", "apkUrl"));
                } else if (!quiet) {
                    ToastUtils.ShowToastMessage("当前已是最新版本 " + curVersionName, CheckUpdateActivity2.this);
                }
            }

            @Override
            public boolean fail(Object data, String json) {
                if (!quiet && !isFinishing()) {
                    ToastUtils.ShowToastMessage(R.string.outofweb, CheckUpdateActivity2.this);
                }
                return false;
            }
        });
    }

    private int currentVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionCode > 0) {
                return info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The "data" object of a successful answer, or null.
     */
    private static JSONObject publishedVersion(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (!root.optBoolean("result", false)) {
                return null;
            }
            return root.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String firstOf(JSONObject o, String... keys) {
        for (String key : keys) {
            String v = o.optString(key, "");
            if (v != null && v.trim().length() > 0 && !"null".equals(v)) {
                return v.trim();
            }
        }
        return null;
    }

    /**
     * Compares dotted version names part by part as numbers ("2.10.0" > "2.9.1").
     */
    static int compareVersion(String a, String b) {
        if (b == null) {
            return 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    private void showUpdateDialog(String published, String content, final String url) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        String message = "新版本" + (published != null ? " " + published : "") + " 已发布（当前 " + curVersionName + "）";
        if (content != null) {
            message += "\n\n" + content;
        }
        updateDialog = new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Uri target = url != null ? Uri.parse(HttpManager.resolve(url))
                                : Uri.parse("market://details?id=" + getPackageName());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, target));
                        } catch (Exception e) {
                            ToastUtils.ShowToastMessage("未找到可打开下载地址的应用，请手动更新", CheckUpdateActivity2.this);
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        updateDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        super.onDestroy();
    }
}
