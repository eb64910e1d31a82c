/*
 * Runs the shop screens under Robolectric against TestBackend, with answers queued per API path as
 * double-quoted JSON. The screens covered are the shop tab with its filter popup, goods detail,
 * buying with an address list, exchange history, wallet records and the top-up page. Tests check
 * the parameters read back through backend.last and the text gathered by shown. Failures come from
 * pointing OkHttpUtils.SERVER_PROPERTY at loopback port 1, or at a ServerSocket that never
 * replies.
 */
package com.brilavan.brilavan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.brilavan.brilavan.BuyGoodsActivity;
import com.brilavan.brilavan.HistoryRecordActivity;
import com.brilavan.brilavan.R;
import com.brilavan.fragment.ShopFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void signIn() {
        // User 7 and token t come back in sent parameters, such as "7 t" in the history request,
        // and in the top-up page's URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE)
                .edit().putInt("user_id", 7).putString("token", "t").commit();
    }

    /** All texts shown under v, laid out. */
    private static String shown(View v) {
        // An invisible view drops its whole subtree; its children are never visited.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Runs pending main-looper tasks before reading each view, so posted layout and adapter
        // updates show up.
        shadowOf(Looper.getMainLooper()).idle();
        if (v instanceof TextView) {
            // Every TextView, including an empty one, adds its text and a "|": views "Li" and ""
            // give "Li||".
            return ((TextView) v).getText() + "|";
        }
        String s = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += shown(((ViewGroup) v).getChildAt(i));
            }
        }
        return s;
    }


    /**
     * setup runs the activity through create, start and resume and makes it visible before it is
     * returned.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The shop tab shows the balance sl_sum and a first page of goods. The filter popup sends
     * quality, rarity, category and hero ids, a manual drag loads page 2, and tv_all_rank clears
     * the filter. A failed reload leaves the grid empty, and page 1 is asked for again.
     */
    @Test
    public void shopTabListsFiltersAndPages() throws Exception {
        backend.answer("/api/guess/user_inv_info", "{\"status\":200,\"data\":{\"sl_sum\":\"88\"}}");
        backend.answer("/api/shop/index", "{\"status\":200,\"data\":[{\"id\":9,\"appid\":570,\"price\":12,"
                + "\"amount\":3,\"item\":{\"market_name\":\"Blade\",\"quality_color\":\"ff0000\"}}]}");
        backend.answer("/api/shop/property", "{\"status\":200,\"data\":{\"qua_list\":[{\"id\":3,\"quality\":\"Q\"}],"
                + "\"rar_list\":[{\"id\":4,\"rarity\":\"R\"}],\"category_list\":[{\"id\":5,\"category\":\"C\"}],"
                + "\"hero_list\":{\"power\":[{\"id\":6}],\"agile\":[],\"intelligence\":[]}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        backend.settle();
        assertEquals("88", ((TextView) host.findViewById(R.id.tv_price)).getText().toString());
        PullToRefreshGridView grid = (PullToRefreshGridView) host.findViewById(R.id.gv_data);
        // The integer price 12 is shown as 12.0.
        assertTrue(shown(grid).contains("Blade|12.0|库存:3件|"));
        assertEquals("570", backend.last("/api/shop/index").get("game_id"));

        host.findViewById(R.id.tv_shaixuan_rank).performClick();
        backend.settle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.gv_quailty, R.id.gv_rarity, R.id.gv_type, R.id.gv_hero_power}) {
            ((ViewGroup) pop.findViewById(id)).getChildAt(0).findViewById(R.id.rb_type).performClick();
        }
        pop.findViewById(R.id.tv_sure).performClick();
        backend.settle();
        Map<String, String> p = backend.last("/api/shop/index");
        assertEquals("3 4 5 6", p.get("quality") + " " + p.get("rarity") + " " + p.get("category") + " " + p.get("hero"));

        long t = SystemClock.uptimeMillis(); // pull up from the grid's bottom
        // Touch events along a vertical line through the grid's last pixel row: down, two short
        // moves, one long move 1000 pixels up, then up.
        float y = grid.getHeight() - 1;
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 50},
                {MotionEvent.ACTION_MOVE, y - 60}, {MotionEvent.ACTION_MOVE, y - 1000}, {MotionEvent.ACTION_UP, y - 1000}}) {
            // All events share time t, and x is fixed at 10; obtain's last argument is the meta
            // state.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 10, e[1], 0));
        }
        backend.settle();
        assertEquals("2", backend.last("/api/shop/index").get("page"));
        // The second page's one row is added to the first, so the adapter holds 2.
        assertEquals(2, grid.getRefreshableView().getAdapter().getCount());

        grid.getRefreshableView().getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(9, detail.getIntExtra("id", -1));
        // gametype is the item's appid, 570.
        assertEquals(570, detail.getIntExtra("gametype", -1));
        host.findViewById(R.id.tv_money).performClick();
        assertEquals(MyMoneyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.tv_history).performClick();
        assertEquals(GoodsHistoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.tv_all_rank).performClick(); // clears the filter
        host.findViewById(R.id.tv_shaixuan_rank).performClick();
        backend.settle();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) pop.findViewById(R.id.gv_hero_power)).getChildAt(0).performClick(); // the hero's row, not its button
        pop.findViewById(R.id.tv_sure).performClick();
        backend.settle();
        assertEquals("6", backend.last("/api/shop/index").get("hero"));

        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The list is cleared and its request fails while the address points at port 1.
        host.findViewById(R.id.tv_all_rank).performClick(); // the list is cleared and the request fails
        backend.settle();
        assertEquals("", shown(grid));
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        backend.pull(grid, -600); // the page that failed is asked for again
        assertEquals("1", backend.last("/api/shop/index").get("page"));
    }

    /**
     * The detail's btn_add raises the count to 2 before buying. The address row picked in the list
     * fills the buy screen. A failed buy keeps the screen open, and a successful one sends
     * shop_id, amount, name, phone and address, then finishes.
     */
    @Test
    public void buyingAsksForAnAddressFromTheList() throws Exception {
        backend.answer("/api/shop/detail", "{\"status\":200,\"data\":{\"appid\":666,\"price\":\"30\",\"amount\":5,"
                + "\"item\":{\"market_name\":\"Cap\"}}}");
        ShopGoodsDetailActivity detail = start(ShopGoodsDetailActivity.class,
                new Intent().putExtra("id", 9).putExtra("gametype", 666));
        backend.settle();
        assertTrue(shown(detail.findViewById(android.R.id.content)).contains("30|Cap|"));
        detail.findViewById(R.id.btn_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_add).performClick();
        dialog.findViewById(R.id.update_dialog_ok).performClick();

        BuyGoodsActivity buy = start(BuyGoodsActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(buy.findViewById(android.R.id.content)).contains("Cap|30|x2|"));
        buy.findViewById(R.id.tv_address).performClick();
        // Queued before the list screen is built, because its request goes out during setup.
        backend.answer("/api/user/getAddress", "{\"status\":200,\"data\":[{\"name\":\"Li\",\"phone\":\"138\",\"address\":\"Road 1\"}]}");
        AddressListActivity list = start(AddressListActivity.class, shadowOf(buy).getNextStartedActivity());
        backend.settle();
        assertEquals("7", backend.last("/api/user/getAddress").get("user_id"));
        ViewGroup lv = (ViewGroup) list.findViewById(R.id.lv_data);
        assertEquals("Li|138|Road 1|", shown(lv));
        lv.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        // Name and phone are joined by a space, with the address on the next line.
        assertEquals("Li 138\nRoad 1", ((TextView) buy.findViewById(R.id.tv_address)).getText().toString());

        buy.findViewById(R.id.btn_sure).performClick(); // no answer: the request fails
        backend.settle();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        backend.answer("/api/shop/buy", "{\"status\":200}");
        buy.findViewById(R.id.btn_sure).performClick();
        backend.settle();
        Map<String, String> p = backend.last("/api/shop/buy");
        assertEquals("9 2 Li 138 Road 1", p.get("shop_id") + " " + p.get("amount") + " " + p.get("name") + " "
                + p.get("phone") + " " + p.get("address"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isFinishing());
    }

    /**
     * Buy refuses to send without an address. The detail dialog keeps the count between 1 and the
     * stock of 1, and each buy status gets its own response: 400 offers the top-up page, 500
     * toasts its message, and no answer toasts the offline text.
     */
    @Test
    public void buyChecksShowTheirMessages() throws Exception {
        BuyGoodsActivity buy = start(BuyGoodsActivity.class, new Intent().putExtra("shop_id", 9).putExtra("goods_num", "1"));
        buy.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/shop/buy"));

        backend.answer("/api/shop/detail", "{\"status\":200,\"data\":{\"appid\":570,\"price\":\"8\",\"amount\":1,"
                + "\"item\":{\"market_name\":\"Axe\",\"quality_color\":\"00ff00\",\"rarity\":\"R\"}}}");
        ShopGoodsDetailActivity detail = start(ShopGoodsDetailActivity.class,
                new Intent().putExtra("id", 4).putExtra("gametype", 570));
        backend.settle();
        assertEquals("稀有度:R", ((TextView) detail.findViewById(R.id.tv_rarity)).getText().toString());
        detail.findViewById(R.id.btn_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = (EditText) dialog.findViewById(R.id.et_num);
        // Emptying the count field counts as zero, so btn_plus gives the at-least-one toast.
        count.setText(""); // a cleared count is none
        dialog.findViewById(R.id.btn_plus).performClick();
        assertEquals("至少选择一件", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals("1", count.getText().toString());
        dialog.findViewById(R.id.btn_plus).performClick();
        assertEquals("至少选择一件", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_add).performClick();
        // At 1, the whole stock, btn_add refuses with the stock-limit toast.
        assertEquals("已经是库存最多数量", ShadowToast.getTextOfLatestToast());

        backend.answer("/api/shop/buy", "{\"status\":400}");
        dialog.findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        assertEquals("1", backend.last("/api/shop/buy").get("amount"));
        // Status 400 raises a second dialog, and its ok opens MyMoneyActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        assertEquals(MyMoneyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        backend.answer("/api/shop/buy", "{\"status\":500,\"message\":\"库存不足\"}");
        detail.findViewById(R.id.btn_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        detail.findViewById(R.id.btn_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The history request sends user 7, token t, page 1 and limit 10. A pull down clears the rows
     * while a silent socket holds the request open; after it fails, pulling up asks for page 1
     * again.
     */
    @Test
    public void goodsHistoryListsTheExchanges() throws Exception {
        backend.answer("/api/shop/history", "{\"status\":200,\"data\":[{\"market_name\":\"Cap\",\"price\":30,"
                + "\"count\":2,\"create_time\":\"0\"}]}");
        GoodsHistoryActivity history = start(GoodsHistoryActivity.class, new Intent());
        backend.settle();
        Map<String, String> p = backend.last("/api/shop/history");
        assertEquals("7 t 1 10", p.get("user_id") + " " + p.get("token") + " " + p.get("page") + " " + p.get("limit"));
        // The trailing "||" is the empty text of one more TextView in the row, as shown adds "|"
        // even for no text.
        assertTrue(shown(history.findViewById(R.id.lv_data)).contains("Cap|30.0|数量:2件||"));

        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // Port 0 picks a free port. Nothing reads from the socket, so the request gets no reply
        // until close makes it fail.
        ServerSocket silent = new ServerSocket(0); // answers nothing while the list waits
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
        View lv = history.findViewById(R.id.lv_data);
        // drag pulls without settle, so the cleared list can be read while the request is still
        // open.
        TestBackend.drag(lv, 600); // down: the list is cleared and asked for again
        assertFalse(shown(lv).contains("Cap"));
        silent.close(); // the request fails
        backend.settle();
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        backend.pull(lv, -600); // up: the page that failed is asked for again
        assertEquals("1", backend.last("/api/shop/history").get("page"));
    }

    /**
     * Type 2 rows show their value with a minus sign and type 1 rows with a plus. The intent's
     * type extra, 2, is sent as the request's type.
     */
    @Test
    public void historyRecordsShowTheirSign() throws Exception {
        backend.answer("/api/wallet/record", "{\"status\":200,\"data\":[{\"type\":2,\"description\":\"兑换\",\"value\":5,"
                + "\"create_time\":\"0\"},{\"type\":1,\"description\":\"签到\",\"value\":3,\"create_time\":\"0\"}]}");
        HistoryRecordActivity records = start(HistoryRecordActivity.class, new Intent().putExtra("type", 2));
        backend.settle();
        assertEquals("2", backend.last("/api/wallet/record").get("type"));
        assertEquals("兑换|-5星钻||签到|+3星钻||", shown(records.findViewById(R.id.lv_data)));
    }

    /**
     * The page URL carries user 7 and token t. Clicking the guide hides it and stores
     * wallet_teach_1 as false; getBoolean defaults to true, so reading false proves the value was
     * written.
     */
    @Test
    public void myMoneyLoadsThePayPageAndHidesTheGuide() {
        MyMoneyActivity money = start(MyMoneyActivity.class, new Intent());
        assertEquals("https://www.shop-api.example/api/pay/alipay_index?user_id=7&token=t",
                shadowOf((android.webkit.WebView) money.findViewById(R.id.webView)).getLastLoadedUrl());
        View guide = money.findViewById(R.id.wallet_teach_img);
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(money.getSharedPreferences("user_id", Context.MODE_PRIVATE).getBoolean("wallet_teach_1", true));
    }
}
