/*
 * Drives the match plate screen, the bet screen it opens, the share page and the rank boards
 * through Robolectric, with every server call answered by the TestBackend rule. Each test builds a
 * screen, lets `backend.settle()` let the pending requests finish, and then checks the views, the
 * toasts and the parameters the backend recorded with `last`. The helpers build on each other:
 * `plate` primes the two answers the plate screen requests on start, and `betScreen` goes one step
 * further from a plate to the bet screen. Some tests point `OkHttpUtils.SERVER_PROPERTY` at local
 * port 1 so requests fail, then restore it.
 */
package com.brilavan.brilavan.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.brilavan.adapter.MyMatchGuessAdapter;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.SharePageActivity;
import com.brilavan.brilavan.WebGuizeActivity;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A match's plate: its guesses, changing and cancelling a guess, placing one; and the guess ranks. */
@RunWith(RobolectricTestRunner.class)
public class GuessMatchTest {

    /**
     * Serves canned JSON per API path and records each request's parameters, so `last(path)`
     * returns the latest sent map, or null if that path was never called.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs before each test so every screen finds a signed-in user, id 5 with token "tk", in the
     * "user_id" preferences the request parameters are built from.
     */
    @Before
    public void signIn() {
        // `commit()` writes synchronously, so the values are in place before any activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 5).putString("token", "tk").putBoolean("guess_teach_3", false).commit();
    }

    /**
     * Builds a successful guess-list answer holding exactly one guess by `name`, so a list showing
     * that name proves which endpoint filled it.
     */
    private static String guesses(String name) {
        return "{\"status\":200,\"guesses\":[{\"user_nickname\":\"" + name + "\",\"guess_sum\":5,\"guess_items_info\":[]}]}";
    }

    /** The plate screen of plate 71, the user on side (0 none, 1 A, 2 B), starting startIn seconds from now. */
    private GuessMatchActivity plate(int side, int status, long startIn) throws Exception {
        // Start time is in epoch seconds, as the plate JSON carries it; for example, `startIn`
        // 3600 puts the start one hour ahead and -60 one minute in the past.
        long start = System.currentTimeMillis() / 1000 + startIn;
        // Side 0 answers with an empty guess list and any other side with one guess of sum 10,
        // which is what makes the cancel button and the numbered own-guess row appear.
        backend.answer("/api/plate/getUserPlateById", "{\"status\":200,\"data\":{\"plate\":{\"match_title\":\"M1\","
                + "\"plate_title\":\"全场\",\"team_a_name\":\"A\",\"team_b_name\":\"B\",\"match_left\":\"A胜\",\"match_right\":\"B胜\","
                + "\"left_odds\":1.5,\"right_odds\":2.5,\"status\":" + status + ",\"start_time\":\"" + start + "\"},"
                + "\"guessinfo\":{\"side\":" + side + ",\"guess_sum\":\"10\",\"potential_profit\":\"15\",\"guesses\":"
                + (side == 0 ? "[]" : "[{\"guess_sum\":10,\"create_time\":\"1500000000\",\"guess_items_info\":[]}]") + "}}}");
        // Both answers are registered before the activity is built, because `setup()` runs
        // `onCreate` and the screen requests them at once.
        backend.answer("/api/guess/getRecentGuessesByPlateid", guesses("u1"));
        // The plate id travels as the intent extra "id"; the first test checks it arrives at the
        // server as "71".
        GuessMatchActivity activity = Robolectric.buildActivity(GuessMatchActivity.class, new Intent().putExtra("id", 71)).setup().get();
        // Lets the requests started during setup complete before the caller inspects the views.
        backend.settle();
        return activity;
    }

    /**
     * Reads a TextView's text as a String; the caller must pass the id of a TextView or the cast
     * fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Inflates row 0 straight from the adapter instead of reading a laid-out child, so it works
     * before the ListView has been measured; it needs at least one item.
     */
    private static String row(ListView list, int id) {
        return text(list.getAdapter().getView(0, null, list), id);
    }

    /** The seconds an HH:mm:ss countdown shows. */
    private static long seconds(TextView time) {
        // Splits on colons, so "00:59:58" yields hours 0, minutes 59, seconds 58.
        String[] f = time.getText().toString().split(":");
        // Example: "00:59:58" gives 0*3600 + 59*60 + 58 = 3598.
        return Long.parseLong(f[0]) * 3600 + Long.parseLong(f[1]) * 60 + Long.parseLong(f[2]);
    }

    /**
     * Presses OK on the most recent dialog and then settles, because the confirmed action only
     * sends its request after that click.
     */
    private void confirm() throws Exception {
        // Relies on the confirmation dialog being the latest one shown; another dialog opened in
        // between would receive this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
    }

    /**
     * Plate on side A, open and starting in an hour: checks the headings, the two lists, changing
     * sides, a refused cancel, the rules page and a pull-down reload.
     */
    @Test
    public void aPlateShowsTheGuessesAndLetsTheUserChangeSidesOrCancel() throws Exception {
        // Side 1 with status 0 is what brings up the append and change-side labels on the two
        // buttons and the cancel button.
        GuessMatchActivity activity = plate(1, 0, 3600);
        View root = activity.getWindow().getDecorView();
        // The title joins `match_title` and `plate_title` with no separator.
        assertEquals("M1全场", text(root, R.id.tv_title));
        assertEquals("追加", text(root, R.id.tv_guess_left));
        assertEquals("换边", text(root, R.id.tv_guess_right));
        assertEquals("A", text(root, R.id.tv_guess_name));
        // The value shown is `potential_profit` from the guess info, 15 here.
        assertEquals("15", text(root, R.id.tv_shouyi));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_cancel).getVisibility());
        // Advances the main looper so the ListView lays out children; `getChildAt(0)` is null
        // before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A single own guess is numbered 1.
        assertEquals("第1次竞猜", text(((ListView) root.findViewById(R.id.lv_myguess_data)).getChildAt(0), R.id.tv_num));
        assertEquals("71", backend.last("/api/plate/getUserPlateById").get("id"));
        ListView guesses = (ListView) root.findViewById(R.id.lv_data);
        assertEquals("u1", row(guesses, R.id.tv_name));

        // Registered before the tab click, because the click sends the request for the richest
        // guesses.
        backend.answer("/api/guess/getRichestGuessesByPlateid", guesses("rich"));
        root.findViewById(R.id.rbt_02).performClick();
        backend.settle();
        // A count of 1 shows the list was replaced by the new answer rather than appended to.
        assertEquals(1, guesses.getAdapter().getCount());
        assertEquals("rich", row(guesses, R.id.tv_name));

        backend.answer("/api/guess/changeOverGuesses", "{\"status\":200}");
        root.findViewById(R.id.tv_guess_right).performClick();
        // The change-side request is only sent after the dialog's OK button.
        confirm();
        assertEquals("71", backend.last("/api/guess/changeOverGuesses").get("plate_id"));
        assertEquals("换边成功", ShadowToast.getTextOfLatestToast());

        // Status 400 makes the screen show the server's message as the toast.
        backend.answer("/api/guess/cancelGuesses", "{\"status\":400,\"message\":\"已取消过\"}");
        root.findViewById(R.id.tv_cancel).performClick();
        confirm();
        assertEquals("已取消过", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.iv_guize).performClick();
        // Reads the intent the rules icon started, without running the target activity.
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebGuizeActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url").endsWith("/api/terms/guess_rule"));

        // pulling the screen down reloads the plate
        backend.answer("/api/plate/getUserPlateById", "{\"status\":200,\"data\":{\"plate\":{\"match_title\":\"M2\",\"plate_title\":\"全场\","
                + "\"status\":0,\"start_time\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\"},\"guessinfo\":{\"side\":1,\"guesses\":[]}}}");
        // A drag on the pull-to-refresh layout, then settle, so the replacement plate answer
        // registered above is applied.
        pullDown(root);
        backend.settle();
        // The new title proves the screen reloaded from the server instead of keeping the old
        // data.
        assertEquals("M2全场", text(root, R.id.tv_title));
    }

    /** Pulls the plate screen down from its top until its spinner starts the reload. */
    private static void pullDown(View root) throws Exception {
        ((View) root.findViewById(R.id.iv_back).getParent().getParent().getParent()).scrollTo(0, 0); // the screen's top
        // One timestamp for the whole gesture, as a real pointer stream has.
        long t = SystemClock.uptimeMillis();
        View refresh = root.findViewById(R.id.sr_layout);
        // Down at y=100; the four moves then go to y=250, 400, 550 and 700, a 600-pixel drag
        // spread over 40 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + 150 * i, 0));
        }
        // Releasing at y=700 after the full drag is what leaves the layout refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 700, 0));
        // Fails here if the drag was too short or the layout's child could still scroll up.
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // the refresh starts when the spinner's view animation ends, which Robolectric does not draw
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        // `View.onAnimationEnd` is protected, so reflection has to open it before it can be
        // invoked.
        end.setAccessible(true);
        // Goes through the layout's direct children and ends the animation only on its ImageView
        // children, leaving the scrolling content untouched.
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            if (((ViewGroup) refresh).getChildAt(i) instanceof ImageView) {
                end.invoke(((ViewGroup) refresh).getChildAt(i)); // the spinner
            }
        }
    }

    /**
     * Checks that the own-guess list survives a cancel that is backed out of and reloads that
     * fail, and that the row numbers come from each row's position.
     */
    @Test
    public void theUsersGuessesStayListedAndAFailedReloadStopsTheSpinner() throws Exception {
        // Same open plate with one own guess as the first test.
        GuessMatchActivity activity = plate(1, 0, 3600);
        View root = activity.getWindow().getDecorView();
        ListView mine = (ListView) root.findViewById(R.id.lv_myguess_data);
        // the cancel dialog closed without cancelling leaves the guess shown
        root.findViewById(R.id.tv_cancel).performClick();
        // Presses the dialog's cancel button, which sends no request, so the own guess has to
        // stay.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_canal).performClick();
        // Lays out the list again so its first child can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("第1次竞猜", text(mine.getChildAt(0), R.id.tv_num));

        // with the server gone, or refusing, the reload stops and says so
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // Port 1 on localhost refuses the connection, so the reload fails at the network rather
        // than at the server.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        pullDown(root);
        backend.settle();
        // The spinner must stop on failure; otherwise it would keep spinning with nothing left to
        // end it.
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.sr_layout)).isRefreshing());
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.getAdapter().getCount());
        // Restores the server before the next reload so the 500 answer below is actually served.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        // Status 500 with a message: the spinner stops again and the toast shows that server
        // message instead of the network error.
        backend.answer("/api/plate/getUserPlateById", "{\"status\":500,\"message\":\"维护中\"}");
        pullDown(root);
        backend.settle();
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.sr_layout)).isRefreshing());
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());

        // each of several guesses keeps its own number, however often its row is drawn
        MyMatchGuessAdapter adapter = new MyMatchGuessAdapter(activity, JsonPaser.parseMyMatchGuess(new JSONArray(
                "[{\"create_time\":\"1500000100\",\"guess_items_info\":[]},{\"create_time\":\"1500000000\",\"guess_items_info\":[]}]")));
        // Two guesses parsed from JSON; the later `create_time` comes first in the array.
        assertEquals(2, adapter.getCount());
        // Numbers count down from the total: position 0 gets 2 - 0 = 2 and position 1 gets 2 - 1 =
        // 1, so the oldest guess is the first.
        assertEquals("第1次竞猜", text(adapter.getView(1, null, mine), R.id.tv_num));
        assertEquals("第2次竞猜", text(adapter.getView(0, null, mine), R.id.tv_num));
        // Drawing position 1 a second time must give the same number, so a number that grew with
        // each draw would fail here.
        assertEquals("第1次竞猜", text(adapter.getView(1, null, mine), R.id.tv_num));
    }

    /** Opens the bet screen for side A of an open plate, with Dota 2 item 31 to bet. */
    private GuessTeamActivity betScreen() throws Exception {
        // Side 0, so the plate has no guess yet and the left button places a new one.
        GuessMatchActivity match = plate(0, 0, 3600);
        match.findViewById(R.id.tv_guess_left).performClick();
        // The inventory answer allows at most 5 items per bet and holds one item, id 31, priced
        // 2.5; the second answer gives a star-coin balance of 20.
        backend.answer("/api/myinv/index", "{\"status\":200,\"inv\":{\"limit\":5,\"result\":[{\"id\":31,\"price\":\"2.5\"}]}}");
        backend.answer("/api/guess/user_inv_info", "{\"status\":200,\"data\":{\"sl_sum\":\"20\"}}");
        // The bet screen is built from the intent the plate screen started, so it gets the same
        // extras it would get in the app.
        GuessTeamActivity team = Robolectric.buildActivity(GuessTeamActivity.class, shadowOf(match).getNextStartedActivity()).setup().get();
        backend.settle();
        return team;
    }

    /**
     * A bet that fails, on the network or at the server, leaves the button usable for another try,
     * and a chosen Dota 2 item is sent as Dota 2 even while the CS:GO page is showing.
     */
    @Test
    public void aBetThatFailsCanBeConfirmedAgainAndItemsGoWithTheirOwnGame() throws Exception {
        GuessTeamActivity team = betScreen();
        View sure = team.findViewById(R.id.btn_sure);
        GridView grid = (GridView) team.findViewById(R.id.gv_dota_data);
        // Clicks the inflated cell of item 31, which chooses it.
        grid.getAdapter().getView(0, null, grid).performClick();
        team.findViewById(R.id.rl_02).performClick(); // the CS:GO page, with the Dota 2 item still chosen
        backend.settle();

        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // Network failure first: the next request goes to a closed port.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        sure.performClick();
        confirm();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The button must be clickable again after a failure, or the user could not retry the bet.
        assertTrue(sure.isClickable());
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);

        // This time the server answers and refuses with status 500 and a message.
        backend.answer("/api/guess/createGuess", "{\"status\":500,\"message\":\"盘口已封盘\"}");
        sure.performClick();
        confirm();
        Map<String, String> sent = backend.last("/api/guess/createGuess");
        // Item 31 goes with type "1", the same type the placed-bet test sends from the Dota 2
        // page, although the CS:GO page is the one shown.
        assertEquals("31 1", sent.get("itemids") + " " + sent.get("type"));
        assertEquals("盘口已封盘", ShadowToast.getTextOfLatestToast());
        assertTrue(sure.isClickable());

        // a star-coin bet the server turns down
        team.findViewById(R.id.rl_03).performClick();
        // Settles the request the star-coin page starts when it opens.
        backend.settle();
        ((TextView) team.findViewById(R.id.et_num)).setText("5");
        backend.answer("/api/guess/createGuess", "{\"status\":400,\"message\":\"星运币不足\"}");
        sure.performClick();
        confirm();
        // The star-coin bet sends the typed amount as "money".
        assertEquals("5", backend.last("/api/guess/createGuess").get("money"));
        assertEquals("星运币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(sure.isClickable());
    }

    /**
     * In a German default locale, which writes decimals with a comma, the winnings shown on the
     * bet screen still use a dot.
     */
    @Test
    public void theOddsReachTheBetScreenInALocaleWritingDecimalCommas() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is swapped for the JVM, so the finally block puts it back even if an
        // assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            GuessTeamActivity team = betScreen();
            GridView grid = (GridView) team.findViewById(R.id.gv_dota_data);
            grid.getAdapter().getView(0, null, grid).performClick();
            // 3.75 is item 31's price 2.5 times side A's odds 1.5; a comma or a misread odds value
            // would fail the comparison.
            assertEquals("3.75", text(grid.getRootView(), R.id.tv_money));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * A rank board cleared for a reload must not show its old rows when that reload fails.
     */
    @Test
    public void aRankBoardEmptiedForItsReloadIsShownEmptyWhenTheReloadFails() throws Exception {
        backend.answer("/api/rank/light", "{\"status\":200,\"data\":[{\"profit\":12.5,\"user\":{\"nickname\":\"light\"}}]}");
        backend.answer("/api/rank/black", "{\"status\":200,\"data\":[]}");
        // On start the rank screen loads the light board, whose answer has one row.
        GuessRankActivity activity = Robolectric.buildActivity(GuessRankActivity.class).setup().get();
        backend.settle();
        ListView rich = (ListView) activity.findViewById(R.id.lv_rich);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // One laid-out child, the single light-board row, before switching tabs.
        assertEquals(1, rich.getChildCount());
        activity.findViewById(R.id.rbt_tiantai).performClick();
        backend.settle();
        // back on the light board with the server gone: its old row is not left on show
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Back on the light board with requests failing, the reload cannot bring its row back.
        activity.findViewById(R.id.rbt_rich).performClick();
        backend.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Zero children means the list was emptied before the request and stayed empty after the
        // failure.
        assertEquals(0, rich.getChildCount());
    }

    /**
     * Walks a bet from the plate screen through the bet screen's checks to a confirmed bet and the
     * share page that follows.
     */
    @Test
    public void aGuessIsPlacedWithTheChosenItemsAndCanBeShared() throws Exception {
        // With no guess yet (side 0) there is nothing to cancel, so the cancel button is gone.
        GuessMatchActivity match = plate(0, 0, 3600);
        assertEquals(View.GONE, match.findViewById(R.id.tv_cancel).getVisibility());
        match.findViewById(R.id.tv_guess_left).performClick();
        Intent intent = shadowOf(match).getNextStartedActivity();
        // The left button passes the plate's `match_left` text as `guess_name`.
        assertEquals("A胜", intent.getStringExtra("guess_name"));

        backend.answer("/api/myinv/index", "{\"status\":200,\"inv\":{\"limit\":5,\"result\":[{\"id\":31,\"price\":\"2.5\"}]}}");
        backend.answer("/api/guess/user_inv_info", "{\"status\":200,\"data\":{\"sl_sum\":\"20\"}}");
        // Built directly from the captured intent, with the inventory and balance answers already
        // registered.
        GuessTeamActivity team = Robolectric.buildActivity(GuessTeamActivity.class, intent).setup().get();
        backend.settle();
        // The note shows the inventory's limit of 5.
        assertEquals("注:单次最多下注5件饰品", text(team.getWindow().getDecorView(), R.id.tv_num));
        // No item chosen yet, so the bet is rejected on the screen with a toast and no dialog.
        team.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择下注饰品", ShadowToast.getTextOfLatestToast());

        // the star-coin page asks for an amount
        team.findViewById(R.id.rl_03).performClick();
        // Settles the balance request of the star-coin page.
        backend.settle();
        View coins = team.findViewById(R.id.tv_num_star).getRootView();
        // The balance shown is `sl_sum`, 20.
        assertEquals("20", text(coins, R.id.tv_num_star));
        team.findViewById(R.id.btn_sure).performClick();
        // An empty amount is rejected before any dialog appears.
        assertEquals("请输入下注星运币", ShadowToast.getTextOfLatestToast());

        // Returns to the Dota 2 page, where the item grid lives.
        team.findViewById(R.id.rl_01).performClick();
        GridView grid = (GridView) team.findViewById(R.id.gv_dota_data);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Again 2.5 times 1.5 gives 3.75.
        assertEquals("3.75", text(grid.getRootView(), R.id.tv_money));
        backend.answer("/api/guess/createGuess", "{\"status\":200}");
        team.findViewById(R.id.btn_sure).performClick();
        // The confirmation question quotes the chosen side's name from the intent.
        assertEquals("确定竞猜(A胜)吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_massage));
        confirm();
        Map<String, String> sent = backend.last("/api/guess/createGuess");
        assertEquals("31", sent.get("itemids"));
        assertEquals("1", sent.get("side"));
        // Side "1" is side A and type "1" goes with the Dota 2 item.
        assertEquals("1", sent.get("type"));
        assertEquals("71", sent.get("plate_id"));
        // A successful bet closes the bet screen.
        assertTrue(team.isFinishing());

        // the plate screen reloads and offers to share the guess
        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog with the share button is the latest one, shown on the plate screen after the
        // bet.
        done.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(match).getNextStartedActivity();
        // Runs the share page from the intent the plate screen started.
        SharePageActivity page = Robolectric.buildActivity(SharePageActivity.class, share).setup().get();
        assertEquals("B", text(page.getWindow().getDecorView(), R.id.tv_right_name));
        // The right odds 2.5 are shown with two decimals, "2.50".
        assertEquals("2.50", text(page.getWindow().getDecorView(), R.id.tv_right_odds));
    }

    /**
     * An open plate counts down to its start and stops at zero; a started plate hides the
     * countdown and shows its state instead.
     */
    @Test
    public void anOpenPlateCountsDownToItsStartAndAStartedOneShowsItsState() throws Exception {
        // Starts in 3600 seconds with status 0, so the countdown is visible and the state label
        // hidden.
        GuessMatchActivity open = plate(0, 0, 3600);
        TextView time = (TextView) open.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_state).getVisibility());
        // Read before any ticking, so it is at most 3600 and only a little less after setup time.
        long left = seconds(time);
        // Robolectric reports the window GONE; a Chronometer ticks only in a shown window
        open.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Allows up to 100 seconds for setup between computing the start and reading the text.
        assertTrue(left > 3500 && left <= 3600);
        // Idling the main looper for 30 minutes advances the clock the countdown is computed from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // After 1800 seconds the shown value must be 1800 lower, within 1 second of rounding.
        assertEquals(left - 1800, seconds(time), 1);
        // 30 + 31 = 61 minutes have now passed, more than the 60 that were left, so the display
        // has to hold at zero rather than go negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("00:00:00", time.getText().toString());

        // a start already past counts as zero
        assertEquals("00:00:00", ((TextView) plate(0, 0, -60).findViewById(R.id.tv_time)).getText().toString());

        // Status 1 with a start a minute in the past: the plate is under way.
        GuessMatchActivity playing = plate(1, 1, -60);
        assertEquals(View.GONE, playing.findViewById(R.id.tv_time).getVisibility());
        assertEquals("比赛中", ((TextView) playing.findViewById(R.id.tv_state)).getText().toString());
        // The left bet button is hidden once the plate has started.
        assertEquals(View.GONE, playing.findViewById(R.id.tv_guess_left).getVisibility());
    }

    /**
     * Each of the three tabs loads its own board from its own endpoint, and the rows show the
     * fields of that board.
     */
    @Test
    public void guessRanksListTheLightBlackAndConstellationBoards() throws Exception {
        backend.answer("/api/rank/light", "{\"status\":200,\"data\":[{\"profit\":12.5,\"user\":{\"nickname\":\"light\"}}]}");
        backend.answer("/api/rank/black", "{\"status\":200,\"data\":[{\"profit\":-3,\"user\":{\"nickname\":\"dark\"}}]}");
        backend.answer("/api/rank/constellation", "{\"status\":200,\"data\":[{\"name\":\"白羊\",\"power\":9}]}");
        // The light board loads on start; the other two load when their tab is clicked.
        GuessRankActivity activity = Robolectric.buildActivity(GuessRankActivity.class).setup().get();
        backend.settle();
        ListView rich = (ListView) activity.findViewById(R.id.lv_rich);
        assertEquals("light", row(rich, R.id.tv_name));
        // A profit of 12.5 is shown with two decimals, "12.50".
        assertEquals("12.50", row(rich, R.id.tv_profit));

        activity.findViewById(R.id.rbt_tiantai).performClick();
        backend.settle();
        // The black board fills its own list, `lv_tiantai`.
        assertEquals("dark", row((ListView) activity.findViewById(R.id.lv_tiantai), R.id.tv_name));

        activity.findViewById(R.id.rbt_xingzuo).performClick();
        backend.settle();
        // The constellation tab changes the column heading in `tv_01` as well.
        assertEquals("星座", text(activity.getWindow().getDecorView(), R.id.tv_01));
        assertEquals("白羊", row((ListView) activity.findViewById(R.id.lv_xingzuo), R.id.tv_name));
        // The constellation rows show `power`, 9 here, where the other boards show a profit.
        assertEquals("9", row((ListView) activity.findViewById(R.id.lv_xingzuo), R.id.tv_power));
    }
}
