/*
 * Drives the four consultant screens opened from Me rows and checks each against the first
 * consultant the server lists for its role: the name, service text and contact count on screen,
 * the phone dialog with its call intent, and the chat intent. Counting is read back from the
 * server. A call raises number by one on three of the screens, while the mediator screen dials
 * without counting and instead counts the chat before opening it. The last test uses a user whose
 * consultant has a five-character number, no photo and a chat refusal, and walks every screen
 * through its refusals. Chat is logged out before each test.
 */
package com.garbevik.heartshore.minepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatui.activity.ChatActivity;
import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.mservice.HeartActivity;
import com.garbevik.heartshore.minepage.mservice.LawyerActivity;
import com.garbevik.heartshore.minepage.mservice.MediatorActivity;
import com.garbevik.heartshore.minepage.mservice.WorkActivity;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consultants (Me rows 心理咨询, 法律咨询, 就业咨询, 人民调解): the consultant of the role, call, chat. */
public class ConsultantTest extends AppTestCase {

    /**
     * Runs before each test, so every test starts with no chat user logged in.
     */
    @Before
    public void chatLoggedOut() {
        EMChatManager.getInstance().logout();
    }

    @Test
    public void psychologyShowsItsConsultantCountsTheCallAndChats() {
        login(USER);
        HeartActivity heart = start(HeartActivity.class, fromMineRow(R.id.mine_row_heart, HeartActivity.class));
        // The role string picks the list; the psychology screen is checked against the first
        // consultant of role 1.
        JsonObject c = consultant("1");
        assertShows(heart, "心理咨询", "提供心理咨询服务", c);

        // ACTION_CALL with a count of 1: the tap calls directly and the server's number grows by
        // one.
        callAndCount(heart, c, Intent.ACTION_CALL, 1);

        heart.findViewById(R.id.media_news_iv).performClick();
        Intent chat = next(heart);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(c.get("huanxinUsername").getAsString(), chat.getStringExtra("userId"));
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ChatActivity room = opened.get();
        ((EditText) room.findViewById(R.id.chat_input)).setText("您好，想预约一次咨询");
        room.findViewById(R.id.chat_send).performClick();
        final ListView list = (ListView) room.findViewById(R.id.chat_list);
        // The row must show the text and no longer contain 发送, so the wait ends only once the sent
        // row has left that state.
        waitFor("the sent message in the conversation", () -> list.getAdapter().getCount() > 0
                && lastRow(list).contains("您好，想预约一次咨询|") && !lastRow(list).contains("发送"));
        // A send is expected to clear the input box.
        assertEquals("", ((EditText) room.findViewById(R.id.chat_input)).getText().toString());
        // The chat screen is torn down in lifecycle order before the test ends.
        opened.pause().stop().destroy();
    }

    @Test
    public void legalShowsItsConsultantCountsTheCallAndOpensTheChat() {
        login(USER);
        LawyerActivity lawyer = start(LawyerActivity.class, fromMineRow(R.id.mine_row_lawyer, LawyerActivity.class));
        JsonObject c = consultant("0");
        assertShows(lawyer, "法律咨询", "提供法律咨询服务", c);
        callAndCount(lawyer, c, Intent.ACTION_CALL, 1);
        assertOpensChat(lawyer, c);
    }

    @Test
    public void employmentShowsItsConsultantCountsTheCallAndOpensTheChat() {
        login(USER);
        WorkActivity work = start(WorkActivity.class, fromMineRow(R.id.mine_row_work, WorkActivity.class));
        JsonObject c = consultant("2");
        assertShows(work, "就业咨询", "提供就业咨询服务", c);
        callAndCount(work, c, Intent.ACTION_CALL, 1);
        assertOpensChat(work, c);
    }

    /** The mediator row's screen asks for role 1 with the psychology texts; it dials without counting and counts the chat. */
    @Test
    public void mediatorDialsAndCountsTheChatBeforeOpeningIt() {
        login(USER);
        MediatorActivity m = start(MediatorActivity.class, fromMineRow(R.id.mine_row_mediator, MediatorActivity.class));
        JsonObject c = consultant("1");
        assertShows(m, "心理咨询", "提供心理咨询服务", c);
        // ACTION_DIAL with 0: this screen only opens the dialer, and the call count stays the
        // same.
        callAndCount(m, c, Intent.ACTION_DIAL, 0);

        // The count is read just before the chat tap, and the wait requires exactly one more
        // before the chat intent is taken.
        int before = consultant("1").get("number").getAsInt();
        m.findViewById(R.id.media_news_iv).performClick();
        waitFor("the chat counted", () -> consultant("1").get("number").getAsInt() == before + 1);
        settle();
        Intent chat = next(m);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(c.get("huanxinUsername").getAsString(), chat.getStringExtra("userId"));
    }

    /**
     * The checks of all four screens, with a hotline consultant (user 13800000010's area 2): a number that is not
     * 11 characters, no chat name, no stored login.
     */
    @Test
    public void checksForNumberChatNameAndLogin() {
        login("13800000010");
        Class<?>[] screens = {HeartActivity.class, LawyerActivity.class, WorkActivity.class, MediatorActivity.class};
        // Roles line up with the screens by index; the mediator uses role 1, the same as the
        // psychology screen.
        String[] roles = {"1", "0", "2", "1"};
        for (int k = 0; k < screens.length; k++) {
            // The token is saved so it can be put back after it is cleared below.
            String token = token();
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screens[k], new Intent());
            JsonObject c = consultant(roles[k]);
            String name = screens[k].getSimpleName();
            // This consultant's mobile has 5 characters, and the phone tap is then expected to
            // show 暂无电话号码 with a single button instead of the call dialog.
            assertEquals(name, 5, c.get("mobile").getAsString().length());
            assertTrue(name, texts(a.getWindow().getDecorView()).contains(c.get("realName").getAsString()));
            assertTrue(name, c.get("photo").isJsonNull());
            ImageView avatar = (ImageView) a.findViewById(R.id.avatar_iv);
            assertNotNull(name, avatar.getDrawable());
            // With photo null, the avatar must be built from the null_name_img resource.
            assertEquals(name, R.drawable.null_name_img, shadowOf(avatar.getDrawable()).getCreatedFromResId());
            int count = c.get("number").getAsInt();

            a.findViewById(R.id.media_phone_iv).performClick();
            assertEquals(name, "暂无电话号码|确认|", dialogTexts());
            a.findViewById(R.id.media_news_iv).performClick();
            assertEquals(name, "无法发送消息|确认|", dialogTexts());
            settle();
            // Neither refusal may start an activity.
            assertNull(name, next(a));

            // With the stored TOKEN cleared, the chat tap is expected to toast 您不能给自己发消息;
            // resetting the toasts first means lastToast can only come from this tap.
            PreferencesUtil.putString(HsApplication.applicationContext, "TOKEN", null);
            ShadowToast.reset();
            a.findViewById(R.id.media_news_iv).performClick();
            settle();
            assertEquals(name, "您不能给自己发消息", lastToast());
            assertNull(name, next(a));
            PreferencesUtil.putString(HsApplication.applicationContext, "TOKEN", token);
            // None of the refused taps may change the server's count for this role.
            assertEquals(name, count, consultant(roles[k]).get("number").getAsInt());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher's Me tab: taps a row and returns the screen it starts. */
    private static Intent fromMineRow(int row, Class<?> expected) {
        // A fresh launcher is opened with its Me tab shown.
        MainActivity main = start(MainActivity.class, new Intent());
        View mine = openMeTab(main);
        // Drains the queue of started activities, so the intent read after the row tap is the one
        // that tap started.
        while (next(main) != null) {
            // drop what the launcher started by itself
        }
        mine.findViewById(row).performClick();
        Intent intent = next(main);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first consultant the server gives the logged-in user for the role. */
    private static JsonObject consultant(String role) {
        // t carries the session token; a false result fails the test with the whole answer as its
        // message.
        JsonObject answer = call("/api/service/serviceconsultants/getList.do", "role", role, "t", token());
        assertTrue(answer.toString(), answer.get("result").getAsBoolean());
        // Only the first entry of data is used; an empty list throws.
        return answer.getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static void assertShows(Activity a, String title, String service, JsonObject c) {
        String screen = texts(a.getWindow().getDecorView());
        System.out.println("The screen shows: " + screen);
        // The | after each value ties it to the end of a view text in the joined screen text, so a
        // value cannot match in the middle of longer text.
        assertTrue(screen, screen.contains(title + "|"));
        assertTrue(screen, screen.contains(c.get("realName").getAsString() + "|"));
        assertTrue(screen, screen.contains(service + "|"));
        // The count is shown followed by 次, so a number of 12 must appear as |12次|.
        assertTrue(screen, screen.contains("|" + c.get("number").getAsInt() + "次|"));
    }

    /** Phone icon → dialog with the number as xxx-xxxx-xxxx → 呼叫; the server's count grows by counted. */
    private static void callAndCount(Activity a, JsonObject c, String action, int counted) {
        String mobile = c.get("mobile").getAsString();
        int before = c.get("number").getAsInt();
        a.findViewById(R.id.media_phone_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For 13812345678 the dialog must read 138-1234-5678|取消|呼叫|; substring(7) takes the rest,
        // so this format needs at least 7 characters.
        assertEquals(mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7) + "|取消|呼叫|",
                dialogTexts());
        assertTrue(withText(dialog.getWindow().getDecorView(), "呼叫").performClick());
        Intent call = next(a);
        assertEquals(action, call.getAction());
        assertEquals("tel:" + mobile, call.getDataString());
        // After a counted call the dialog must be closed; when nothing is counted it may stay
        // open.
        assertTrue(!dialog.isShowing() || counted == 0);
        String role = c.get("role").getAsString();
        // The role comes from the consultant itself, so the recount reads the same list. Both the
        // wait and the assert demand exactly before+counted, so a count that goes past it fails.
        waitFor("the count", () -> consultant(role).get("number").getAsInt() == before + counted);
        settle();
        assertEquals(before + counted, consultant(role).get("number").getAsInt());
    }

    private static void assertOpensChat(Activity a, JsonObject c) {
        a.findViewById(R.id.media_news_iv).performClick();
        Intent chat = next(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(c.get("huanxinUsername").getAsString(), chat.getStringExtra("userId"));
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog has already been dismissed.
        assertTrue(d.isShowing());
        return texts(d.getWindow().getDecorView());
    }

    private static String lastRow(ListView list) {
        // Builds a new view for the last adapter position; callers check that the count is above
        // zero first, because an empty adapter would give position -1.
        return texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }
}
