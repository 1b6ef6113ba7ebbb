// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Easemob IM SDK's EMChatManager (com.easemob.chat): an in-memory IM. Login with a
 * non-empty name and password succeeds; each user's conversations keep the messages sent and received
 * while this process lives; unread counts are counts of unread received messages; listeners registered
 * for an event hear it on the main thread. Callbacks of login/logout/sendMessage come on the main thread.
 * Incoming messages enter through {@link #receiveMessage(EMMessage)} (the stand-in's door for the peer
 * side, used by tests).
 */
public class EMChatManager {

    /** Error code for a login without name or password. */
    public static final int ERROR_INVALID_USER = 202;
    /** Error code for a call that needs a logged-in user. */
    public static final int ERROR_NOT_LOGGED_IN = 201;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Conversations per owner (logged-in user), then per other user. */
    private final Map<String, LinkedHashMap<String, EMConversation>> store =
            new HashMap<String, LinkedHashMap<String, EMConversation>>();
    private final LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    private String currentUser;
    private String currentUserNick;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String username, String password, final EMCallBack callback) {
        final boolean ok = username != null && username.length() > 0 && password != null && password.length() > 0;
        if (ok) {
            synchronized (this) {
                currentUser = username;
                conversationsOf(username);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERROR_INVALID_USER, "invalid user name or password");
                }
            }
        });
    }

    public synchronized void logout() {
        currentUser = null;
        currentUserNick = null;
    }

    public void logout(final EMCallBack callback) {
        logout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    /** Conversations live in memory for the whole process, so they are always loaded. */
    public void loadAllConversations() {
    }

    /** Called when an app screen comes to the front; the in-memory IM shows no notifications to clear. */
    public void activityResumed() {
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (listener == null) {
            return;
        }
        Set<EMNotifierEvent.Event> wanted = EnumSet.noneOf(EMNotifierEvent.Event.class);
        if (events == null || events.length == 0) {
            wanted.addAll(EnumSet.allOf(EMNotifierEvent.Event.class));
        } else {
            wanted.addAll(Arrays.asList(events));
        }
        synchronized (listeners) {
            listeners.put(listener, wanted);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The logged-in user's conversations by other user (a copy; empty when nobody is logged in). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        if (currentUser == null) {
            return new HashMap<String, EMConversation>();
        }
        return new LinkedHashMap<String, EMConversation>(conversationsOf(currentUser));
    }

    /** The logged-in user's conversation with {@code username}, made empty if there was none. */
    public synchronized EMConversation getConversation(String username) {
        return conversationWith(currentUser == null ? "" : currentUser, username);
    }

    /** Sum of the unread counts of the logged-in user's conversations. */
    public synchronized int getUnreadMsgsCount() {
        if (currentUser == null) {
            return 0;
        }
        int n = 0;
        for (EMConversation c : conversationsOf(currentUser).values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    /**
     * Sends a message made by {@link EMMessage#createTxtSendMessage}: it is kept in the sender's conversation
     * with its receiver (status SUCCESS, or FAIL when its sender is not the logged-in user), then the callback
     * hears the outcome. The peer side is outside this process, so nothing answers.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final boolean ok;
        synchronized (this) {
            ok = currentUser != null && message.getTo() != null && currentUser.equals(message.getFrom());
            conversationWith(message.getFrom() == null ? "" : message.getFrom(), message.getTo()).addMessage(message);
            message.status = ok ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    /**
     * Delivers an incoming message (made by {@link EMMessage#createTxtReceiveMessage}) to the logged-in user:
     * it is kept, unread, in the conversation with its sender, and listeners of EventNewMessage hear it.
     */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            if (currentUser == null || !currentUser.equals(message.getTo())) {
                throw new IllegalStateException("message is not for the logged-in user");
            }
            message.status = EMMessage.Status.SUCCESS;
            conversationWith(currentUser, message.getFrom()).addMessage(message);
        }
        notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    private void notifyListeners(final EMNotifierEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<EMEventListener> hearers = new ArrayList<EMEventListener>();
                synchronized (listeners) {
                    for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> e : listeners.entrySet()) {
                        if (e.getValue().contains(event.getEvent())) {
                            hearers.add(e.getKey());
                        }
                    }
                }
                for (EMEventListener l : hearers) {
                    l.onEvent(event);
                }
            }
        });
    }

    private LinkedHashMap<String, EMConversation> conversationsOf(String owner) {
        LinkedHashMap<String, EMConversation> map = store.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            store.put(owner, map);
        }
        return map;
    }

    private EMConversation conversationWith(String owner, String other) {
        LinkedHashMap<String, EMConversation> map = conversationsOf(owner);
        EMConversation c = map.get(other);
        if (c == null) {
            c = new EMConversation(other, EMConversation.EMConversationType.Chat);
            map.put(other, c);
        }
        return c;
    }
}
