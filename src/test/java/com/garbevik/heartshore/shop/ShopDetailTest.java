/*
 * Robolectric tests for the product detail screen, ShoppingMallDetailActivity. Each test logs in,
 * sets the static Util.MY_POINTS that the screen compares prices against, and checks the screen
 * against the server's product and score endpoints. Products are opened through openDetail, which
 * waits until the name is shown. Exchanges go through the go button and the confirm dialog, found
 * by its label through click. Failures that the seed can't produce are fed through a ShopRelay.
 * The relay's base url replaces the server through the heartshore.server system property, and a
 * finally block puts the real server back so that later tests reach it again.
 */
package com.garbevik.heartshore.shop;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.tab.shop.ShoppingWebActivity;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AnskQuestionFalseDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.garbevik.heartshore.shop.ShopMallTest.nextOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail (ShoppingMallDetailActivity): button states, exchange, failure messages, links. */
public class ShopDetailTest extends AppTestCase {

    /**
     * The path that the relay is told to answer in place of the server.
     */
    private static final String EXCHANGE = "/api/mall/order/exchange.do";

    /** The Study banner's shop advert opens the product; the exchange shows its code and takes the points. */
    @Test
    public void exchangeFromTheStudyBanner() {
        login(USER);
        // Util.MY_POINTS is static and outlives earlier tests, so each test sets it before opening
        // a screen instead of inheriting a leftover value.
        Util.MY_POINTS = 0;
        MainActivity main = start(MainActivity.class, new Intent());
        JsonArray ads = call("/api/cms/advertising/list.do", "t", token(), "adspaceId", "9").getAsJsonArray("data");
        int index = 0;
        while (ads.get(index).getAsJsonObject().get("targetType").getAsInt() != 2) index++;
        int productId = ads.get(index).getAsJsonObject().get("targetId").getAsInt();
        waitFor("the study banner", () -> banner(main).getAdapter() != null);
        ViewPager pager = banner(main);
        ((View) pager.getAdapter().instantiateItem(pager, index)).performClick();
        Intent open = nextOf(main, ShoppingMallDetailActivity.class);
        assertEquals(productId, open.getIntExtra("id", 0));

        // The score and price are read before the exchange, so that the drop can be checked to be
        // exactly the price.
        int before = score();
        JsonObject product = product(productId);
        int price = product.get("exchangePoint").getAsInt();
        ShoppingMallDetailActivity detail = start(ShoppingMallDetailActivity.class, open);
        waitFor("the product", () -> text(detail.getWindow().getDecorView(), R.id.name_tv).length() > 0);
        assertEquals(product.get("productName").getAsString(), text(detail.getWindow().getDecorView(), R.id.name_tv));
        assertEquals("" + price, text(detail.getWindow().getDecorView(), R.id.num_tv));
        Button go = (Button) detail.findViewById(R.id.go_tv);
        assertTrue(go.isEnabled());
        go.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button's label carries the price; for a price of 5 it reads "将扣除5积分".
        click(confirm, "将扣除" + price + "积分");
        // A different latest dialog means that the exchange answer has arrived and a new dialog
        // has replaced the confirm.
        waitFor("the exchange code", () -> ShadowDialog.getLatestDialog() != confirm);
        // The newest exchange record holds the coupon code that the result dialog must show, and
        // it must belong to the product that was opened.
        JsonObject newest = call("/api/mall/order/exchangeRecords.do", "t", token(), "start", "0", "limit", "1")
                .getAsJsonArray("records").get(0).getAsJsonObject();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("兑换码：" + newest.get("couponNumber").getAsString() + "|"));
        assertEquals(productId, newest.get("productId").getAsInt());
        assertEquals(before - price, score());
    }

    /** The button says why a product can't be had: too few points first, then stock, then sale status. */
    @Test
    public void buttonStates() {
        login(USER);
        Util.MY_POINTS = 0;
        // With a score of 0, product 1 shows the too-few-points text and is disabled.
        assertBlocked(1, "积分不足");
        // A score above any seeded price lets the checks reach the stock and sale-status texts of
        // products 4, 5 and 6.
        Util.MY_POINTS = 100000;
        assertBlocked(4, "此商品暂时缺货");
        assertBlocked(5, "此商品未上架");
        assertBlocked(6, "此商品已下架");
    }

    /** Each failure the exchange answers is told in its own words; an answer that doesn't parse is a server error. */
    @Test
    public void eachFailureCodeShowsItsMessage() throws Exception {
        login(USER);
        // from the server itself: the stored score is stale and the product costs more than the user has
        Util.MY_POINTS = 100000;
        int before = score();
        // Makes sure that product 3 really costs more than the server-side score, so the refusal
        // comes from the server.
        assertTrue(product(3).get("exchangePoint").getAsInt() > before);
        assertEquals("积分不足", exchangeFailure(3));
        assertEquals(before, score());

        // answers the server's state can't be brought to here (product gone or withdrawn meanwhile, ...)
        String[] messages = {"商品不存在", "商品未上架", "商品兑换码不足", "用户不存在", "积分不足", "兑换码不存在"};
        // The message array is indexed by code minus one: code 1 gives the first entry and code 6
        // the sixth. Code 5 is not sent, because the server's own refusal above has already shown
        // that text.
        ShopRelay relay = new ShopRelay(server.baseUrl());
        try {
            System.setProperty("heartshore.server", relay.baseUrl());
            for (int code : new int[]{1, 2, 3, 4, 6}) {
                // Each answer is result false with the code as a string in data; code 3, for
                // example, sends {"result":false,"data":"3"} and expects the third message.
                relay.answer(EXCHANGE, 200, "{\"result\":false,\"data\":\"" + code + "\"}");
                assertEquals(messages[code - 1], exchangeFailure(8));
            }
            // A 500 with an empty body can't be parsed, so the screen is expected to toast the
            // server-error text instead of showing a failure dialog.
            relay.answer(EXCHANGE, 500, "");
            ShoppingMallDetailActivity detail = openDetail(8);
            detail.findViewById(R.id.go_tv).performClick();
            // Product 8 costs 5 points, which is why the confirm label is written out in full.
            click(ShadowDialog.getLatestDialog(), "将扣除5积分");
            waitFor("the error toast", () -> "服务器异常".equals(lastToast()));
        } finally {
            // Restored in finally, so a failing assertion still leaves later tests on the real
            // server.
            System.setProperty("heartshore.server", server.baseUrl());
            relay.stop();
        }
        // None of the relay's answers reached the server, so the score is unchanged.
        assertEquals(before, score());
    }

    /** The service number is dialled as given, the link opens in the web screen, empty fields get placeholders. */
    @Test
    public void detailLinksAndPlaceholders() {
        login(USER);
        Util.MY_POINTS = 100000;
        JsonObject one = product(1);
        ShoppingMallDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.tv_telPhone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call intent uses ACTION_CALL with a tel: uri built from serviceTel unchanged.
        assertEquals("tel:" + one.get("serviceTel").getAsString(), dial.getDataString());
        detail.findViewById(R.id.web_url).performClick();
        Intent web = nextOf(detail, ShoppingWebActivity.class);
        assertEquals(one.get("url").getAsString(), web.getStringExtra("WEBURL"));
        ShoppingWebActivity page = start(ShoppingWebActivity.class, web);
        WebView view = (WebView) page.findViewById(R.id.shopping_webview);
        assertEquals(one.get("url").getAsString(), shadowOf(view).getLastLoadedUrl());

        // Product 4 has empty info, custom text, phone and link, so placeholders show in place of
        // the first two and the phone stays blank.
        ShoppingMallDetailActivity bare = openDetail(4);
        View root = bare.getWindow().getDecorView();
        assertEquals("暂无商家信息", text(root, R.id.tv_info));
        assertEquals("暂无自定义事项", text(root, R.id.tv_custom_info));
        assertEquals("", text(root, R.id.tv_telPhone));
        bare.findViewById(R.id.tv_telPhone).performClick();
        bare.findViewById(R.id.web_url).performClick();
        // Even an empty link opens the web screen, which then shows its empty view and hides the
        // WebView.
        ShoppingWebActivity empty = start(ShoppingWebActivity.class, nextOf(bare, ShoppingWebActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.shopping_web_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.shopping_webview).getVisibility());
        // nextOf has already taken the web intent, so nothing left over means that the tap on the
        // blank phone started no call.
        assertNull(shadowOf(bare).getNextStartedActivity());

        // an unknown product shows nothing and offers nothing
        ShoppingMallDetailActivity unknown = start(ShoppingMallDetailActivity.class, new Intent().putExtra("id", 999));
        // Product 999 is unknown, so the name stays empty and openDetail, which waits for a name,
        // can't be used for it.
        assertEquals("", text(unknown.getWindow().getDecorView(), R.id.name_tv));
        Dialog last = ShadowDialog.getLatestDialog();
        unknown.findViewById(R.id.go_tv).performClick();
        // The latest dialog is still the same object, so the go button opened nothing.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ helpers

    private static void assertBlocked(int id, String says) {
        // Checks the label and the disabled state, then checks through the identity of the latest
        // dialog that a click still opens no dialog.
        ShoppingMallDetailActivity detail = openDetail(id);
        Button go = (Button) detail.findViewById(R.id.go_tv);
        assertEquals(says, go.getText().toString());
        assertFalse(go.isEnabled());
        Dialog last = ShadowDialog.getLatestDialog();
        go.performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** Opens the product, confirms the exchange and returns the failure dialog's message. */
    private static String exchangeFailure(int id) {
        ShoppingMallDetailActivity detail = openDetail(id);
        detail.findViewById(R.id.go_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The label is built from the product's price so that it matches the confirm button.
        click(confirm, "将扣除" + product(id).get("exchangePoint").getAsInt() + "积分");
        // screens of earlier tests may still show dialogs of their own, so the failure dialog is looked for by kind
        AnskQuestionFalseDialog[] shown = new AnskQuestionFalseDialog[1];
        waitFor("the failure dialog", () -> (shown[0] = showingFailureDialog()) != null);
        AnskQuestionFalseDialog d = shown[0];
        String message = d.titles.getText().toString();
        // Closing the dialog keeps a later call from finding this one still showing.
        d.lookes.performClick();
        assertFalse(d.isShowing());
        return message;
    }

    private static AnskQuestionFalseDialog showingFailureDialog() {
        // Returns the first AnskQuestionFalseDialog among all the dialogs shown that is still
        // showing, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AnskQuestionFalseDialog && d.isShowing()) return (AnskQuestionFalseDialog) d;
        }
        return null;
    }

    private static ShoppingMallDetailActivity openDetail(int id) {
        ShoppingMallDetailActivity detail = start(ShoppingMallDetailActivity.class, new Intent().putExtra("id", id));
        // A non-empty name is the sign that the detail answer has been applied; for an unknown id
        // this wait never succeeds.
        waitFor("product " + id, () -> text(detail.getWindow().getDecorView(), R.id.name_tv).length() > 0);
        return detail;
    }

    private static JsonObject product(int id) {
        return call("/api/mall/product/detail.do", "id", "" + id, "t", token());
    }

    private static int score() {
        // The score here comes from the user detail endpoint, not from the points page.
        return call("/api/user/myDetail.do", "t", token()).get("score").getAsInt();
    }

    /** The Study tab's banner pager (in its list header). */
    private static ViewPager banner(MainActivity main) {
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.study_pull_listview)).getRefreshableView();
        return (ViewPager) ShopMallTest.headerWith(lv, R.id.first_viewpager).findViewById(R.id.first_viewpager);
    }

    /** Clicks the view in the dialog that shows this text. */
    private static void click(Dialog dialog, String label) {
        View v = withText(dialog.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no '" + label + "' in " + texts(dialog.getWindow().getDecorView()));
        v.performClick();
        settle();
    }
}
