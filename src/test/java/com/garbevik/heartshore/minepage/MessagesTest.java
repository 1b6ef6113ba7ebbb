/*
 * Covers the message list opened from the Me tab. Reading one unread message hides its dot at
 * once, marks it read on the server, and lowers the Me badge and the tab badge by one when the
 * launcher comes back. The list shows ten per page and supports pull-up loading, refresh and an
 * offline pull, and it shows a placeholder for a user with no messages. A long-press delete
 * removes the row only when the server confirms it. Server state is read back through the API,
 * with helpers that unpack each message's nested JSON body.
 */
package com.garbevik.heartshore.minepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.MessageDetialActivity;
import com.garbevik.heartshore.minepage.controller.MyMessageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the list from the Me tab, the detail, read state and badges, paging, delete. */
public class MessagesTest extends AppTestCase {

    @Test
    public void readingAMessageFromTheMeTabLowersBothBadges() {
        login(USER);
        int unread = unread();
        // The test needs at least one unread message to read.
        assertTrue("seeded unread messages", unread > 0);
        // The launcher is built through its own controller, so it can be paused and stopped while
        // the list runs and then restarted, as when a user leaves and returns.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        TextView mineBadge = (TextView) main.findViewById(R.id.mine_message_badge);
        TextView tabBadge = (TextView) main.findViewById(R.id.red_tab_image);
        // The tab badge is the message unread count plus the chat total from
        // getUnreadMsgCountTotal.
        waitFor("badges", () -> ("" + unread).equals(mineBadge.getText().toString()) && mineBadge.isShown()
                && ("" + (unread + main.getUnreadMsgCountTotal())).equals(tabBadge.getText().toString()));

        main.findViewById(R.id.mine_row_message).performClick();
        Intent toList = next(main);
        assertEquals(MyMessageActivity.class.getName(), toList.getComponent().getClassName());
        // The launcher is paused before the list starts and stopped after it, in the order Android
        // uses when another screen comes to the front.
        c.pause();
        MyMessageActivity list = start(MyMessageActivity.class, toList);
        c.stop();
        View row = null;
        // Picks the first row whose mess_read dot is visible.
        for (View r : rows(listView(list))) {
            if (r.findViewById(R.id.mess_read).getVisibility() == View.VISIBLE) {
                row = r;
                break;
            }
        }
        assertNotNull("an unread row with its dot", row);
        String title = ((TextView) row.findViewById(R.id.message_title)).getText().toString();
        row.findViewById(R.id.message_rela).performClick();
        Intent toDetail = next(list);
        assertEquals(MessageDetialActivity.class.getName(), toDetail.getComponent().getClassName());
        // The dot must already be gone right after the tap, before the detail screen has run.
        for (View r : rows(listView(list))) {
            if (title.equals(((TextView) r.findViewById(R.id.message_title)).getText().toString())) {
                assertEquals("dot gone at once", View.GONE, r.findViewById(R.id.mess_read).getVisibility());
            }
        }
        MessageDetialActivity detail = start(MessageDetialActivity.class, toDetail);
        JsonObject msg = message(title);
        assertEquals(title, text(detail, R.id.message_detail_title));
        assertEquals(msg.get("description").getAsString(), text(detail, R.id.message_detail_content));
        // isRead comes from the server list, so the read state must have reached the server.
        assertTrue(msg.get("isRead").getAsBoolean());
        detail.finish();
        list.finish();

        // Restart and resume bring the launcher back to the front, and the lower badges are
        // expected after that.
        c.restart().resume();
        settle();
        int left = unread - 1;
        assertEquals(left, unread());
        // At zero the Me badge hides instead of showing 0. For example, 3 unread leaves 2, and the
        // tab badge shows 2 plus the chat total.
        waitFor("lower badges", () -> (left == 0 ? !mineBadge.isShown() : ("" + left).equals(mineBadge.getText().toString()))
                && ("" + (left + main.getUnreadMsgCountTotal())).equals(tabBadge.getText().toString()));
    }

    @Test
    public void theListPagesByTenAndShowsThePlaceholderWhenEmpty() throws Exception {
        login(USER);
        int total = messages().size();
        // More than ten messages are needed so that the list has a second page.
        assertTrue("more than a page seeded", total > 10);
        MyMessageActivity list = start(MyMessageActivity.class, new Intent());
        assertEquals(10, rows(listView(list)).size());
        assertEquals(title(messages().get(0)), ((TextView) rows(listView(list)).get(0).findViewById(R.id.message_title)).getText().toString());

        // One pull up must bring the list to total, so the seeded messages fit in two pages of
        // ten: at most 20.
        releasePull(messageList(list), false);
        assertEquals(total, rows(listView(list)).size());
        assertEquals(title(messages().get(10)), ((TextView) rows(listView(list)).get(10).findViewById(R.id.message_title)).getText().toString());
        releasePull(messageList(list), false);
        assertEquals(total, rows(listView(list)).size());
        assertEquals("已全部加载完毕", lastToast());
        // A pull down refreshes the list back to the first page only.
        releasePull(messageList(list), true);
        assertEquals(10, rows(listView(list)).size());
        assertEquals(View.GONE, list.findViewById(R.id.nothing_linear).getVisibility());
        // offline, a pull ends at once and the next one online asks for the page after the shown one
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info, this pull is the offline case. The online pull that follows
        // must still load the second page, bringing the list back to total.
        shadowOf(cm).setActiveNetworkInfo(null);
        releasePull(messageList(list), false);
        shadowOf(cm).setActiveNetworkInfo(online);
        releasePull(messageList(list), false);
        assertEquals(total, rows(listView(list)).size());

        login("13800000002");
        // User 13800000002 has no messages, so the list is empty and nothing_linear shows.
        MyMessageActivity empty = start(MyMessageActivity.class, new Intent());
        assertEquals(0, rows(listView(empty)).size());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nothing_linear).getVisibility());
    }

    @Test
    public void aLongPressDeletesTheMessageOnlyWhenTheServerDoes() {
        // The token is kept for the direct server delete further down.
        String token = login(USER);
        MyMessageActivity list = start(MyMessageActivity.class, new Intent());
        // The last row is deleted, so the count must drop by exactly one.
        List<View> before = rows(listView(list));
        View last = before.get(before.size() - 1);
        String gone = ((TextView) last.findViewById(R.id.message_title)).getText().toString();
        assertTrue(last.findViewById(R.id.message_rela).performLongClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除吗？"));
        confirm.findViewById(R.id.dialog_button_right).performClick();
        settle();
        assertEquals("成功", lastToast());
        assertFalse(confirm.isShowing());
        assertEquals(before.size() - 1, rows(listView(list)).size());
        // message returns null when no title matches, which shows the server no longer lists it.
        assertEquals(null, message(gone));

        // Deleted elsewhere meanwhile: the server refuses, and the row stays.
        List<View> now = rows(listView(list));
        View other = now.get(now.size() - 1);
        String title = ((TextView) other.findViewById(R.id.message_title)).getText().toString();
        // The message is deleted on the server first, so the app's own delete is refused, the
        // toast reads 失败 and the row count stays the same.
        call("/api/core/sysmessage/delete.do", "t", token, "id", message(title).get("id").getAsString());
        other.findViewById(R.id.message_rela).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        settle();
        assertEquals("失败", lastToast());
        assertEquals(now.size(), rows(listView(list)).size());
    }

    // ------------------------------------------------------------------ helpers

    private static int unread() {
        int n = 0;
        // Sums count over every entry that stat.do returns, giving the total unread across all
        // entries.
        for (JsonElement e : call("/api/core/sysmessage/stat.do", "t", token()).getAsJsonArray("data")) {
            n += e.getAsJsonObject().get("count").getAsInt();
        }
        return n;
    }

    /** The user's messages as the server lists them (newest first). */
    private static List<JsonObject> messages() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // One page of at most 100 records, so the helpers see no message past the hundredth.
        JsonObject page = call("/api/core/sysmessage/page.do", "t", token(), "start", "0", "limit", "100", "isRead", "")
                .getAsJsonObject("data");
        for (JsonElement e : page.getAsJsonArray("records")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String title(JsonObject m) {
        // msgBody holds JSON as a string inside the record, so it is parsed a second time to read
        // title.
        return com.google.gson.JsonParser.parseString(m.get("msgBody").getAsString()).getAsJsonObject().get("title").getAsString();
    }

    /** The message (its body fields and isRead) with this title, or null. */
    private static JsonObject message(String title) {
        for (JsonObject m : messages()) {
            if (title.equals(title(m))) {
                // The parsed body gets isRead and id copied from the outer record, because those
                // fields sit outside msgBody.
                JsonObject body = com.google.gson.JsonParser.parseString(m.get("msgBody").getAsString()).getAsJsonObject();
                body.add("isRead", m.get("isRead"));
                body.add("id", m.get("id"));
                return body;
            }
        }
        return null;
    }

    private static PullToRefreshListView messageList(MyMessageActivity a) {
        return (PullToRefreshListView) a.findViewById(R.id.message_pull_listview);
    }

    private static ListView listView(MyMessageActivity a) {
        // The inner ListView that holds the message rows.
        return messageList(a).getRefreshableView();
    }
}
