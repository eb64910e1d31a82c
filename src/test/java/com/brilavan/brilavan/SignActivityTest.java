/*
 * Tests SignActivity and the screens it leads to against canned TestBackend replies. The tests
 * cover the sign-in button and the card-flipping dialog, the task and achievement pages with their
 * claim buttons, a task entry that opens straight on the task page, and the new-achievement
 * screen. @Before stores a signed-in user with token tk. Each test registers its replies before
 * calling start, which builds the activity and settles the backend. @After destroys the activity a
 * test started, so no screen from one test carries into the next.
 */
package com.brilavan.brilavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Builds a SigninStatus reply with fixed values: sign_sum 3, splinter 5, expected_earnings 8
     * and one ranking row. signStatus sets the button label, as the first test shows: 0 gives the
     * unsigned label and 1 the signed one. freeNum and dayNum are passed through as they are.
     */
    private static String status(int signStatus, int freeNum, int dayNum) {
        return "{\"status\":200,\"data\":{\"sign_sum\":3,\"splinter\":5,\"day_num\":" + dayNum
                + ",\"expected_earnings\":8,\"ranking\":[{\"nickname\":\"星\",\"value\":\"10\",\"levelcolor\":\"ff0000\"}],"
                + "\"sign_status\":" + signStatus + ",\"free_num\":" + freeNum + "}}";
    }

    @Before
    public void signedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0).edit()
                .putInt("user_id", 7).putString("token", "tk").commit();
    }

    /**
     * Stays null when a test never calls start, which is why destroy checks it.
     */
    private ActivityController<SignActivity> started;

    /**
     * The Intent carries the extras the screen reads, such as index. An empty Intent opens the
     * default page.
     */
    private SignActivity start(Intent intent) throws Exception {
        started = Robolectric.buildActivity(SignActivity.class, intent).setup();
        backend.settle();
        return started.get();
    }

    @After
    public void destroy() {
        if (started != null) {
            started.destroy(); // leaves the EventBus
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt returns a laid-out child, so i is a visible position. It matches the list
     * position only while the list sits at its top.
     */
    private static View row(Activity a, int list, int i) {
        return ((AdapterView) a.findViewById(list)).getChildAt(i);
    }

    /**
     * Uses the Robolectric shadow to get the resource id the drawable was created from, so tests
     * can compare it with R.mipmap ids.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signInThenFlipACard() throws Exception {
        backend.answer("/api/sign/SigninStatus", status(0, 0, 2));
        SignActivity a = start(new Intent());
        // The root view is kept so that later lookups search the whole window, not just one
        // widget.
        View page = a.findViewById(R.id.btn_sign).getRootView();
        assertEquals("3", text(page, R.id.tv_sign_sum));
        // expected_earnings 8 is shown with a suffix added.
        assertEquals("8碎片", text(page, R.id.tvs_03));
        assertEquals("签到", text(page, R.id.btn_sign));
        assertEquals("星", text(row(a, R.id.lv_data, 0), R.id.tv_name));

        // the server refuses a second sign-in of the day: its message is shown
        backend.answer("/api/sign/signin", "{\"status\":400,\"message\":\"今日已签到\"}");
        // With the 400 reply in place, the click only shows the server's message.
        a.findViewById(R.id.btn_sign).performClick();
        backend.settle();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

        // The status reply is switched to signStatus 1 together with the successful sign-in. The
        // reload after signing in then shows the signed label.
        backend.answer("/api/sign/signin", "{\"status\":200,\"data\":{\"splinter\":5,\"day_num\":3}}");
        backend.answer("/api/sign/SigninStatus", status(1, 1, 3));
        a.findViewById(R.id.btn_sign).performClick();
        backend.settle();
        assertEquals("tk", backend.last("/api/sign/signin").get("token"));
        assertEquals("已签到", text(page, R.id.btn_sign));
        // A successful sign-in opens the card dialog. Its text carries the splinter 5 from the
        // signin reply, not the value from the status reply.
        View cards = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("今日签到获得5星钻碎片", text(cards, R.id.tv_num));

        // Six cards with dess values 牌1 to 牌6. flag is i % 2, so cards 1, 3 and 5 get 1 and the
        // rest get 0.
        StringBuilder pai = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            pai.append(i > 1 ? "," : "").append("{\"dess\":\"牌").append(i).append("\",\"flag\":").append(i % 2).append('}');
        }
        backend.answer("/api/sign/brand_over", "{\"status\":200,\"data\":[" + pai + "]}");
        backend.answer("/api/sign/SigninStatus", status(1, 0, 3));
        // Tapping the second card sends position 2. rl1 is checked right after to show that the
        // other cards stop taking taps while the draw runs.
        cards.findViewById(R.id.rl2).performClick();
        backend.settle();
        assertEquals("2", backend.last("/api/sign/brand_over").get("position"));
        assertFalse(cards.findViewById(R.id.rl1).isClickable());
        // the chosen card turns, then the others
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // After 3.1 s of idle time the chosen card shows its own text, card 1 has turned too, iv6
        // is visible and the drawn card stays unclickable.
        assertEquals("牌2", text(cards, R.id.tv2));
        assertEquals("牌1", text(cards, R.id.tv1));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv6).getVisibility());
        assertFalse(cards.findViewById(R.id.rl2).isClickable());

        // The rules icon opens SignGuiZeActivity with its title passed as the "title" extra.
        a.findViewById(R.id.iv_guize).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(SignGuiZeActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("签到规则", rules.getStringExtra("title"));
    }

    @Test
    public void aSecondDrawShowsItsOwnCards() throws Exception {
        // Starting with signStatus 1 and freeNum 1 leaves the card dialog as the latest dialog,
        // ready to be drawn from right away.
        backend.answer("/api/sign/SigninStatus", status(1, 1, 3));
        start(new Intent());
        // Two rounds, each with its own card-text prefix. The second round proves the dialog shows
        // the new reply and not the cards from the first draw.
        for (String card : new String[] {"牌", "新"}) {
            StringBuilder pai = new StringBuilder();
            for (int i = 1; i <= 6; i++) {
                pai.append(i > 1 ? "," : "").append("{\"dess\":\"").append(card).append(i).append("\",\"flag\":0}");
            }
            backend.answer("/api/sign/brand_over", "{\"status\":200,\"data\":[" + pai + "]}");
            // the cards now in the dialog: after a draw it shows a new set for the next one
            View cards = (View) ShadowDialog.getLatestDialog().findViewById(R.id.tv_num).getParent();
            cards.findViewById(R.id.rl1).performClick();
            backend.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertEquals(card + "1", text(cards, R.id.tv1));
        }
    }

    @Test
    public void failedTaskAndAchievementRequestsCloseTheLoadingAndLeaveNoOldRows() throws Exception {
        backend.answer("/api/task/index", "{\"status\":200,\"data\":{\"day\":["
                + "{\"id\":4,\"description\":\"竞猜一次\",\"rate\":1,\"target\":1,\"status\":1,\"award_type\":1,\"award\":\"5\"}],\"week\":[],\"other\":[]}}");
        backend.answer("/api/achieve/index", "{\"status\":200,\"data\":{\"my\":[],"
                + "\"property\":[{\"title\":\"全部\",\"value\":\"1\"}],\"win\":[{\"id\":9,\"name\":\"十连胜\",\"rate\":10,\"target\":10,\"status\":1}],\"shenfu\":[],\"other\":[]}}");
        SignActivity a = start(new Intent());
        // The working server address is saved so each round can restore it before loading its
        // page.
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // each page is loaded, the user goes to a neighbour, and the page comes back while the network is down
        int[][] pages = {{R.id.rl_02, R.id.rl_01, R.id.rl_02, R.id.lv_day}, {R.id.rl_03, R.id.rl_02, R.id.rl_03, R.id.nlv_win, R.id.nlv_type}};
        // Each row gives the page's tab, a neighbouring tab, the page's tab again, and then the
        // lists that must end up empty. rl_02 is the task page with lv_day, and rl_03 is the
        // achievement page with nlv_win and nlv_type.
        for (int[] page : pages) {
            System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
            a.findViewById(page[0]).performClick();
            backend.settle();
            a.findViewById(page[1]).performClick();
            backend.settle();
            System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
            // Toasts are cleared so the assertion sees the error from this round rather than one
            // left over from before.
            ShadowToast.reset();
            a.findViewById(page[2]).performClick();
            backend.settle();
            assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
            // After the failure the loading dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            for (int i = 3; i < page.length; i++) { // the cleared lists show no old rows to be tapped
                assertEquals(0, ((AdapterView) a.findViewById(page[i])).getChildCount());
            }
        }
    }

    @Test
    public void taskListAndGainingAReward() throws Exception {
        // Task 4 is finished: rate 1 of target 1, status 1, and award 5 of award_type 1. Task 5 is
        // not done yet: status 0, rate 0.
        backend.answer("/api/task/index", "{\"status\":200,\"data\":{\"day\":["
                + "{\"id\":4,\"description\":\"竞猜一次\",\"rate\":1,\"target\":1,\"status\":1,\"award_type\":1,\"award\":\"5\"},"
                + "{\"id\":5,\"description\":\"参与roll\",\"rate\":0,\"target\":1,\"status\":0,\"type\":1}],\"week\":[],\"other\":[]}}");
        SignActivity a = start(new Intent());
        a.findViewById(R.id.rl_02).performClick();
        backend.settle();
        View task = row(a, R.id.lv_day, 0);
        assertEquals("竞猜一次", text(task, R.id.tv_name));
        // rate and target read as "(rate/target)", here "(1/1)". award_type 1 shows the award with
        // the fragment suffix, while award_type 2 in taskEntryOpensOnTheTaskPage drops it.
        assertEquals("(1/1)", text(task, R.id.tv_num));
        assertEquals("+5个星钻碎片", text(task, R.id.tv_content));

        // A refused claim shows the server's message and closes the loading dialog.
        backend.answer("/api/task/gain", "{\"status\":400,\"message\":\"已领取\"}");
        task.findViewById(R.id.iv_state).performClick();
        backend.settle();
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A successful claim sends the task's id 4, leaves a dialog showing and switches the state
        // icon to done_task.
        backend.answer("/api/task/gain", "{\"status\":200}");
        task.findViewById(R.id.iv_state).performClick();
        backend.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("4", backend.last("/api/task/gain").get("id"));
        assertEquals(R.mipmap.done_task, image(task, R.id.iv_state));

        // a task not done yet sends the user back to do it
        row(a, R.id.lv_day, 1).findViewById(R.id.iv_state).performClick();
        // Tapping the state icon of the unfinished row finishes SignActivity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void achievementsByTypeGainingOneAndMine() throws Exception {
        // The reply lists seven achievements of the user. The achievement page shows six of them,
        // and the full set appears in MyAchieveActivity.
        StringBuilder my = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            my.append(i > 1 ? "," : "").append("{\"name\":\"成就").append(i).append("\"}");
        }
        backend.answer("/api/achieve/index", "{\"status\":200,\"data\":{\"my\":[" + my + "],"
                + "\"property\":[{\"title\":\"全部\",\"value\":\"1\"},{\"title\":\"胜利\",\"value\":\"2\"}],"
                + "\"win\":[{\"id\":9,\"name\":\"十连胜\",\"rate\":10,\"target\":10,\"status\":1}],\"shenfu\":[],\"other\":[]}}");
        SignActivity a = start(new Intent());
        a.findViewById(R.id.rl_03).performClick();
        backend.settle();
        // The first load asks for type 1, the value of the first property entry.
        assertEquals("1", backend.last("/api/achieve/index").get("type"));
        // Seven entries arrive but the adapter holds six, the first six in reply order, so the
        // sixth row reads 成就6.
        assertEquals(6, ((AdapterView) a.findViewById(R.id.nlv_achieve)).getCount());
        assertEquals("成就6", text(row(a, R.id.nlv_achieve, 5), R.id.tv_name));

        // Choosing the second type button reloads with its value 2. The empty shenfu list hides
        // nlv_shenfu.
        row(a, R.id.nlv_type, 1).findViewById(R.id.rb_type).performClick();
        backend.settle();
        assertEquals("2", backend.last("/api/achieve/index").get("type"));
        assertEquals(View.GONE, a.findViewById(R.id.nlv_shenfu).getVisibility());
        View win = row(a, R.id.nlv_win, 0);
        assertEquals("十连胜", text(win, R.id.tv_title));
        assertEquals("(10/10)", text(win, R.id.tv_num));

        // Claiming an achievement follows the same rules as claiming a task: a refusal shows its
        // message and closes the loading dialog, and a success sends id 9 and sets the yes_done
        // icon.
        backend.answer("/api/achieve/gain", "{\"status\":400,\"message\":\"未完成\"}");
        win.findViewById(R.id.iv_state).performClick();
        backend.settle();
        assertEquals("未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.answer("/api/achieve/gain", "{\"status\":200}");
        win.findViewById(R.id.iv_state).performClick();
        backend.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("9", backend.last("/api/achieve/gain").get("id"));
        assertEquals(R.mipmap.yes_done, image(win, R.id.iv_state));

        // The intent started by tv_all is given to MyAchieveActivity, which lists all seven
        // entries in reply order.
        a.findViewById(R.id.tv_all).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        MyAchieveActivity mine = Robolectric.buildActivity(MyAchieveActivity.class, all).setup().get();
        assertEquals(7, ((AdapterView) mine.findViewById(R.id.lv_my_achieve)).getCount());
        assertEquals("成就1", text(row(mine, R.id.lv_my_achieve, 0), R.id.tv_name));
    }

    @Test
    public void taskEntryOpensOnTheTaskPage() throws Exception {
        backend.answer("/api/task/index", "{\"status\":200,\"data\":{\"day\":[],\"week\":["
                + "{\"description\":\"分享\",\"rate\":0,\"target\":3,\"award_type\":2,\"award\":\"1\"}],\"other\":[]}}");
        // With index 1 the pager opens on the task page, tv_two turns #ffa900, and SigninStatus is
        // never requested.
        SignActivity a = start(new Intent().putExtra("index", 1));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals(Color.parseColor("#ffa900"), ((TextView) a.findViewById(R.id.tv_two)).getCurrentTextColor());
        // award_type 2 with award 1 reads as "+1个星钻", without the fragment suffix that type 1
        // adds.
        assertEquals("+1个星钻", text(row(a, R.id.lv_week, 0), R.id.tv_content));
        assertNull(backend.last("/api/sign/SigninStatus"));
    }

    @Test
    public void newAchievementIsShown() {
        // CheckAchieveShareActivity takes its texts from the extras. No reply is registered for
        // it.
        Intent intent = new Intent().putExtra("achieveId", 9).putExtra("title", "十连胜")
                .putExtra("name", "连续猜中十场").putExtra("pic", "");
        Activity a = Robolectric.buildActivity(CheckAchieveShareActivity.class, intent).setup().get();
        assertEquals("十连胜", text(a.findViewById(R.id.tv_title).getRootView(), R.id.tv_title));
        assertEquals("连续猜中十场", text(a.findViewById(R.id.tv_name).getRootView(), R.id.tv_name));
    }
}
