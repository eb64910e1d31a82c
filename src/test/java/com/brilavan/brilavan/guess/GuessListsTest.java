/*
 * Robolectric tests for three screens: the guess tab fragment (hosted in a bare
 * AppCompatActivity), the my-guesses activity, and the major-events list. Each test queues canned
 * JSON answers on the TestBackend rule, drives the UI with clicks, item clicks and synthetic drags
 * on the SmartRefreshLayout, and calls backend.settle() before asserting. Assertions cover the
 * views and the parameters the latest request to a path carried. Signed-in preferences written
 * before every test supply the user_id and token the requests must carry. Failed loads come from
 * pointing OkHttpUtils.SERVER_PROPERTY at a closed loopback port and then restoring the saved
 * value.
 */
package com.brilavan.brilavan.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.brilavan.TestBackend;
import com.brilavan.adapter.GuessAnimatedAdapter;
import com.brilavan.bean.Match;
import com.brilavan.bean.MatchType;
import com.brilavan.brilavan.MajorPartyActivity;
import com.brilavan.brilavan.PartyWebActivity;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.WebDataActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.fragment.GuessFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The guess tab's match list and the my-guesses list: paging, refresh, and what their rows open. */
@RunWith(RobolectricTestRunner.class)
public class GuessListsTest {

    /**
     * A new instance serves each test. As used here, answer(path, json) sets the reply for an API
     * path, and last(path) returns the parameters of the latest request to it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void signIn() {
        // commit() writes synchronously, so user_id 5 and token "tk" are stored before any
        // activity reads them. Assertions later expect these exact values in request parameters.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 5).putString("token", "tk").commit();
    }

    /**
     * Builds one match as the index API returns it, with exactly one plate whose id is id + 70, so
     * match 1 carries plate 71 as the plate-opening assertions expect. Left odds 1.5 are below
     * right odds 2.5, which the colour test relies on. video and data fill video_live and minimap,
     * and tests pass "" for a match that lacks that link.
     */
    private static String match(int id, String video, String data) {
        // Epoch seconds plus 3600 puts the start one hour ahead of the test clock; it is sent as a
        // string in both the match and its plate.
        long start = System.currentTimeMillis() / 1000 + 3600;
        return "{\"id\":" + id + ",\"title\":\"M" + id + "\",\"start_time\":\"" + start + "\",\"video_live\":\"" + video
                + "\",\"minimap\":\"" + data + "\",\"plates\":[{\"id\":" + (id + 70) + ",\"plate_title\":\"全场\",\"start_time\":\""
                + start + "\",\"left_odds\":1.5,\"right_odds\":2.5}]}";
    }

    /**
     * Wraps the given match objects into one getIndexMatches page. With no rows it answers an
     * empty list. Tests call it again before each later load to change which matches come back.
     */
    private void matches(String... rows) throws Exception {
        backend.answer("/api/match/getIndexMatches", "{\"status\":200,\"matches\":[" + String.join(",", rows) + "]}");
    }

    /** Lets the list lay out its rows. */
    private static void idle() {
        // Runs main-looper work posted in the next 50 ms, such as row layout and short animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger pulled from fromY to toY on the view. */
    private static void drag(View v, float fromY, float toY) {
        // Every event shares this down time. ACTION_DOWN at fromY is followed by four moves 10 ms
        // apart and an UP at 50 ms, all at x = 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // Quarter steps of the distance: for 400 to 100 the moves land at 325, 250, 175 and
            // 100. An upward drag means pull up to load more; a downward one means pull down to
            // refresh.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Set by guessTab so tests can read the intents the fragment started through its activity.
     */
    private AppCompatActivity host;

    /**
     * Callers must queue a getIndexMatches answer first; this method adds only the user-info
     * answers. commitNow attaches the fragment synchronously, so its first requests are already
     * out when settle runs.
     */
    private View guessTab() throws Exception {
        backend.answer("/api/user/userinfo", "{\"status\":200,\"data\":{\"avatar185\":\"\"}}");
        // tv_guess_num is expected to read 3.75, which is guess_sum 1.5 plus sl_guess_sum 2.25.
        // inv_sum and sl_sum appear unchanged as 3 and 20.
        backend.answer("/api/guess/user_inv_info", "{\"status\":200,\"data\":{\"inv_sum\":\"3\",\"guess_sum\":\"1.5\",\"sl_sum\":\"20\",\"sl_guess_sum\":\"2.25\"}}");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Uses the platform fragment manager and puts the fragment straight into the activity's
        // content frame.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new GuessFragment()).commitNow();
        backend.settle();
        idle();
        return host.findViewById(android.R.id.content);
    }

    @Test
    public void guessTabListsCategoriesAndMatchesPageByPage() throws Exception {
        matches(match(1, "", ""));
        View tab = guessTab();
        assertEquals("3", ((TextView) tab.findViewById(R.id.tv_good_num)).getText().toString());
        assertEquals("20", ((TextView) tab.findViewById(R.id.tv_star_num)).getText().toString());
        assertEquals("3.75", ((TextView) tab.findViewById(R.id.tv_guess_num)).getText().toString());
        assertEquals("5", backend.last("/api/guess/user_inv_info").get("user_id"));
        ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.elv_data);
        // One group per match on the page; the first load asked for pagenum 1.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("1", backend.last("/api/match/getIndexMatches").get("pagenum"));

        // pulling up at the bottom loads page 2, added below page 1
        matches(match(2, "", ""));
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.findViewById(R.id.refreshLayout);
        // An upward drag from 400 to 100 is the pull-up that requests the next page.
        drag(refresh, 400, 100);
        backend.settle();
        assertEquals("2", backend.last("/api/match/getIndexMatches").get("pagenum"));
        // Page 2's match is appended, so the group count grows from 1 to 2.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // pulling down starts over at page 1, with the StoreHouse header showing BRILAVAN meanwhile
        matches(match(3, "", ""));
        drag(refresh, 100, 700);
        // Read before settle, while the refresh is still in progress; the header is the TextView
        // carrying the brand text.
        assertEquals("BRILAVAN", ((TextView) refresh.getRefreshHeader()).getText().toString());
        backend.settle();
        assertEquals("1", backend.last("/api/match/getIndexMatches").get("pagenum"));
        // A refresh replaces the list, so only M3 remains, and the header is gone once the load
        // finishes.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("M3", ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .findViewById(R.id.tv_match_name)).getText().toString());
        assertEquals(View.GONE, ((View) refresh.getRefreshHeader()).getVisibility());

        // the title opens the categories; choosing one lists its matches from page 1
        backend.answer("/api/match/getMatchCategory", "{\"status\":200,\"category\":[{\"id\":4,\"type\":\"DOTA2\"}]}");
        TextView title = (TextView) tab.findViewById(R.id.tv_title);
        title.performClick();
        backend.settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView types = (GridView) pop.getContentView().findViewById(R.id.gv_type);
        assertEquals(1, types.getAdapter().getCount());
        // Picks the first and only category, id 4; the list reloads for that category from page 1.
        types.performItemClick(null, 0, 0);
        backend.settle();
        assertEquals("4", backend.last("/api/match/getIndexMatches").get("category"));
        assertEquals("1", backend.last("/api/match/getIndexMatches").get("pagenum"));
        assertEquals("DOTA2竞猜∨", title.getText().toString());
    }

    @Test
    public void theGuessTabOutlivesAMissingTotalAndLoadsThatFail() throws Exception {
        matches(match(1, "", ""));
        View tab = guessTab();
        ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.elv_data);
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.findViewById(R.id.refreshLayout);
        // counts without the guess totals still show
        backend.answer("/api/guess/user_inv_info", "{\"status\":200,\"data\":{\"inv_sum\":\"4\",\"sl_sum\":\"20\"}}");
        drag(refresh, 100, 700);
        backend.settle();
        assertEquals("4", ((TextView) tab.findViewById(R.id.tv_good_num)).getText().toString());

        // with the server gone, a load-more says so and the match keeps its plates; the next pull up asks for page 2 again
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // Port 1 on loopback, where requests fail, as the network-error toast below expects.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        drag(refresh, 400, 100);
        backend.settle();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The failed page leaves group 0 with its single plate.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        matches(match(2, "", ""));
        drag(refresh, 400, 100);
        backend.settle();
        // Still page 2, so the failed load did not advance the page counter.
        assertEquals("2", backend.last("/api/match/getIndexMatches").get("pagenum"));

        // a refresh with the server gone stops its spinner
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        drag(refresh, 100, 700);
        backend.settle();
        // The spinner must stop even when the refresh request fails.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void platesCompareTheirOddsInALocaleWritingDecimalCommas() throws Exception {
        // Kept so the finally block can restore it; the German locale writes 1.5 as 1,5.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // Parses the same JSON the backend would send and builds the adapter directly, with
            // group 0's children being its plates.
            ArrayList<Match> groups = new ArrayList<>(JsonPaser.parseMatch(new JSONArray("[" + match(1, "", "") + "]")));
            ArrayList<ArrayList<MatchType>> plates = new ArrayList<>();
            plates.add(groups.get(0).getPlates());
            // Arguments are group 0, child 0, last child true, no recycled view, and a throwaway
            // parent.
            View row = new GuessAnimatedAdapter(groups, plates, activity).getRealChildView(0, 0, true, null, new FrameLayout(activity));
            // The lower odds, 1.5 on the left, get #7b221b; the higher, 2.5 on the right, get
            // #2d741b.
            assertEquals(Color.parseColor("#7b221b"), ((TextView) row.findViewById(R.id.tv_left_odds)).getCurrentTextColor());
            assertEquals(Color.parseColor("#2d741b"), ((TextView) row.findViewById(R.id.tv_right_odds)).getCurrentTextColor());
        } finally {
            // Restored in finally so a failing assertion cannot leak the German locale into other
            // tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aMatchGroupOpensAndClosesAndItsRowsOpenThePlateAndTheLivePages() throws Exception {
        matches(match(1, "http://v.example/live.m3u8", "http://d.example/map"));
        ExpandableListView list = (ExpandableListView) guessTab().findViewById(R.id.elv_data);
        // A click on the group header expands it; idle lets the rows lay out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(list.isGroupExpanded(0));
        // Child 1 of the list is the first plate row below the expanded header.
        View row = list.getChildAt(1);

        row.findViewById(R.id.btn_data_live).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        Intent data = shadowOf(host).getNextStartedActivity();
        assertEquals("数据直播", data.getStringExtra("title"));
        // Replays the intent into WebDataActivity to confirm the minimap URL reaches its WebView.
        WebDataActivity web = Robolectric.buildActivity(WebDataActivity.class, data).setup().get();
        assertEquals("http://d.example/map", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        row.findViewById(R.id.btn_video_live).performClick();
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("http://v.example/live.m3u8", shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());

        row.performClick();
        Intent plate = shadowOf(host).getNextStartedActivity();
        assertEquals(GuessMatchActivity.class.getName(), plate.getComponent().getClassName());
        // Plate 71 is match 1's plate (1 + 70).
        assertEquals(71, plate.getIntExtra("id", -1));

        // a second click fades the shown rows out first, then closes the group
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void theFirstPlateRowShowsOnlyTheLivePagesTheMatchHas() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Match> groups = new ArrayList<>(JsonPaser.parseMatch(new JSONArray(
                "[" + match(1, "http://v", "") + "," + match(2, "", "http://d") + "," + match(3, "", "") + "]")));
        ArrayList<ArrayList<MatchType>> plates = new ArrayList<>();
        for (Match m : groups) {
            plates.add(m.getPlates());
        }
        GuessAnimatedAdapter adapter = new GuessAnimatedAdapter(groups, plates, activity);
        ViewGroup parent = new FrameLayout(activity);

        // Match 1 has no minimap, so its data button shows a toast instead of opening a page.
        adapter.getRealChildView(0, 0, true, null, parent).findViewById(R.id.btn_data_live).performClick();
        assertEquals("暂无数据直播", ShadowToast.getTextOfLatestToast());
        adapter.getRealChildView(1, 0, true, null, parent).findViewById(R.id.btn_video_live).performClick();
        assertEquals("暂无视频直播", ShadowToast.getTextOfLatestToast());
        // With neither link, the row hides the whole live-button area.
        assertEquals(View.GONE, adapter.getRealChildView(2, 0, true, null, parent).findViewById(R.id.ll_video).getVisibility());
    }

    @Test
    public void myGuessesShowTheTotalsAndTheGuessesPageByPage() throws Exception {
        // Template for one period's totals; all, month and week are filled with distinct numbers
        // so each tab's values can be told apart.
        String totals = "{\"guess\":\"%s\",\"cost\":\"%s\",\"win_rate\":\"%s\",\"profit\":\"%s\"}";
        backend.answer("/api/guess/getGuessInfo", "{\"status\":200,\"all\":" + String.format(totals, 9, 90, 50, -3)
                + ",\"month\":" + String.format(totals, 5, 50, 60, 1) + ",\"week\":" + String.format(totals, 2, 20, 100, 4) + "}");
        // Settled guess on plate 71: it has one staked item priced 2 and one reward item priced 4,
        // with reward_sum 4.
        String guess = "{\"plate_id\":71,\"status\":3,\"reward_sum\":4,\"create_time\":\"1500000000\","
                + "\"guess_items_info\":[{\"price\":2}],\"reward_items_info\":[{\"price\":4}]}";
        backend.answer("/api/guess/getAllGuesses", "{\"status\":200,\"guesses\":[" + guess + "]}");
        MyGuessActivity activity = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
        backend.settle();
        idle();
        TextView money = (TextView) activity.findViewById(R.id.tv_guess_money);
        // The week totals show first: cost 20 and win rate 100. Positive profit 4 gets #32811e.
        assertEquals("竞猜统计:20", ((TextView) activity.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_guess_win)).getText().toString());
        assertEquals(Color.parseColor("#32811e"), money.getCurrentTextColor());
        // Switching to all shows profit -3, which gets #7b221b.
        activity.findViewById(R.id.tv_all).performClick();
        assertEquals("-3", money.getText().toString());
        assertEquals(Color.parseColor("#7b221b"), money.getCurrentTextColor());
        assertEquals("5", backend.last("/api/guess/getAllGuesses").get("user_id"));
        assertEquals("1", backend.last("/api/guess/getAllGuesses").get("pagenum"));

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.nslv_data);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("已结算", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // reward_sum 4 is shown with a plus sign and one decimal.
        assertEquals("+4.0", ((TextView) row.findViewById(R.id.tv_win_money)).getText().toString());
        // The child view is a grid: the staked item first, then the reward item, and only the
        // reward item shows rl_state.
        GridView items = (GridView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(View.GONE, items.getAdapter().getView(0, null, items).findViewById(R.id.rl_state).getVisibility());
        assertEquals(View.VISIBLE, items.getAdapter().getView(1, null, items).findViewById(R.id.rl_state).getVisibility());
        row.findViewById(R.id.tv_info).performClick();
        assertEquals(71, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));

        SmartRefreshLayout refresh = (SmartRefreshLayout) activity.findViewById(R.id.refreshLayout);
        // Scrolls to the list's end so the following upward drag is taken as a pull-up rather than
        // a list scroll.
        list.scrollListBy(2000); // to the bottom of the tall row
        idle();
        drag(refresh, 150, 50);
        // Two seconds lets the refresh layout finish its animation and send the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backend.settle();
        assertEquals("2", backend.last("/api/guess/getAllGuesses").get("pagenum"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Returns to the top so the downward drag refreshes instead of scrolling; the refresh
        // resets to page 1 and one group.
        list.setSelection(0);
        idle();
        drag(refresh, 50, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backend.settle();
        assertEquals("1", backend.last("/api/guess/getAllGuesses").get("pagenum"));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void myGuessesWithoutTotalsYetAndWithLoadsThatFailStayUsable() throws Exception {
        MyGuessActivity activity = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
        // No getGuessInfo answer was set, so the period tabs must cope with totals that never
        // arrived.
        backend.settle(); // the totals did not come
        activity.findViewById(R.id.tv_all).performClick();
        activity.findViewById(R.id.tv_month).performClick();
        activity.findViewById(R.id.tv_week).performClick();
        // With no totals, the money text stays empty after every tab is clicked.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_guess_money)).getText().toString());

        String guess = "{\"plate_id\":71,\"status\":3,\"reward_sum\":4,\"create_time\":\"1500000000\","
                + "\"guess_items_info\":[{\"price\":2}],\"reward_items_info\":[{\"price\":4}]}";
        backend.answer("/api/guess/getAllGuesses", "{\"status\":200,\"guesses\":[" + guess + "]}");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.nslv_data);
        SmartRefreshLayout refresh = (SmartRefreshLayout) activity.findViewById(R.id.refreshLayout);
        drag(refresh, 50, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backend.settle();
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // a load-more with the server gone says so and keeps the guess's items; the next pull up asks for page 2 again
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        list.scrollListBy(2000);
        idle();
        drag(refresh, 150, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backend.settle();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        GridView items = (GridView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // Both grid items of the loaded guess survive the failed page.
        assertEquals(2, items.getAdapter().getCount());
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        drag(refresh, 150, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backend.settle();
        // As on the guess tab, the failed load-more did not advance the page, so page 2 is
        // requested again.
        assertEquals("2", backend.last("/api/guess/getAllGuesses").get("pagenum"));

        // a refresh with the server gone stops its spinner
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        list.setSelection(0);
        idle();
        drag(refresh, 50, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        backend.settle();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theMajorEventsEntryListsTheEventsAndOpensOne() throws Exception {
        // An empty match page is enough to build the tab, whose events entry is what this test
        // uses.
        matches();
        guessTab().findViewById(R.id.rl_party).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MajorPartyActivity.class.getName(), open.getComponent().getClassName());
        // Five placeholders are all filled with the same digit, so row n's fields end in n.
        String event = "{\"title\":\"T%s\",\"description\":\"D%s\",\"deadline\":\"2018-07-1%s\",\"skip_url\":\"http://s%s\",\"share_url\":\"http://h%s\"}";
        backend.answer("/api/activity/index", "{\"status\":200,\"data\":[" + String.format(event, 1, 1, 1, 1, 1) + ","
                + String.format(event, 2, 2, 2, 2, 2) + "]}");
        MajorPartyActivity events = Robolectric.buildActivity(MajorPartyActivity.class, open).setup().get();
        backend.settle();
        // The events request carries the stored token.
        assertEquals("tk", backend.last("/api/activity/index").get("token"));
        ListView list = (ListView) events.findViewById(R.id.lv_data);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("T2 D2 2018-07-12", ((TextView) second.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) second.findViewById(R.id.tv_content)).getText() + " " + ((TextView) second.findViewById(R.id.tv_time)).getText());

        // Clicking row 1 opens the web page with that event's skip and share URLs, its title, and
        // its description as content.
        list.performItemClick(second, 1, 1);
        Intent web = shadowOf(events).getNextStartedActivity();
        assertEquals(PartyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://s2 http://h2 T2 D2", web.getStringExtra("skip_url") + " " + web.getStringExtra("share_url") + " "
                + web.getStringExtra("title") + " " + web.getStringExtra("content"));
    }
}
