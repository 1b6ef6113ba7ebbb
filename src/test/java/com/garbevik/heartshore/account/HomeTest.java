/*
 * Drives MainActivity under Robolectric against the seeded server and the chat library. One test
 * reads the unread system-message count from the server and adds the chat's own unread count. It
 * expects the tab badge to match that total, then injects an incoming chat message and expects one
 * more. The other two tests find the shown PopWindowDialog. Its go button must start
 * PGWorkConcentratedActivity with the advertised id, and its close button must start nothing of
 * that class.
 */
package com.garbevik.heartshore.account;

import android.app.Dialog;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkConcentratedActivity;
import com.garbevik.heartshore.wediget.PopWindowDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** MainActivity's shell: the unread badge of its tabs and the pop-up advert. */
public class HomeTest extends AccountTestCase {

    /**
     * Every shown dialog is scanned on each poll, so if several pop-ups show, the last one in the
     * shadow's list is kept; the wait ends once one is found.
     */
    private static PopWindowDialog popUp() {
        PopWindowDialog[] found = new PopWindowDialog[1];
        waitFor("the pop-up advert", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof PopWindowDialog && d.isShowing()) found[0] = (PopWindowDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Unread system messages plus unread chats; hidden at zero. */
    @Test
    public void theBadgeCountsUnreadMessagesAndChats() {
        EMChatManager.getInstance().logout();   // a chat user left from an earlier test
        login("13800000007");
        int messages = call("/api/core/sysmessage/stat.do", "t", token()).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("count").getAsInt();
        MainActivity main = start(MainActivity.class, new Intent());
        // The total is only read once the expected chat user is logged in, because the unread chat
        // count belongs to whoever is logged in.
        waitFor("chat login", () -> "hs_user_7".equals(EMChatManager.getInstance().getCurrentUser()));
        // For example, 2 unread system messages and 1 unread chat give a badge of "3"; with 0 and
        // 0 the badge view must be hidden rather than show "0".
        int unread = messages + EMChatManager.getInstance().getUnreadMsgsCount();
        waitFor("the badge", () -> unread == 0 ? !main.findViewById(R.id.red_tab_image).isShown()
                : text(main, R.id.red_tab_image).equals("" + unread));

        // A text message received from another chat user must raise the badge by exactly one.
        EMChatManager.getInstance().receiveMessage(EMMessage.createTxtReceiveMessage("你好", "hs_user_6"));
        waitFor("the badge with the chat", () -> main.findViewById(R.id.red_tab_image).isShown()
                && text(main, R.id.red_tab_image).equals("" + (unread + 1)));
    }

    @Test
    public void thePopUpAdvertOpensItsTarget() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        PopWindowDialog pop = popUp();
        pop.findViewById(R.id.bt_go).performClick();
        // The dialog must dismiss itself on the go click, before the target's intent is checked.
        assertFalse(pop.isShowing());
        Intent target = started(main, PGWorkConcentratedActivity.class);
        assertEquals("LA001", target.getStringExtra("id"));
        // Starting the target from the captured intent checks the id end to end: the labour page
        // must load the advertised item's title from the server.
        PGWorkConcentratedActivity labour = start(PGWorkConcentratedActivity.class, target);
        waitFor("the advertised labour", () -> texts(labour.getWindow().getDecorView()).contains("社区环境清洁"));
    }

    @Test
    public void closingThePopUpOpensNothing() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        PopWindowDialog pop = popUp();
        assertNotNull(pop.findViewById(R.id.dialog_close));
        pop.findViewById(R.id.dialog_close).performClick();
        // The close click was made with performClick directly, not through click, so settle is
        // needed before the checks.
        settle();
        assertFalse(pop.isShowing());
        Intent next;
        // Every intent the main screen started is drained; an implicit one without a component
        // passes, but none may target the labour page.
        while ((next = next(main)) != null) {
            assertTrue(next.getComponent() == null
                    || !next.getComponent().getClassName().equals(PGWorkConcentratedActivity.class.getName()));
        }
    }
}
