// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in for the Easemob IM SDK's EMChat (com.easemob.chat): the SDK entry point. The IM is an outside
 * service; this stand-in keeps everything in memory (see {@link EMChatManager}).
 */
public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private boolean appInited;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK; the in-memory IM needs no set-up. */
    public void init(Context context) {
    }

    /** Marks that the app has finished its own start-up. */
    public synchronized void setAppInited() {
        appInited = true;
    }

    /** True while a user is logged in (see {@link EMChatManager#login}). */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isConnected();
    }
}
