/*
 * Tests the constellation screens against canned TestBackend replies. They cover the find-tab
 * fragment hosted in a bare AppCompatActivity, and the detail screen with its power ranking,
 * member grid, notices and quit. They also cover notice publishing and deleting, the rank lists,
 * the player introduction and join, member rebate and kicking, the party and totals screens, and
 * how lists behave when a reload or pull-up fails. login stores the user, the token and the
 * if_owner flag that switches owner-only controls. startNext takes the intent the previous screen
 * started, checks its target and builds that screen from it. offline makes requests fail until the
 * saved server address is set back.
 */
package com.brilavan.brilavan.constellatory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.brilavan.brilavan.R;
import com.brilavan.fragment.FindFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ConstellationTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * An unfinished detail reply that stops inside the user array after member 21. Callers append
     * further user objects and close it with "]}}", so the member count follows from what they
     * add.
     */
    private static final String DETAIL = "{\"status\":200,\"data\":{\"notice_more\":1,\"detail\":{\"name\":\"天蝎座\"},"
            + "\"notice\":[{\"id\":4,\"title\":\"T\"}],\"user\":[{\"id\":21,\"nickname\":\"阿星\"}";

    /**
     * if_owner decides the owner controls in these tests. With 0, tv_pub is hidden, btn_exit reads
     * 退出星座 and member taps open nothing. With 1, btn_exit reads 星座业绩 and a member tap opens that
     * member's screen.
     */
    private void login(int owner) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0).edit()
                .putInt("user_id", 7).putString("token", "tk").putInt("if_owner", owner).commit();
    }

    /**
     * Builds and sets up the activity, then settles the backend so its first requests have
     * answered. A null intent is passed on to Robolectric as it is.
     */
    private <T extends Activity> T start(Class<T> c, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        backend.settle();
        return a;
    }

    /**
     * getNextStartedActivity consumes the intent. Any reply the next screen needs must be
     * registered before this call, because building the screen sends its requests.
     */
    private <T extends Activity> T startNext(Activity from, Class<T> c) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return start(c, intent);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void clickDialog(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        backend.settle();
    }

    /**
     * Returns null when nothing was started, or else the short class name relative to the package.
     */
    private String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    /** Points the app at a closed port, so the next requests fail; gives the server it pointed at. */
    private String offline() {
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        return server;
    }

    /** Drags a finger dy pixels over the middle of the list, as a pull-down (dy > 0) or pull-up. */
    private void drag(PullToRefreshListView p, int dy) throws Exception {
        // Ten MOVE events, 10 ms apart, spread dy evenly from the centre. For dy of -600, each
        // step moves 60 px up, the last MOVE reaches 600 px, and UP follows at 120 ms.
        float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        backend.settle();
    }

    @Test
    public void findTabListsConstellationsAndOpensThem() throws Exception {
        login(0);
        // The first fragment gets a 500 reply: its message is toasted and user_id 7 is sent.
        backend.answer("/api/constellation/user_status", "{\"status\":500,\"message\":\"请登录\"}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is added to a plain AppCompatActivity, and commitNow builds its views and
        // sends its requests before settle runs.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        backend.settle();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("7", backend.last("/api/constellation/user_status").get("user_id"));

        // The second host belongs to constellation 3. The index reply lists two constellations,
        // and tv_num shows their count, 2.
        backend.answer("/api/constellation/user_status", "{\"status\":200,\"data\":{\"constellation_id\":3}}");
        backend.answer("/api/constellation/index", "{\"status\":200,\"data\":[{\"id\":5,\"name\":\"天蝎\"},{\"id\":6}]}");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        backend.settle();
        assertEquals("2", text(host, R.id.tv_num));
        AdapterView<?> grid = (AdapterView<?>) host.findViewById(R.id.gv_data);
        // The adapter is asked for row 0 directly, so the check does not depend on the grid's
        // layout.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("天蝎", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        // The tile passes its own id 5 as star_id and the user's constellation_id 3.
        item.performClick();
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(5, player.getIntExtra("star_id", 0));
        assertEquals(3, player.getIntExtra("constellation_id", 0));
        // ids and screens pair up by index. The started name must end with the constellatory
        // package and the screen's class.
        int[] ids = {R.id.btn_add, R.id.rl_01, R.id.rl_02, R.id.rl_03};
        String[] screens = {"ConstellInfoActivity", "PowerRankActivity", "ConstellatoryManActivity", "ConstellatoryPartyActivity"};
        assertEquals(View.VISIBLE, host.findViewById(R.id.btn_add).getVisibility());
        for (int i = 0; i < ids.length; i++) {
            host.findViewById(ids[i]).performClick();
            assertTrue(started(host).endsWith(".constellatory." + screens[i]));
        }
    }

    @Test
    public void detailPowerMembersMoreAndQuit() throws Exception {
        login(0);
        StringBuilder users = new StringBuilder(DETAIL);
        // Eleven more users join the one in DETAIL, so the count reads 12 while the grid on this
        // screen shows 10 of them.
        for (int i = 0; i < 11; i++) {
            users.append(",{\"id\":").append(30 + i).append('}');
        }
        backend.answer("/api/constellation/detail", users + "]}}");
        backend.answer("/api/constellation/self_power", "{\"status\":200,\"data\":{\"user\":{\"nickname\":\"我\",\"power\":5,"
                + "\"avatar\":\"\"},\"rank\":[{\"nickname\":\"甲\",\"power\":9}]}}");
        ConstellInfoActivity info = start(ConstellInfoActivity.class, null);
        assertEquals("天蝎座", text(info, R.id.tv_title));
        assertEquals("成员人数:12", text(info, R.id.tv_num));
        assertEquals(10, ((AdapterView<?>) info.findViewById(R.id.gv_data)).getAdapter().getCount());
        // The power list holds two rows, built from the user's own entry and the one ranked entry
        // in self_power.
        assertEquals(2, ((AdapterView<?>) info.findViewById(R.id.lv_power)).getAdapter().getCount());
        assertEquals(View.GONE, info.findViewById(R.id.tv_pub).getVisibility());
        // The week tab reloads the power list with week set to 1.
        info.findViewById(R.id.tv_week).performClick();
        backend.settle();
        assertEquals("1", backend.last("/api/constellation/self_power").get("week"));

        info.findViewById(R.id.tv_people_all).performClick();
        // The full member screen shows all 12. For a non-owner, tapping a member starts no
        // activity.
        ConstellMoreActivity more = startNext(info, ConstellMoreActivity.class);
        AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.gv_data);
        assertEquals(12, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick(); // members open nothing for a non-owner
        assertNull(shadowOf(more).getNextStartedActivity());

        // A quit with status 403 only toasts its message and keeps the screen. A quit with status
        // 200 sends the token and finishes it.
        backend.answer("/api/constellation/quit", "{\"status\":403,\"message\":\"不能退出\"}");
        assertEquals("退出星座", text(info, R.id.btn_exit));
        info.findViewById(R.id.btn_exit).performClick();
        clickDialog(R.id.update_dialog_ok);
        assertEquals("不能退出", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        backend.answer("/api/constellation/quit", "{\"status\":200}");
        info.findViewById(R.id.btn_exit).performClick();
        clickDialog(R.id.update_dialog_ok);
        assertEquals("tk", backend.last("/api/constellation/quit").get("token"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void noticesListDeleteAndPublish() throws Exception {
        login(1);
        backend.answer("/api/constellation/detail", DETAIL + "]}}");
        ConstellInfoActivity info = start(ConstellInfoActivity.class, null);
        info.findViewById(R.id.tv_notice_all).performClick();
        // The reply is registered after the click but before startNext, because the list request
        // is sent only when the notice screen is built.
        backend.answer("/api/constellation/notice_all", "{\"status\":200,\"data\":[{\"id\":4,\"title\":\"T\"},{\"id\":5}]}");
        ConstellNoticeActivity notices = startNext(info, ConstellNoticeActivity.class);
        ListView lv = (ListView) notices.findViewById(R.id.lv_notice);
        assertEquals(2, lv.getAdapter().getCount());
        // The notice list is requested with limit 10.
        assertEquals("10", backend.last("/api/constellation/notice_all").get("limit"));
        backend.answer("/api/constellation/notice_all", "{\"status\":200,\"data\":[{\"id\":5}]}");
        backend.answer("/api/constellation/delete", "{\"status\":200}");
        // The long press is invoked through the listener at position 0. The confirm text names
        // that notice's title T.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals("确定删除T这条公告吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_massage)).getText().toString());
        // Confirming sends notice_id 4. The list then reloads from the reply that holds only
        // notice 5, leaving one row.
        clickDialog(R.id.update_dialog_ok);
        assertEquals("4", backend.last("/api/constellation/delete").get("notice_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getAdapter().getCount());

        info.findViewById(R.id.tv_pub).performClick();
        PubNoticeActivity pub = startNext(info, PubNoticeActivity.class);
        // The title is checked first, then the content. No notice request is sent until both are
        // filled in.
        pub.findViewById(R.id.tv_pub).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((TextView) pub.findViewById(R.id.et_title)).setText("新公告");
        pub.findViewById(R.id.tv_pub).performClick();
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/constellation/notice"));
        ((TextView) pub.findViewById(R.id.et_content)).setText("内容");
        // This failure's message comes from the msg field, and it is still shown as the toast.
        backend.answer("/api/constellation/notice", "{\"status\":400,\"msg\":\"标题重复\"}");
        pub.findViewById(R.id.tv_pub).performClick();
        backend.settle();
        assertEquals("标题重复", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/constellation/notice", "{\"status\":200}");
        // Registered before the successful publish, so the detail reload that follows finds two
        // members.
        backend.answer("/api/constellation/detail", DETAIL + ",{\"id\":22}]}}");
        pub.findViewById(R.id.tv_pub).performClick();
        backend.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("内容", backend.last("/api/constellation/notice").get("content"));
        assertTrue(pub.isFinishing());
        assertEquals("成员人数:2", text(info, R.id.tv_num)); // the "pub" event reloaded the detail
    }

    @Test
    public void famousAndPowerRanksThePowerRankCached() throws Exception {
        backend.answer("/api/constellation/famous_rank", "{\"status\":200,\"data\":[{\"name\":\"名人\",\"honor\":\"h\"}]}");
        ConstellatoryManActivity man = start(ConstellatoryManActivity.class, null);
        ListView lv = (ListView) man.findViewById(R.id.lv_data);
        assertEquals("名人", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)).getText().toString());

        // A 500 on the power rank toasts its message.
        backend.answer("/api/constellation/power_rank", "{\"status\":500,\"message\":\"忙\"}");
        start(PowerRankActivity.class, null);
        assertEquals("忙", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/constellation/power_rank", "{\"status\":200,\"data\":[{\"name\":\"A\",\"power\":3}]}");
        PowerRankActivity rank = start(PowerRankActivity.class, null);
        assertEquals(1, ((ListView) rank.findViewById(R.id.lv_data)).getAdapter().getCount());
        // The server now offers two empty rows. The screen still shows the one row with power 3
        // from the earlier successful reply.
        backend.answer("/api/constellation/power_rank", "{\"status\":200,\"data\":[{},{}]}");
        rank = start(PowerRankActivity.class, null);
        lv = (ListView) rank.findViewById(R.id.lv_data);
        assertEquals(1, lv.getAdapter().getCount()); // from the cache, not the server
        assertEquals("3", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_power)).getText().toString());
    }

    @Test
    public void playerIntroduceJoinAndMemberRebateKick() throws Exception {
        login(1);
        // short_desc is null, so the introduction shows a placeholder text.
        backend.answer("/api/constellation/introduce", "{\"status\":200,\"data\":{\"detail\":{\"name\":\"天蝎座\"},"
                + "\"creator\":{\"name\":\"主播\",\"short_desc\":null}}}");
        // constellation_id 0 keeps the join button visible, while 3 hides it. star_id 5 is sent
        // with the introduce request.
        Intent intent = new Intent().putExtra("star_id", 5).putExtra("constellation_id", 0);
        PlayerInfoActivity player = start(PlayerInfoActivity.class, intent);
        assertEquals("5", backend.last("/api/constellation/introduce").get("star_id"));
        assertEquals("暂无介绍", text(player, R.id.tv_content));
        // A refused join toasts its message. An accepted join shows a dialog whose confirm button
        // finishes the screen.
        backend.answer("/api/constellation/join", "{\"status\":400,\"message\":\"已满员\"}");
        player.findViewById(R.id.btn_add).performClick();
        backend.settle();
        assertEquals("已满员", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/constellation/join", "{\"status\":200}");
        player.findViewById(R.id.btn_add).performClick();
        backend.settle();
        clickDialog(R.id.confirm_button);
        assertTrue(player.isFinishing());
        // putExtra on the same Intent replaces constellation_id with 3.
        player = start(PlayerInfoActivity.class, intent.putExtra("constellation_id", 3));
        assertEquals(View.GONE, player.findViewById(R.id.btn_add).getVisibility());

        backend.answer("/api/constellation/detail", DETAIL + "]}}");
        ConstellInfoActivity info = start(ConstellInfoActivity.class, null);
        AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.gv_data);
        // As owner, tapping the first grid member opens ConstellatoryUserActivity for member 21 of
        // DETAIL, which asks for that member's rebate.
        grid.getAdapter().getView(0, null, grid).performClick();
        backend.answer("/api/constellation/person_rebate", "{\"status\":200,\"data\":{\"join_time\":\"2017-08-01\","
                + "\"month_sum\":\"88\",\"sevenday_sum\":[{\"day_sum\":1,\"day_time\":\"8-1\"}],\"sevenweek_sum\":[{\"week_sum\":2}]}}");
        ConstellatoryUserActivity user = startNext(info, ConstellatoryUserActivity.class);
        assertEquals("21", backend.last("/api/constellation/person_rebate").get("member_id"));
        assertEquals("阿星", text(user, R.id.tv_name));
        assertEquals("88", text(user, R.id.tv_guess_month));
        // A kick refused with 403 toasts its message. With cb_box checked, the next kick sends
        // forever 1, toasts success and finishes the screen.
        backend.answer("/api/constellation/kick", "{\"status\":403,\"message\":\"无权限\"}");
        user.findViewById(R.id.tv_delete).performClick();
        clickDialog(R.id.update_dialog_ok);
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/constellation/kick", "{\"status\":200}");
        user.findViewById(R.id.tv_delete).performClick();
        Dialog kick = ShadowDialog.getLatestDialog();
        ((CheckBox) kick.findViewById(R.id.cb_box)).setChecked(true);
        kick.findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        assertEquals("1", backend.last("/api/constellation/kick").get("forever"));
        assertEquals("成功移除", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isFinishing());
    }

    @Test
    public void partyDetailJoinExitHistoryAndMemberGuesses() throws Exception {
        login(1);
        backend.answer("/api/constellation/activity_all", "{\"status\":200,\"data\":[{\"id\":9,\"title\":\"星党\"}]}");
        ConstellatoryPartyActivity party = start(ConstellatoryPartyActivity.class, null);
        ListView lv = (ListView) party.findViewById(R.id.lv_data);
        // performItemClick with a null view at position 0 opens PartyInfoActivity for party 9. Its
        // first build gets a 404, and that message is toasted.
        lv.performItemClick(null, 0, 0);
        backend.answer("/api/constellation/activity_detail", "{\"status\":404,\"message\":\"活动已结束\"}");
        startNext(party, PartyInfoActivity.class);
        assertEquals("9", backend.last("/api/constellation/activity_detail").get("id"));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/constellation/activity_detail", "{\"status\":200,\"data\":{\"title\":\"星党\","
                + "\"create_time\":\"1500000000\",\"content\":\"欢迎\"}}");
        // A second PartyInfoActivity built with an explicit id extra of 9 shows the content from
        // the 200 reply.
        PartyInfoActivity info = start(PartyInfoActivity.class, new Intent().putExtra("id", 9));
        assertEquals("欢迎", text(info, R.id.tv_content));

        backend.answer("/api/constellation/detail", DETAIL + "]}}");
        ConstellInfoActivity constell = start(ConstellInfoActivity.class, null);
        // As owner, btn_exit leads to the totals screen instead of quitting.
        assertEquals("星座业绩", text(constell, R.id.btn_exit));
        constell.findViewById(R.id.btn_exit).performClick();
        ConstellatoryTotalActivity total = startNext(constell, ConstellatoryTotalActivity.class);
        // Registered before startNext builds UseActivity, which asks for page 1.
        backend.answer("/api/constellation/JoinExitAll", "{\"status\":200,\"data\":[{\"con_time\":\"8-1\",\"con_number\":\"2\"}]}");
        total.findViewById(R.id.tv_use).performClick();
        UseActivity use = startNext(total, UseActivity.class);
        assertEquals("1", backend.last("/api/constellation/JoinExitAll").get("page"));
        // The refreshable ListView's adapter counts two rows besides the data, so the single data
        // row gives a count of 3.
        assertEquals(1, ((PullToRefreshListView) use.findViewById(R.id.lv_data)).getRefreshableView().getAdapter().getCount() - 2);
        backend.answer("/api/constellation/ConstellationUserAll", "{\"status\":500,\"message\":\"无数据\"}");
        total.findViewById(R.id.tv_guess).performClick();
        startNext(total, UserGuessActivity.class);
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/constellation/ConstellationUserAll", "{\"status\":200,\"data\":[{\"user\":\"甲\",\"sum\":12.5}]}");
        UserGuessActivity guess = start(UserGuessActivity.class, null);
        ListView list = ((PullToRefreshListView) guess.findViewById(R.id.lv_data)).getRefreshableView();
        // Position 1 is the first data row, because the adapter puts one of its extra rows before
        // the data.
        assertEquals("12.5", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_sum)).getText().toString());
    }

    @Test
    public void aReloadThatFailsLeavesNoRowsOfTheEmptiedList() throws Exception {
        login(1);
        backend.answer("/api/constellation/user_status", "{\"status\":200,\"data\":{\"constellation_id\":3}}");
        backend.answer("/api/constellation/index", "{\"status\":200,\"data\":[{\"id\":5,\"name\":\"天蝎\"},{\"id\":6}]}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        backend.settle();
        // Two tiles are laid out first. After the reload fails while offline, none are left.
        AdapterView<?> tiles = (AdapterView<?>) host.findViewById(R.id.gv_data);
        assertEquals(2, tiles.getChildCount());
        // The saved address is reused to go back online after each failure in this test.
        String server = offline();
        EventBus.getDefault().post("event", "restart"); // after a join or quit
        backend.settle();
        assertEquals(0, tiles.getChildCount()); // a tile left would open list.get(0) of an empty list
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);

        backend.answer("/api/constellation/detail", DETAIL + ",{\"id\":22}]}}");
        ConstellInfoActivity info = start(ConstellInfoActivity.class, null);
        AdapterView<?> members = (AdapterView<?>) info.findViewById(R.id.gv_data);
        assertEquals(2, members.getChildCount());
        // The address saved above is still the working one, so the return value is not needed
        // here.
        offline();
        EventBus.getDefault().post("event", "pub"); // after a notice is published or deleted, or a member kicked
        backend.settle();
        assertEquals(0, members.getChildCount());
        assertEquals(0, ((ListView) info.findViewById(R.id.lv_notice)).getChildCount());
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);

        backend.answer("/api/constellation/notice_all", "{\"status\":200,\"data\":[{\"id\":4,\"title\":\"T\"},{\"id\":5}]}");
        // The owner extra set to 1 enables the long-press delete here.
        ConstellNoticeActivity notices = start(ConstellNoticeActivity.class, new Intent().putExtra("owner", 1));
        ListView lv = (ListView) notices.findViewById(R.id.lv_notice);
        assertEquals(2, lv.getChildCount());
        backend.answer("/api/constellation/delete", "{\"status\":200}");
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        // Polls the OkHttp dispatcher until the delete call has finished. Only then does the test
        // go offline, so the reload the delete triggers fails while the success toast still shows.
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the delete is answered; its reload of the list is not yet sent
        }
        offline();
        backend.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getChildCount()); // a long press on a row left would read an empty list
    }

    @Test
    public void aPullUpThatFailsIsAskedForAgain() throws Exception {
        login(1);
        backend.answer("/api/constellation/JoinExitAll", "{\"status\":200,\"data\":[{\"con_time\":\"8-1\",\"con_number\":\"2\"}]}");
        backend.answer("/api/constellation/ConstellationUserAll", "{\"status\":200,\"data\":[{\"user\":\"甲\",\"sum\":12.5}]}");
        String[] paths = {"/api/constellation/JoinExitAll", "/api/constellation/ConstellationUserAll"};
        // Both screens are built while online, so each has already loaded its first page.
        Activity[] screens = {start(UseActivity.class, null), start(UserGuessActivity.class, null)};
        for (int i = 0; i < screens.length; i++) {
            PullToRefreshListView lv = (PullToRefreshListView) screens[i].findViewById(R.id.lv_data);
            String server = offline();
            // The first pull-up fails while offline. After the address is restored, the second
            // pull-up must ask for page 2 again rather than page 3.
            drag(lv, -600);
            System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
            drag(lv, -600);
            assertEquals("2", backend.last(paths[i]).get("page"));
        }
    }
}
