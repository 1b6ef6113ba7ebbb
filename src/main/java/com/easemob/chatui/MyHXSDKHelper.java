package com.easemob.chatui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatui.domain.User;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.study.model.MsgEvent;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's helper over the Easemob IM: keeps the contact list and the chat account (in
 * preferences), tracks the app's visible screens, and on every IM message event posts
 * MsgEvent("nowChange") on EventBus (and notifies when no screen of the app is visible).
 */
public class MyHXSDKHelper {

    private static final String CHANNEL_ID = "chat_messages";
    private static final int NOTIFICATION_ID = 0x4858;

    private static MyHXSDKHelper me;

    private Context appContext;
    private Map<String, User> contactList;
    /** The app's screens between pushActivity and popActivity, newest first. */
    private final List<Activity> activityList = new ArrayList<Activity>();

    private final EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                    && event.getData() instanceof EMMessage) {
                boolean foreground;
                synchronized (activityList) {
                    foreground = !activityList.isEmpty();
                }
                if (!foreground) {
                    notifyNewMessage((EMMessage) event.getData());
                }
            }
            EventBus.getDefault().post(new MsgEvent("nowChange"));
        }
    };

    public MyHXSDKHelper() {
        me = this;
    }

    public static MyHXSDKHelper getInstance() {
        if (me == null) {
            me = new MyHXSDKHelper();
        }
        return me;
    }

    /** Starts the IM and listens for its message events. */
    public synchronized void onInit(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMChat.getInstance().init(appContext);
        EMChatManager.getInstance().registerEventListener(eventListener, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventConversationListChanged});
    }

    /** Whether a chat user is logged in to the IM. */
    public boolean isLogined() {
        return EMChat.getInstance().isLoggedIn();
    }

    public void pushActivity(Activity activity) {
        synchronized (activityList) {
            if (!activityList.contains(activity)) {
                activityList.add(0, activity);
            }
        }
    }

    public void popActivity(Activity activity) {
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }

    /** The contacts by chat user name (an empty map before any is set). */
    public synchronized Map<String, User> getContactList() {
        if (contactList == null) {
            contactList = new HashMap<String, User>();
        }
        return contactList;
    }

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public synchronized void addContactList(String username, User user) {
        getContactList().put(username, user);
    }

    /** The chat user name, kept in preferences under HXNAME. */
    public String getHXId() {
        return PreferencesUtil.getString(appContext, HttpUtile.HXNAME);
    }

    public void setHXId(String hxId) {
        PreferencesUtil.putString(appContext, HttpUtile.HXNAME, hxId);
    }

    /** The chat password, kept in preferences under HXPASSWORD. */
    public String getPassword() {
        return PreferencesUtil.getString(appContext, HttpUtile.HXPASSWORD);
    }

    public void setPassword(String password) {
        PreferencesUtil.putString(appContext, HttpUtile.HXPASSWORD, password);
    }

    /** Logs out of the IM, forgets the chat password and the contacts, then tells callback. */
    public void logout(final EMCallBack callback) {
        setPassword(null);
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                setContactList(null);
                HsApplication.isLoggedIn = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /** Shows a system notification for a message that arrived while no app screen is visible. */
    private void notifyNewMessage(EMMessage message) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String from = message.getFrom();
        User user = from == null ? null : getContactList().get(from);
        String name = user != null && user.getNick() != null ? user.getNick() : from;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = channelBuilder(context, nm);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0
                ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(name == null ? "新消息" : name)
                .setContentText("发来一条新消息")
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        try {
            nm.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not permitted
        }
    }

    @TargetApi(26)
    private static Notification.Builder channelBuilder(Context context, NotificationManager nm) {
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
