/*
 * Lets the launcher log the user into chat, then delivers a text from another chat user. It checks
 * that the Me tab's chat badge rises by one and that the tab badge shows RED_NUMBER_NEW plus the
 * chat unread count. Opening the conversation clears its unread messages, and both badges return
 * to their starting values or hide at zero. A hundred more messages push both badges to 99+. Every
 * expectation is counted from the unread total read at the start.
 */
package com.garbevik.heartshore.minepage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatui.activity.ChatActivity;
import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.utiles.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The chat unread count: an incoming message reaches the launcher's badges through MsgEvent; reading it clears them. */
public class ChatBadgeTest extends AppTestCase {

    @Test
    public void anIncomingMessageShowsOnTheBadgesUntilItIsRead() {
        login(USER);
        // Logging out first means the following wait shows that the launcher itself logged in to
        // chat.
        EMChatManager.getInstance().logout();
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor("the chat login", () -> "hs_user_1".equals(EMChatManager.getInstance().getCurrentUser()));
        View mine = openMeTab(main);
        final TextView tab = (TextView) main.findViewById(R.id.red_tab_image);
        final TextView chat = (TextView) mine.findViewById(R.id.mine_chat_badge);
        // All later expectations are relative to this starting count, so messages left unread from
        // earlier do not break the test.
        final int unread = EMChatManager.getInstance().getUnreadMsgsCount();

        EMChatManager.getInstance().receiveMessage(EMMessage.createTxtReceiveMessage("明天上午可以咨询", "hs_user_7"));
        waitFor("the badges", () -> shown(chat).equals("" + (unread + 1)));
        // For example, if RED_NUMBER_NEW were 2 and nothing was unread before, the tab would show
        // 3.
        assertEquals("" + (Util.RED_NUMBER_NEW + unread + 1), shown(tab));

        read("hs_user_7");
        waitFor("the badges after reading", () -> shown(chat).equals(unread == 0 ? "GONE" : "" + unread));
        int total = Util.RED_NUMBER_NEW + unread;
        // A total of zero is expected as a hidden badge, which shown reports as GONE.
        assertEquals(total == 0 ? "GONE" : "" + total, shown(tab));
        assertEquals(0, EMChatManager.getInstance().getConversation("hs_user_7").getUnreadMsgCount());

        // over 99 unread: "99+"
        for (int k = 0; k < 100; k++) {
            // A hundred messages pass 99 even when nothing was unread before.
            EMChatManager.getInstance().receiveMessage(EMMessage.createTxtReceiveMessage("第" + k + "条", "hs_user_5"));
        }
        waitFor("99+", () -> shown(chat).equals("99+"));
        assertEquals("99+", shown(tab));
        read("hs_user_5");
        waitFor("the badges after reading", () -> shown(chat).equals(unread == 0 ? "GONE" : "" + unread));
    }

    /** Opens the conversation (which marks it read) and closes it again. */
    private static void read(String user) {
        // setup drives the chat screen to resumed, and settle lets it run before the screen is
        // torn down in lifecycle order.
        ActivityController<ChatActivity> room =
                Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", user)).setup();
        settle();
        room.pause().stop().destroy();
    }

    private static String shown(TextView badge) {
        // Any badge that is not VISIBLE reads as GONE, so one string compares both visibility and
        // text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "GONE";
    }
}
