/*
 * Drives the stock screens, where items are withdrawn from the user's inventory or deposited from
 * Steam, the trade-link setting, the notice list and the box screen, all through Robolectric with
 * the TestBackend rule answering requests. The `start` helper signs the user in through
 * preferences, builds the screen, settles its first requests and lays out its lists. `click`
 * settles after every click so the request it causes has an answer before the checks run. Failures
 * are made either by registering no answer for a path or by pointing the server property at a
 * closed local port.
 */
package com.brilavan.brilavan.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brilavan.TestBackend;
import com.brilavan.adapter.ShopAdapter;
import com.brilavan.common.JsonPaser;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts one screen and checks the requests and parameters it sends, the toasts, and the
 * titles of the SweetAlert dialogs it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StockNoticeBoxTest {

    /**
     * Answers each API path with canned JSON and records what each request sent.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Stores user 5 with token "tk" before the screen exists, because the screen reads them when
     * it builds its first request.
     */
    private <T extends Activity> T start(Class<T> screen) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0).edit()
                .putInt("user_id", 5).putString("token", "tk").commit();
        // `setup()` runs creation through resume, so the first inventory or list request has
        // already gone out.
        T activity = Robolectric.buildActivity(screen).setup().get();
        backend.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lays the lists out
        return activity;
    }

    /**
     * Clicks, then settles, so the answer to whatever request the click sent has been applied.
     */
    private void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        backend.settle();
    }

    /**
     * Casts the latest dialog to a SweetAlertDialog, so it only works while the latest dialog is
     * one.
     */
    private String title() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /**
     * Checks the Dota 2 and CS:GO item lists, the request parameters, and withdrawal, which needs
     * a chosen item and a passed trade check.
     */
    @Test
    @Config(qualifiers = "h560dp") // both rows of items on the screen
    public void myStockListsTheGameItemsAndWithdrawsTheChosenOneAfterTheTradeCheck() throws Exception {
        // A 200 from the trade check lets a withdrawal go on to the pop request.
        backend.answer("/api/steaminv/checktrade", "{\"status\":200}");
        // Item 7 with status 0 is free; item 8 with status 1 is shown as being guessed.
        backend.answer("/api/myinv/index", "{\"status\":200,\"inv\":{\"result\":["
                + "{\"id\":7,\"price\":\"3.5\",\"quality\":\"标准\",\"rarity\":\"普通\",\"status\":0},{\"id\":8,\"status\":1}]}}");
        MyStockActivity a = start(MyStockActivity.class);
        Map<String, String> sent = backend.last("/api/myinv/index");
        // The Dota 2 page asks with type 570, along with the stored user id and token.
        assertEquals("570 5 tk", sent.get("type") + " " + sent.get("userid") + " " + sent.get("token"));
        GridView grid = (GridView) a.findViewById(R.id.gv_dota_data);
        assertEquals("3.5", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("竞猜中", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        // Backend answers are keyed by path, so the CS:GO page gets the same two items.
        click(a, R.id.rl_02); // the CS:GO page loads its own items
        assertEquals("730", backend.last("/api/myinv/index").get("type"));
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_csgo_data)).getAdapter().getCount());

        click(a, R.id.btn_get);
        assertEquals("至少选择一件饰品", ShadowToast.getTextOfLatestToast());
        // No selection means the screen stops at the toast and sends no pop request at all.
        assertNull(backend.last("/api/myinv/pop"));

        grid.getChildAt(0).performClick();
        backend.answer("/api/myinv/pop", "{\"status\":400,\"message\":\"请先设置交易链接\"}");
        // Only the chosen item's id, 7, is sent as `item_ids`.
        click(a, R.id.btn_get);
        assertEquals("7", backend.last("/api/myinv/pop").get("item_ids"));
        assertEquals("请先设置交易链接", ShadowToast.getTextOfLatestToast());

        backend.answer("/api/myinv/pop", "{\"status\":200}");
        click(a, R.id.btn_get);
        // A successful withdrawal confirms in a dialog title rather than a toast.
        assertEquals("取回饰品交易报价已发送", title());

        backend.answer("/api/steaminv/checktrade", "{\"status\":401}");
        backend.answer("/api/myinv/pop", "{\"status\":400,\"message\":\"不应取回\"}");
        // Check status 401 with a pop answer that would show a new message if it were used.
        click(a, R.id.btn_get);
        assertEquals("您还有一个交易未完成", title());
        // The toast is still the earlier one, so the pop answer was never shown: a failed trade
        // check stops the withdrawal.
        assertEquals("请先设置交易链接", ShadowToast.getTextOfLatestToast());
    }

    /** A finger tapping the view, as the framework delivers it. */
    private static void tap(View v) {
        // Down and up at the same point 50 ms apart make a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the click the view posts on ACTION_UP along with anything it schedules after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Items marked as being guessed cannot be chosen on any page, and a chosen item keeps its own
     * game's type when another page is showing.
     */
    @Test
    @Config(qualifiers = "h560dp") // both rows of items on the screen
    public void myStockLeavesLockedItemsOutAndSendsChosenOnesWithTheirOwnGame() throws Exception {
        backend.answer("/api/steaminv/checktrade", "{\"status\":200}");
        backend.answer("/api/myinv/index", "{\"status\":200,\"inv\":{\"result\":[{\"id\":7,\"price\":\"3.5\",\"status\":0},{\"id\":8,\"price\":\"2\",\"status\":1}]}}");
        // Item 8 has status 1, which marks it as being guessed.
        MyStockActivity a = start(MyStockActivity.class);
        // a tap on an item being guessed chooses nothing, on the CS:GO page and on the PUBG page
        for (int[] page : new int[][] {{R.id.rl_02, R.id.gv_csgo_data}, {R.id.rl_03, R.id.gv_chiji_data}}) {
            // Each pass opens the page, lays out its grid and taps the second cell, which holds
            // item 8.
            click(a, page[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tap(((GridView) a.findViewById(page[1])).getChildAt(1));
            click(a, R.id.btn_get);
            assertEquals("至少选择一件饰品", ShadowToast.getTextOfLatestToast());
        }
        // No pass sent a pop request, so the locked item was never chosen.
        assertNull(backend.last("/api/myinv/pop"));

        // a Dota 2 item chosen, then the CS:GO page shown: it goes as Dota 2; a failed request closes the wait
        click(a, R.id.rl_01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Chooses the free item 7 on the Dota 2 page.
        tap(((GridView) a.findViewById(R.id.gv_dota_data)).getChildAt(0));
        click(a, R.id.rl_02);
        click(a, R.id.btn_get);
        // The item is sent with 570, the Dota 2 type, although CS:GO is the page shown.
        assertEquals("7 570", backend.last("/api/myinv/pop").get("item_ids") + " " + backend.last("/api/myinv/pop").get("type"));
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // No pop answer is registered, so the request fails; the waiting dialog must be closed
        // rather than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void steamStockDepositsOnlyChosenItems() throws Exception {
        backend.answer("/api/steaminv/index", "{\"status\":200,\"inv\":["
                + "{\"assetid\":\"a1\",\"market_hash_name\":\"Hat\",\"brilavan_price\":2.5,\"if_add\":1},{\"assetid\":\"a2\",\"if_add\":0}]}");
        // Loading the Dota 2 page asks the Steam inventory with type 570.
        MySteamStockActivity a = start(MySteamStockActivity.class);
        assertEquals("570", backend.last("/api/steaminv/index").get("type"));
        GridView grid = (GridView) a.findViewById(R.id.gv_dota_data);
        assertEquals("2.5", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // `if_add` 0 marks an item that cannot be deposited.
        assertEquals("不可存入", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());

        click(a, R.id.btn_live);
        assertEquals("请选择需要转入的饰品", ShadowToast.getTextOfLatestToast());
        // Without a selection a toast appears and no deposit request is sent.
        assertNull(backend.last("/api/steaminv/deposit"));

        grid.getChildAt(0).performClick();
        backend.answer("/api/steaminv/deposit", "{\"status\":200}");
        click(a, R.id.btn_live);
        Map<String, String> sent = backend.last("/api/steaminv/deposit");
        // The deposit carries the item's asset id, its market name and the game type.
        assertEquals("a1 Hat 570", sent.get("assetids") + " " + sent.get("market_hash_name") + " " + sent.get("type"));
        assertEquals("交易报价已发至steam,请前往查看", title());
    }

    @Test
    public void aFailedDepositClosesItsWaitAndSaysSo() throws Exception {
        backend.answer("/api/steaminv/index", "{\"status\":200,\"inv\":[{\"assetid\":\"a1\",\"market_hash_name\":\"Hat\",\"if_add\":1}]}");
        MySteamStockActivity a = start(MySteamStockActivity.class);
        ((GridView) a.findViewById(R.id.gv_dota_data)).getChildAt(0).performClick();
        // Nothing answers `/api/steaminv/deposit` in this test, which makes the request fail.
        click(a, R.id.btn_live); // no answer for the deposit
        assertEquals("a1", backend.last("/api/steaminv/deposit").get("assetids"));
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The waiting dialog is closed, not left blocking the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tradeUrlIsCheckedSavedAndItsHelpPageOpens() throws Exception {
        SettingUrlActivity a = start(SettingUrlActivity.class);
        click(a, R.id.btn_save);
        // An empty field is rejected before any request is sent.
        assertEquals("请输入url地址", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/steaminv/trade_url"));

        click(a, R.id.tv_get_url);
        // The help link opens a WebActivity with a title and a Steam URL.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("我的Steam链接", help.getStringExtra("title"));
        assertTrue(help.getStringExtra("url").endsWith("/tradeoffers/privacy"));

        backend.answer("/api/steaminv/trade_url", "{\"status\":200}");
        ((TextView) a.findViewById(R.id.et_url)).setText(" https://steam.example/t?p=1 ");
        click(a, R.id.btn_save);
        // The link is sent without the surrounding spaces.
        assertEquals("https://steam.example/t?p=1", backend.last("/api/steaminv/trade_url").get("url"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(a.isFinishing());
    }


    /**
     * A pull down reloads the notices from page 1, replacing the list, and a pull up appends the
     * next page.
     */
    @Test
    public void noticesLoadAndRefresh() throws Exception {
        // Each page answers with one notice, so the count shows whether a page replaced the list
        // or was appended.
        backend.answer("/api/advise/all", "{\"status\":200,\"data\":[{\"content\":\"维护公告\",\"create_time\":\"1500000000\"}]}");
        NoticeActivity a = start(NoticeActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_to_lv_notice);
        ListView list = pull.getRefreshableView();
        // The pull-to-refresh list wraps the adapter with headers, so the notice adapter is taken
        // from inside that wrapper.
        Adapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("维护公告", ((TextView) notices.getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());

        backend.pull(pull, 600); // down: the list starts again from page 1
        // After the pull down, page 1 and one notice: the list was replaced, not grown to two.
        assertEquals("1 1", backend.last("/api/advise/all").get("page") + " " + notices.getCount());
        backend.pull(pull, -600); // up: page 2 is added
        // After the pull up, page 2 and two notices: the page was added.
        assertEquals("2 2", backend.last("/api/advise/all").get("page") + " " + notices.getCount());
    }

    @Test
    public void noticesThatFailToLoadStopTheSpinnerAndAskThePageAgain() throws Exception {
        // With no notice answer registered, the first load fails during start.
        NoticeActivity a = start(NoticeActivity.class); // no answer for the first page
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_to_lv_notice);
        assertFalse(pull.isRefreshing());
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());

        backend.answer("/api/advise/all", "{\"status\":200,\"data\":[{\"content\":\"维护公告\",\"create_time\":\"1500000000\"}]}");
        // Page 1 now loads with one notice.
        backend.pull(pull, 600);
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The request for page 2 goes to a closed port and fails.
        backend.pull(pull, -600); // page 2 fails
        assertFalse(pull.isRefreshing());
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        // The server is back, so this pull up retries.
        backend.pull(pull, -600);
        Adapter notices = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
        // Page 2 again, not 3, and two notices: the failed page did not advance the page counter.
        assertEquals("2 2", backend.last("/api/advise/all").get("page") + " " + notices.getCount());
    }

    @Test
    public void theBoxScreenShowsTheChest() throws Exception {
        // the shop's box item (appid 738080) opens the box screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One shop item with appid 738080 and a box name and value; the third argument is passed
        // as it stands.
        ShopAdapter shop = new ShopAdapter(host, JsonPaser.parseShopGoods(new JSONArray(
                "[{\"appid\":738080,\"box_value\":50,\"item\":{\"box_name\":\"宝箱\",\"box_img\":\"\"}}]")), 3);
        // Inflates the item's cell and clicks it, which starts the next screen from the host.
        shop.getView(0, null, new GridView(host)).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BoxActivity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent so the box screen gets the same extras.
        BoxActivity a = Robolectric.buildActivity(BoxActivity.class, open).setup().get();
        ImageView box = (ImageView) a.findViewById(R.id.iv_box);
        // Glide loads the image away from the main thread, so this polls at most 200 times, about
        // 4 seconds with idle plus sleep, until a drawable appears.
        for (int i = 0; i < 200 && box.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A GlideDrawable shows the image came through Glide, not from a placeholder set in the
        // layout.
        assertTrue(box.getDrawable() instanceof GlideDrawable);
    }
}
