package com.garbevik.heartshore.utiles;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garbevik.heartshore.BuildConfig;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.main.HsApplication;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared static state of the screens (quiz answers, lockout times, badge counts) and device,
 * network and image helpers.
 */
public class Util {

    /** Preference key under which HsApplication keeps the current user as JSON. */
    public static final String USERINFO = "USERINFO";

    /** Real name of the current user (masked in the identity question dialog). */
    public static String NAME = "";

    /**
     * Result of the last identity check, read once by the study screens' onResume:
     * -100 nothing pending, -200 passed, -500 retry, 0 none; any other value is a lockout in seconds.
     */
    public static int TIMES = -100;
    /** true when the last face check failed because it was not the user, false on timeout. */
    public static boolean FACE_MISMATCH = false;
    /** Favourite state set by the detail screens (1 favoured, 0 not, -100 unchanged). */
    public static int NUMBERS = -100;
    /** false after the last favourite toggle saved, true after it removed. */
    public static boolean DO_COLLECT = false;
    /** Study time of the last opened item, updated by the detail screens (-100 unchanged). */
    public static int TIMES_NUMBER = -100;
    /** Row last opened from the favourites list. */
    public static int NUM = 0;
    /** The user's points, compared with a product's price in the shop. */
    public static int MY_POINTS = 0;

    public static int PHONE_WIDTH;
    public static int PHONE_HEIGHT;

    /** Unread system messages, unread chat messages, and their sum (the tab badge). */
    public static int RED_NUMBER_NEW = 0;
    public static int RED_NUMBER_S = 0;
    public static int RED_NUMBER_TOTALS = 0;

    /** Chosen option (1-5) of the single-choice quiz; 100 means none. */
    public static int check = 100;
    /** Answers (1 yes, 2 no) of the two identity questions; 100 means none. */
    public static int ask_check = 100;
    public static int ask_checked = 100;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /** Whether a network connection is up. */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the active connection is Wi-Fi. */
    public static boolean isWIFIConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether s is an 11-digit mainland mobile number (1 followed by 3-9 and nine digits). */
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** The phone number with its middle four digits masked, e.g. 138****0001. */
    public static String replacePhone(String phone) {
        if (phone == null) {
            return null;
        }
        if (phone.length() < 11) {
            return phone;
        }
        int start = (phone.length() - 4) / 2;
        return phone.substring(0, start) + "****" + phone.substring(start + 4);
    }

    /** versionName of the installed app, else the build's. */
    public static String getCurrentVersionName() {
        Context context = HsApplication.applicationContext;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    return info.versionName;
                }
            } catch (Exception e) {
                // fall through to the build's version
            }
        }
        return BuildConfig.VERSION_NAME;
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsPhone() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "WIFI", "2G", "3G", "4G", "5G" or "MOBILE" for the active connection; "null" when offline. */
    public static String getNetworkMode(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName() != null ? info.getTypeName() : "null";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case 20: // TelephonyManager.NETWORK_TYPE_NR (API 29)
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /** SSID of the connected Wi-Fi without quotes, or "" when not on Wi-Fi or unknown. */
    public static String getWifiName(Context context) {
        if (!isWIFIConnected(context)) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether the system is Xiaomi's MIUI. */
    public static boolean isMIUI() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String v = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(v)) {
                return true;
            }
        } catch (Exception e) {
            // not readable; decide by maker
        }
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** This month as a label, e.g. 2024年05月. */
    public static String getMouth() {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date());
    }

    /** This month as a request parameter, e.g. 2024-05. */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    /**
     * Loads the image at url (http(s), file:// or a path) into the view; http(s) URLs go through
     * the server setting. An empty url leaves the view as it is.
     */
    public static void intoPictor(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || url == null || url.trim().length() == 0) {
            return;
        }
        String u = url.trim();
        if (u.startsWith("/")) {
            u = "file://" + u;
        }
        Picasso.with(context).load(HttpManager.resolve(u)).into(imageView);
    }

    /** intoPictor for a reused row: with no url, a pending load is cancelled and the row's old picture cleared. */
    public static void intoPictorOrClear(Context context, String url, ImageView imageView) {
        if (url != null && !url.equals("")) {
            intoPictor(context, url, imageView);
        } else {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
