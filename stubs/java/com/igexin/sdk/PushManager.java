// Stand-in for the Getui push SDK (com.igexin.sdk), an outside service.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk). The push service is an outside service;
 * here the installation gets a client id that is made once and kept in the app's preferences (file
 * "getui_stub", key "clientid"), and setTag keeps the tag names there (key "tags", comma separated).
 */
public class PushManager {

    /** The real SDK's success code for setTag (PushConsts.SETTAG_SUCCESS). */
    private static final int SETTAG_SUCCESS = 0;

    private static final String PREFS = "getui_stub";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_TAGS_SN = "tags_sn";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The client id of this installation: made on first use, then the same on every call. */
    public synchronized String getClientid(Context context) {
        SharedPreferences sp = prefs(context);
        String cid = sp.getString(KEY_CLIENT_ID, null);
        if (cid == null || cid.length() == 0) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, cid).commit();
        }
        return cid;
    }

    /** Replaces the tags of this installation with the given ones; returns the success code. */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (Tag tag : tags) {
                if (tag == null || tag.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tag.getName());
            }
        }
        prefs(context).edit().putString(KEY_TAGS, sb.toString()).putString(KEY_TAGS_SN, sn).commit();
        return SETTAG_SUCCESS;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
