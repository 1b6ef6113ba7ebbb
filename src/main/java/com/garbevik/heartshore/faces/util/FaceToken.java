package com.garbevik.heartshore.faces.util;

import android.text.TextUtils;

import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Gets the face service's access token (from HsApplication.APIKey / SecretKey) into HsApplication.BDFaceAccessToken. */
public class FaceToken {

    public interface Callback {
        /** On the main thread; ok is false when no token came back. */
        void done(boolean ok);
    }

    /** callback may be null. */
    public static void fetch(final Callback callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("grant_type", "client_credentials");
        map.put("client_id", HsApplication.APIKey);
        map.put("client_secret", HsApplication.SecretKey);
        HttpManager.getDefault().post("https://aip.baidubce.com/oauth/2.0/token", map, new IRsCallBack() {
            @Override
            public void successful(Object data, String json) {
                String token = null;
                try {
                    if (json != null) {
                        token = new JSONObject(json).optString("access_token", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(token)) {
                    HsApplication.BDFaceAccessToken = token;
                }
                if (callback != null) {
                    callback.done(!TextUtils.isEmpty(token));
                }
            }

            @Override
            public boolean fail(Object data, String json) {
                if (callback != null) {
                    callback.done(false);
                }
                return false;
            }
        });
    }
}
