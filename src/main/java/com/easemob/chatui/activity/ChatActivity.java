package com.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatui.MyHXSDKHelper;
import com.easemob.chatui.domain.User;
import com.easemob.chatui.utils.UserUtils;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.study.model.MsgEvent;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One-to-one chat with the Easemob user in extra "userId": lists the conversation's messages,
 * sends text, and marks the conversation read while it is open.
 */
public class ChatActivity extends TitleActivity implements EMEventListener {

    private String toChatUsername;
    private ListView listView;
    private EditText et_input;
    private Button bt_send;
    private MessageAdapter adapter;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent() != null ? getIntent().getStringExtra("userId") : null;
        settitle(toChatUsername != null ? toChatUsername : "", "", null);
        if (TextUtils.isEmpty(toChatUsername)) {
            ToastUtils.ShowToastMessage("无法发送消息", this);
            finish();
            return;
        }
        // The other side's name and avatar: from the contacts, else from the server.
        right_image.setVisibility(View.VISIBLE);
        UserUtils.setUserAvatarround(this, toChatUsername, right_image, center_text);

        listView = (ListView) findViewById(R.id.chat_list);
        et_input = (EditText) findViewById(R.id.chat_input);
        bt_send = (Button) findViewById(R.id.chat_send);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        MyHXSDKHelper.getInstance().pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
        refresh();
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        MyHXSDKHelper.getInstance().popActivity(this);
        super.onPause();
    }

    /**
     * Reloads the conversation, marks it read and tells the unread badges.
     */
    private void refresh() {
        if (adapter == null) {
            return;
        }
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        boolean hadUnread = conversation.getUnreadMsgCount() > 0;
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
        if (hadUnread) {
            EventBus.getDefault().post(new MsgEvent("nowChange"));
        }
    }

    private void send() {
        final String content = et_input.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.ShowToastMessage("请输入消息内容", this);
            return;
        }
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            // Not logged in to chat (e.g. the login at start failed): log in with the stored account.
            String name = PreferencesUtil.getString(this, "HXNAME");
            String password = PreferencesUtil.getString(this, "HXPASSWORD");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtils.ShowToastMessage("聊天账号未登录，无法发送消息", this);
                return;
            }
            bt_send.setEnabled(false);
            EMChatManager.getInstance().login(name, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_send.setEnabled(true);
                            doSend(content);
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_send.setEnabled(true);
                            ToastUtils.ShowToastMessage("登录聊天服务器失败", ChatActivity.this);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
            return;
        }
        doSend(content);
    }

    private void doSend(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        et_input.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToastMessage("消息发送失败", ChatActivity.this);
                        refresh();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        refresh();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        Object data = event.getData();
        if (data instanceof EMMessage) {
            EMMessage message = (EMMessage) data;
            if (!toChatUsername.equals(message.getFrom()) && !toChatUsername.equals(message.getTo())) {
                return;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = messages.get(position);
            TextView tv_time = (TextView) convertView.findViewById(R.id.chat_item_time);
            View left = convertView.findViewById(R.id.chat_item_left);
            View right = convertView.findViewById(R.id.chat_item_right);
            String text = message.getBody() != null ? message.getBody().getMessage() : "";

            // A time line when more than five minutes passed since the previous message.
            boolean showTime = position == 0
                    || message.getMsgTime() - messages.get(position - 1).getMsgTime() > 5 * 60 * 1000;
            tv_time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            tv_time.setText(format.format(new Date(message.getMsgTime())));

            if (message.direct == EMMessage.Direct.RECEIVE) {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.chat_item_left_text)).setText(text);
                ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_item_left_avatar);
                User user = UserUtils.getUserInfo(message.getFrom());
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    Util.intoPictor(ChatActivity.this, user.getAvatar(), avatar);
                } else {
                    avatar.setImageResource(R.drawable.friends_noiv);
                }
            } else {
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.chat_item_right_text)).setText(text);
                TextView status = (TextView) convertView.findViewById(R.id.chat_item_right_status);
                if (message.status == EMMessage.Status.FAIL) {
                    status.setText("发送失败");
                    status.setVisibility(View.VISIBLE);
                } else if (message.status == EMMessage.Status.CREATE || message.status == EMMessage.Status.INPROGRESS) {
                    status.setText("发送中");
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
