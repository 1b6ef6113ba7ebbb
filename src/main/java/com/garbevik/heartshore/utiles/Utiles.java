/*
 * Static helpers shared across screens: posting work to the application's main handler, growing a
 * ListView to the summed height of all its rows, reacting to a server error body whose data field
 * is TOKEN_INVALID, and loading images through Universal Image Loader with one set of display
 * options. The token path clears the stored session preferences and the in-memory
 * MainActivity.token. It then uses the static NOTOKEN flag so that LoginActivity is opened only
 * while NOTOKEN is still true.
 */
package com.garbevik.heartshore.utiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.LoginActivity;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.main.model.Errarbean;

public class Utiles {
    /**
     * Gate for the login redirect in doError. True allows one redirect, which sets it false; while
     * it is false, token errors still clear the session but start no activity.
     */
    public static boolean NOTOKEN = true;

    /**
     * Queues r on HsApplication.mainHandler and returns at once; r runs later on that handler's
     * thread, not inside this call.
     */
    public static void runOnUIThread(Runnable r) {
        HsApplication.mainHandler.post(r);
    }

    /**
     * Measures every row the adapter produces and sets the list's height to the rows plus the
     * dividers between them. For example, 3 rows of 40px with a 2px divider give 120 + 2*2 = 124.
     * A null adapter leaves the height alone, and an empty adapter gives height 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
            // natural height with no width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at 0 for an empty adapter instead of -1.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Parses str into Errarbean with Gson and acts only when its data field equals TOKEN_INVALID;
     * null, empty or other errors change nothing. Any exception, such as malformed JSON, is
     * printed and swallowed, so callers never see a failure.
     */
    public static void doError(Activity activity, String str) {
        try {
            System.out.println(str+"doError=========");
            if(str != null && !"".equals(str)){
                Gson gson = new Gson();
                Errarbean er =gson.fromJson(str, Errarbean.class);

                if (er != null
                        && er.data != null
                        && er.data
                        .equals("TOKEN_INVALID")) {

                    // The static MainActivity.main may be null, in which case there is no main
                    // screen to close.
                    if (MainActivity.main != null) {
                        MainActivity.main.finish();
                    }
                    // Stored session values are overwritten with empty strings rather than
                    // removed.
                    PreferencesUtil.putString(activity,
                            "TOKEN", "");
                    MainActivity.token = "";//HttpUtile.getUrl prefers it to the TOKEN preference
                    PreferencesUtil.putString(activity,
                            "HAVE_FACEED", "");
                    PreferencesUtil.putString(activity,
                            "UID", "");
                    PreferencesUtil.putString(activity,
                            "CNAME", "");
                    PreferencesUtil.putString(activity,
                            "PHONENUMBER", "");
                    PreferencesUtil.putString(activity,
                            "IMAGEPIC", "");
                    // Flipping the flag before starting LoginActivity means repeated token errors
                    // after the first one do not open further login screens.
                    if (NOTOKEN) {
                        NOTOKEN = false;
                        activity.finish();
                        activity.startActivity(new Intent(activity,
                                LoginActivity.class));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null or empty url returns without touching im, so it keeps whatever image it already
     * shows.
     */
    public static void toImageLoage(String url, ImageView im){
        if(url!=null && !"".equals(url)){
            ImageLoader.getInstance().displayImage(url,im,Loadim());
        }

    }
    /**
     * Builds fresh options on each call: memory and disk caching, the info_gonge_null drawable
     * while loading, RGB_565 decoding (2 bytes per pixel instead of 4 for ARGB_8888), exact
     * scaling to the target size and EXIF orientation applied.
     */
    public static DisplayImageOptions Loadim(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.info_gonge_null)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).build();

        return options;
    }

}
