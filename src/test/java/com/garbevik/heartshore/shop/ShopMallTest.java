/*
 * Robolectric tests of the points mall and the screens it opens: my points, exchange records and
 * the points help. The mall builds its list header only once the advert answer arrives, so header
 * searches the list's headers for the score view, and products unwraps the adapter to count only
 * product rows. nextOf walks the started intents until one names the expected screen. headerWith
 * and nextOf are package-visible and also serve ShopDetailTest. Paging checks compare row counts
 * with the server's own answers; a ShopRelay holds the advert request to test the order in which
 * answers arrive.
 */
package com.garbevik.heartshore.shop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.tab.shop.GifiRecordActivity;
import com.garbevik.heartshore.tab.shop.IntegraltosayActivity;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.tab.shop.integration.controller.IntegrationFirstActivity;
import com.garbevik.heartshore.tab.shop.integration.controller.IntegrationShop;
import com.garbevik.heartshore.utiles.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The points mall (IntegrationShop), my points, exchange records and the points help. */
public class ShopMallTest extends AppTestCase {

    /** The mall as the Me tab's shop row opens it. */
    @Test
    public void mallFromTheMeTab() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        main.findViewById(R.id.mine_row_shop).performClick();
        // The intent that the Me tab's shop row started is reused to start the mall itself.
        Intent open = nextOf(main, IntegrationShop.class);
        // Cleared before the mall opens, so the equality below shows that the mall stored the
        // server's score in Util.MY_POINTS.
        Util.MY_POINTS = 0;
        IntegrationShop shop = openMall(open);

        View head = header(shop);
        int score = call("/api/user/myDetail.do", "t", token()).get("score").getAsInt();
        assertEquals("" + score, ((TextView) head.findViewById(R.id.id_numbers)).getText().toString());
        assertEquals(score, Util.MY_POINTS);
        // banner: the shop's adverts (adspace 10), one dot each
        int adverts = call("/api/cms/advertising/list.do", "t", token(), "adspaceId", "10").getAsJsonArray("data").size();
        assertEquals(adverts, ((android.view.ViewGroup) head.findViewById(R.id.indicator)).getChildCount());
        // The pager's adapter reports ten pages per advert; 3 adverts, for example, give 30 pages.
        assertEquals(adverts * 10, ((ViewPager) head.findViewById(R.id.advertViewPager)).getAdapter().getCount());
        // recommended products; a tap opens the product
        JsonArray recommended = call("/api/mall/product/page.do", "t", token(), "isRecommend", "1", "isHot", "0",
                "start", "0", "limit", "4").getAsJsonArray("records");
        GridView grid = (GridView) head.findViewById(R.id.recomm_gradview);
        assertEquals(View.VISIBLE, head.findViewById(R.id.tui_linear).getVisibility());
        assertEquals(recommended.size(), grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains(name(recommended, 0)));
        // performItemClick with the view at position 0 runs the grid's item listener as a tap
        // would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(id(recommended, 0), nextOf(shop, ShoppingMallDetailActivity.class).getIntExtra("id", 0));
        // the product list; a row opens its product
        JsonArray all = call("/api/mall/product/page.do", "t", token(), "isRecommend", "0", "start", "0", "limit", "10")
                .getAsJsonArray("records");
        ListAdapter rows = products(shop);
        assertEquals(all.size(), rows.getCount());
        // Row 1 rather than row 0 checks that the adapter maps a position to the right product;
        // the points text is the price followed by the points word.
        View row = rows.getView(1, null, shop.getListView().getRefreshableView());
        assertEquals(name(all, 1), text(row, R.id.shop_mall_name));
        assertEquals(all.get(1).getAsJsonObject().get("exchangePoint").getAsInt() + "积分", text(row, R.id.shop_mall_points));
        row.performClick();
        assertEquals(id(all, 1), nextOf(shop, ShoppingMallDetailActivity.class).getIntExtra("id", 0));
    }

    /** The product page may answer before the banner: its rows must still show, and the header built later agrees. */
    @Test
    public void productsThatAnswerBeforeTheBannerStillShow() throws Exception {
        login(USER);
        ShopRelay relay = new ShopRelay(server.baseUrl());
        try {
            // The relay holds the advert list answer, so the product page answers first.
            relay.hold("/api/cms/advertising/list.do");
            System.setProperty("heartshore.server", relay.baseUrl());
            IntegrationShop shop = start(IntegrationShop.class, new Intent());
            int count = call("/api/mall/product/page.do", "t", token(), "isRecommend", "0", "start", "0", "limit", "10")
                    .getAsJsonArray("records").size();
            waitFor("the product rows", () -> products(shop).getCount() == count);
            // While the advert answer is held, no header exists yet.
            assertEquals(null, header(shop));
            relay.release("/api/cms/advertising/list.do");
            waitFor("the header", () -> header(shop) != null);
            String head = texts(header(shop));
            // After release the header shows the all-products title and not the empty text, and no
            // product rows are lost.
            assertTrue(head, head.contains("全部商品"));
            assertFalse(head, head.contains("暂无商品"));
            assertEquals(count, products(shop).getCount());
        } finally {
            System.setProperty("heartshore.server", server.baseUrl());
            relay.stop();
        }
    }

    /** Pull-up asks for the next page; past the last product it only says so. Pull-down reloads. */
    @Test
    public void mallPagesEndWithAllLoaded() throws Exception {
        login(USER);
        IntegrationShop shop = openMall(new Intent());
        int count = products(shop).getCount();
        // The seed has between one and nine products, so the first page is already the last.
        assertTrue(count > 0 && count < 10);
        releasePull(shop.getListView(), false);
        // The pull-up only toasts that all are loaded; the pull-down reload keeps the same count
        // and ends the refresh state.
        waitFor("the end of the list", () -> "已全部加载".equals(lastToast()));
        assertEquals(count, products(shop).getCount());
        releasePull(shop.getListView(), true);
        assertEquals(count, products(shop).getCount());
        assertFalse(shop.getListView().isRefreshing());
    }

    /** My points: opened from the mall's score, which it shows above the user's points changes. */
    @Test
    public void myPointsFromTheMall() throws Exception {
        login(USER);
        IntegrationShop shop = openMall(new Intent());
        header(shop).findViewById(R.id.number_linear).performClick();
        Intent open = nextOf(shop, IntegrationFirstActivity.class);
        IntegrationFirstActivity points = start(IntegrationFirstActivity.class, open);

        JsonObject page = call("/api/core/points/page.do", "t", token(), "start", "0", "limit", "10");
        PullToRefreshListView list = (PullToRefreshListView) points.findViewById(R.id.inter_pull_listview);
        ListView lv = list.getRefreshableView();
        // The score header is found by the view id it holds.
        View head = headerWith(lv, R.id.integral_detail_new_number);
        assertEquals(page.get("score").getAsString(),
                ((TextView) head.findViewById(R.id.integral_detail_new_number)).getText().toString());
        JsonArray records = page.getAsJsonArray("records");
        // The wrapped adapter is read so that header views are not counted as records.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals(records.size(), rows.getCount());
        JsonObject first = records.get(0).getAsJsonObject();
        int p = first.get("points").getAsInt();
        assertTrue(texts(rows.getView(0, null, lv)).contains(first.get("remark").getAsString() + "|"));
        // Non-negative points get a leading "+" and negative ones already carry "-": 2 gives "+2",
        // -5 gives "-5" and 0 gives "+0".
        assertTrue(texts(rows.getView(0, null, lv)).contains((p >= 0 ? "+" : "") + p + "|"));
        assertEquals(View.GONE, points.findViewById(R.id.nothing_text).getVisibility());
    }

    /** My points pages on by ten; a user without points changes gets the empty view. */
    @Test
    public void myPointsPagesAndEmpty() throws Exception {
        login(USER);
        IntegrationFirstActivity points = start(IntegrationFirstActivity.class, new Intent().putExtra("number", "1"));
        PullToRefreshListView list = (PullToRefreshListView) points.findViewById(R.id.inter_pull_listview);
        ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        // A limit of 1000 fetches every record, to learn the total.
        int total = call("/api/core/points/page.do", "t", token(), "start", "0", "limit", "1000")
                .getAsJsonArray("records").size();
        // At most ten show at first and at most twenty after a pull-up; 14 records, for example,
        // give 10 and then 14.
        assertEquals(Math.min(10, total), rows.getCount());
        releasePull(list, false);
        assertEquals(Math.min(20, total), rows.getCount());
        if (total <= 10) assertEquals("已全部加载完毕", lastToast());

        // A seeded account without points changes; the server confirms that it has none before the
        // screen is expected to show its empty view.
        login("13800000007");
        assertEquals(0, call("/api/core/points/page.do", "t", token(), "start", "0", "limit", "10")
                .getAsJsonArray("records").size());
        IntegrationFirstActivity none = start(IntegrationFirstActivity.class, new Intent().putExtra("number", "0"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.nothing_text).getVisibility());
    }

    /** Exchange records: opened from the mall; a code can be copied and a row opens its product. */
    @Test
    public void exchangeRecordsFromTheMall() throws Exception {
        login(USER);
        // An exchange made through the API first means that the newest record's code is known;
        // product 8 should then lead the list with its name and price 5.
        String code = call("/api/mall/order/exchange.do", "t", token(), "productId", "8").get("data").getAsString();
        IntegrationShop shop = openMall(new Intent());
        header(shop).findViewById(R.id.record_texts).performClick();
        GifiRecordActivity records = start(GifiRecordActivity.class, nextOf(shop, GifiRecordActivity.class));

        ListView lv = ((PullToRefreshListView) records.findViewById(R.id.gifi_pull_listview)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertTrue(rows.getCount() > 0);
        View row = rows.getView(0, null, lv);
        assertEquals("环保购物袋", text(row, R.id.tv_name));
        assertEquals("5", text(row, R.id.tv_number));
        assertEquals(code, text(row, R.id.tv_code));
        // The copy icon puts the code on the system clipboard and toasts that it was copied.
        row.findViewById(R.id.im_code).performClick();
        assertEquals("已复制兑换码", lastToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getText().toString());
        row.findViewById(R.id.linear_item).performClick();
        Intent detail = nextOf(records, ShoppingMallDetailActivity.class);
        assertEquals(8, detail.getIntExtra("id", 0));
        // A record row opens its product with a "gifi" extra as well as the id.
        assertEquals("gifi", detail.getStringExtra("gifi"));
    }

    /** The records' first page asks for ten from 0 and a pull-up for the next ten (not start=1, limit=0). */
    @Test
    public void exchangeRecordsPageOnByTen() throws Exception {
        login(USER);
        // Two exchanges make sure there are at least two records; the total must stay within one
        // page, so the pull-up finds nothing more.
        call("/api/mall/order/exchange.do", "t", token(), "productId", "8");
        call("/api/mall/order/exchange.do", "t", token(), "productId", "8");
        int total = call("/api/mall/order/exchangeRecords.do", "t", token(), "start", "0", "limit", "1000")
                .getAsJsonArray("records").size();
        assertTrue(total >= 2 && total <= 10);
        GifiRecordActivity records = start(GifiRecordActivity.class, new Intent());
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.gifi_pull_listview);
        ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        // Every record fits on the first page of ten.
        assertEquals(total, rows.getCount());
        releasePull(list, false);
        assertEquals("已全部加载完毕", lastToast());
        assertEquals(total, rows.getCount());

        login("13800000007");
        GifiRecordActivity none = start(GifiRecordActivity.class, new Intent());
        assertEquals(View.VISIBLE, none.findViewById(R.id.nothing_text).getVisibility());
    }

    /** Points help: opened from the mall's help icon; its text opens and closes. */
    @Test
    public void pointsHelpFromTheMall() {
        login(USER);
        IntegrationShop shop = openMall(new Intent());
        // right_image is read directly from the activity's field.
        shop.right_image.performClick();
        IntegraltosayActivity help = start(IntegraltosayActivity.class, nextOf(shop, IntegraltosayActivity.class));
        View text = help.findViewById(R.id.text_linear);
        // The help text starts hidden, and each tap on the image row toggles it.
        assertEquals(View.GONE, text.getVisibility());
        help.findViewById(R.id.image_linear).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(texts(text).contains("积分"));
        help.findViewById(R.id.image_linear).performClick();
        assertEquals(View.GONE, text.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static IntegrationShop openMall(Intent intent) {
        IntegrationShop shop = start(IntegrationShop.class, intent);
        // The header, the product rows and the recommended grid come from separate answers, so all
        // three are waited for.
        waitFor("the mall's header and products", () -> header(shop) != null && products(shop).getCount() > 0
                && ((GridView) header(shop).findViewById(R.id.recomm_gradview)).getAdapter() != null);
        return shop;
    }

    /** The header the banner answer adds to the list, or null. */
    static View header(IntegrationShop shop) {
        // The score view id_numbers is looked for, because that view sits in the header the advert
        // answer builds.
        return headerWith(shop.getListView().getRefreshableView(), R.id.id_numbers);
    }

    /** The list header that holds a view with this id, or null. */
    static View headerWith(ListView lv, int id) {
        // Without headers the list's adapter is not a HeaderViewListAdapter, so there is nothing
        // to search.
        if (!(lv.getAdapter() instanceof HeaderViewListAdapter)) return null;
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
        for (int i = 0; i < a.getHeadersCount(); i++) {
            // For positions below the header count the adapter returns the header view itself.
            View v = a.getView(i, null, lv);
            if (v.findViewById(id) != null) return v;
        }
        return null;
    }

    static ListAdapter products(IntegrationShop shop) {
        ListAdapter a = shop.getListView().getRefreshableView().getAdapter();
        // Unwraps when headers are present, otherwise returns the adapter as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The first intent that the activity started for the given screen. */
    static Intent nextOf(Activity from, Class<?> cls) {
        // Takes started intents one by one until null; intents for other screens are consumed and
        // skipped, so a later call won't see them, and the test fails if none matches.
        for (Intent i = next(from); i != null; i = next(from)) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static String name(JsonArray a, int i) {
        // Reads productName of the record at that index.
        return a.get(i).getAsJsonObject().get("productName").getAsString();
    }

    private static int id(JsonArray a, int i) {
        // Reads the product id of the record at that index.
        return a.get(i).getAsJsonObject().get("id").getAsInt();
    }
}
