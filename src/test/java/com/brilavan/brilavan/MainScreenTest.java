/*
 * Drives the main screen through Robolectric against a TestBackend rule that answers each API path
 * with canned JSON. The tests cover the tab fragments, the side-menu fields and links, the
 * version-update dialog, the notice and drawer events sent over EventBus, the teaching overlay,
 * MoneyTypeActivity's wallet and exchange dialogs, and sign-out. The @Before method stores a
 * signed-in user and default replies, and a test may replace any of them with a later answer call
 * before the screen starts. startMain builds MainActivity and settles the backend before anything
 * is read. close ends that activity so the next startMain begins with a new one.
 */
package com.brilavan.brilavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.brilavan.fragment.AgentFragment;
import com.brilavan.fragment.FindFragment;
import com.brilavan.fragment.GuessFragment;
import com.brilavan.fragment.RollFragment;
import com.brilavan.fragment.ShopFragment;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.time.Duration;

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
import org.simple.eventbus.EventBus;

/** The start: the main screen, its side menu, the version check, money types and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The rule is where replies are registered with answer and where the parameters of sent
     * requests are read back through last.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The exit test reads this file back to check that the user_id key was removed by sign-out.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0);

    @Before
    public void signedIn() throws Exception {
        // commit writes synchronously, so the user id and token are stored before any activity in
        // the test is built.
        prefs.edit().putInt("user_id", 7).putString("token", "tk").commit();
        // The version reply here is 1.0, which the version test shows raises no update dialog. The
        // other two replies fill the side-menu texts checked in tabsAndSideMenu.
        backend.answer("/api/user/userinfo", "{\"status\":200,\"data\":{\"id\":7,\"nickname\":\"星星\",\"sl_level\":3,"
                + "\"expected_earnings\":5,\"sign_status\":1,\"avatar185\":\"\"}}")
                .answer("/api/user/getSlInfo", "{\"status\":200,\"data\":{\"group_qq\":\"111\",\"custom_service_qq\":\"222\"}}")
                .answer("/api/terms/android_versionnumber", "{\"status\":200,\"version\":\"1.0\"}");
    }

    /**
     * Holds the controller of the most recent MainActivity: startMain overwrites it and close
     * drives its lifecycle.
     */
    private ActivityController<MainActivity> main;

    /**
     * setup takes the activity through create, start, resume and visible. settle follows so that
     * the values from the server are on screen before the caller reads them.
     */
    private MainActivity startMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        return main.get();
    }

    /**
     * Runs finish and then the remaining lifecycle steps, so a test can start another MainActivity
     * afterwards.
     */
    private void close() {
        main.get().finish();
        main.pause().stop().destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Clicks the view and consumes the intent it started, giving the short class name relative to
     * the package with the int "index" extra appended when present. For example, an intent for
     * SignActivity with index 1 gives ".SignActivity1", and one without the extra gives just
     * ".SignActivity".
     */
    private static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + (intent.hasExtra("index") ? intent.getIntExtra("index", 0) : "");
    }

    /**
     * Scans every fragment in the content container and keeps the last one not hidden. Tab
     * switching must therefore hide the others for this to name the current tab; it gives null
     * when none is shown.
     */
    private Fragment shown(MainActivity m) {
        Fragment visible = null;
        for (Fragment f : m.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.id_content && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsAndSideMenu() throws Exception {
        MainActivity m = startMain();
        // Before any tab is clicked, the guess tab is the one showing.
        assertTrue(shown(m) instanceof GuessFragment);
        // tabs and fragments pair up by index. The guess tab comes last, so the loop also checks
        // switching back to the starting tab.
        int[] tabs = {R.id.id_tab_find, R.id.id_tab_roll, R.id.id_tab_shop, R.id.id_tab_agent, R.id.id_tab_guess};
        Class<?>[] fragments = {FindFragment.class, RollFragment.class, ShopFragment.class, AgentFragment.class, GuessFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            m.findViewById(tabs[i]).performClick();
            backend.settle();
            assertEquals(fragments[i], shown(m).getClass());
        }
        // The expected line joins seven texts with spaces, all taken from the default replies. For
        // example, id 7 and sl_level 3 follow their labels, custom_service_qq 222 goes to the
        // service field and group_qq 111 goes to the group field.
        assertEquals("星星 星运ID:7 Lv.3 已签到 今日签到可获得5星运碎片 客服QQ:222 官方QQ群:111",
                text(m, R.id.tv_name) + " " + text(m, R.id.tv_starid) + " " + text(m, R.id.tv_level) + " " + text(m, R.id.tv_sign)
                        + " " + text(m, R.id.tv_sign_num) + " " + text(m, R.id.tv_kefu) + " " + text(m, R.id.tv_guanfang));
        // Because opens consumes each started intent, every assertion sees only the activity
        // started by its own click.
        assertEquals(".MoneyTypeActivity", opens(m, R.id.rl_my_money));
        assertEquals(".guess.MyStockActivity", opens(m, R.id.rl_my_count));
        assertEquals(".guess.SettingUrlActivity", opens(m, R.id.rl_trade_url));
        assertEquals(".SystemSettingActivity", opens(m, R.id.rl_my_binding));
        assertEquals(".SuggesttionActivity", opens(m, R.id.rl_suggestion));
        assertEquals(".PartyWebActivity", opens(m, R.id.rl_tuiguang));
        assertEquals(".SignActivity1", opens(m, R.id.rl_task));
        assertEquals(".SignActivity", opens(m, R.id.tv_sign));
        assertEquals(".guess.NoticeActivity", opens(m, R.id.iv_notice));
        assertEquals(".MineActivity", opens(m, R.id.civ_head));
    }

    @Test
    public void versionCheckEventsAndTeachingOverlay() throws Exception {
        // A version of 2.0, newer than the default, makes startup show a dialog whose message is
        // the releaseNotes text.
        backend.answer("/api/terms/android_versionnumber", "{\"status\":200,\"version\":\"2.0\",\"releaseNotes\":\"新功能\"}");
        MainActivity m = startMain();
        assertEquals("新功能", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_massage));
        close();

        // ShadowDialog keeps the latest dialog across activities, so it is reset before checking
        // that version 1.0 shows no dialog.
        ShadowDialog.reset();
        backend.answer("/api/terms/android_versionnumber", "{\"status\":200,\"version\":\"1.0\"}");
        m = startMain();
        assertNull(ShadowDialog.getLatestDialog());

        // The event is posted with the tag "notice". Idling the main looper lets the subscriber
        // run and show its dialog before the assertion.
        EventBus.getDefault().post("今晚维护", "notice");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今晚维护", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_massage));
        // The tag "sildemenu" opens the drawer. The loop below gives its slide 50 steps of 20 ms,
        // one second of clock time in all.
        EventBus.getDefault().post("", "sildemenu");
        DrawerLayout drawer = (DrawerLayout) m.findViewById(R.id.id_drawerlayout);
        for (int i = 0; i < 50; i++) { // the slide runs as the drawer is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The overlay goes away only on the second tap. The relaunch after close shows that it
        // stays hidden on later starts.
        View teach = m.findViewById(R.id.main_teach_img);
        teach.performClick();
        assertEquals(View.VISIBLE, teach.getVisibility());
        teach.performClick();
        assertEquals(View.GONE, teach.getVisibility());
        close();
        assertEquals(View.GONE, startMain().findViewById(R.id.main_teach_img).getVisibility());

        // opened on the shop (MoneyTypeActivity's position 3): its guide shows and a tap puts it away
        close();
        // This launch is built without settle, because only the overlay, which shows for position
        // 3 even after it was dismissed on the main tab, is checked.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 3)).setup();
        teach = main.get().findViewById(R.id.main_teach_img);
        assertEquals(View.VISIBLE, teach.getVisibility());
        teach.performClick();
        assertEquals(View.GONE, teach.getVisibility());
    }

    @Test
    public void moneyTypesWalletAndExchanges() throws Exception {
        // The wallet reply's sign_sum, diamond and money fill tv_num1, tv_num2 and tv_num3, giving
        // "12 34 56".
        backend.answer("/api/wallet/my", "{\"status\":200,\"data\":{\"sign_sum\":\"12\",\"diamond\":\"34\",\"money\":\"56\"}}");
        MoneyTypeActivity a = Robolectric.buildActivity(MoneyTypeActivity.class).setup().get();
        backend.settle();
        assertEquals("12 34 56", text(a, R.id.tv_num1) + " " + text(a, R.id.tv_num2) + " " + text(a, R.id.tv_num3));

        // Confirming with the amount empty only shows a prompt toast. The amount typed next is
        // sent as the "amount" parameter of the exchange request.
        a.findViewById(R.id.rl_04).performClick();
        Dialog coins = ShadowDialog.getLatestDialog();
        coins.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入星运币数量", ShadowToast.getTextOfLatestToast());
        ((EditText) coins.findViewById(R.id.et_num)).setText("10");
        backend.answer("/api/shop/exchange", "{\"status\":200}");
        coins.findViewById(R.id.tv_sure).performClick();
        backend.settle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10", backend.last("/api/shop/exchange").get("amount"));

        a.findViewById(R.id.rl_01).performClick();
        Dialog chips = ShadowDialog.getLatestDialog();
        chips.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入星钻数量", ShadowToast.getTextOfLatestToast());
        ((EditText) chips.findViewById(R.id.et_num)).setText("3");
        // A reply with status 400 shows its own message as the toast, while the typed 3 still goes
        // out as "number".
        backend.answer("/api/sign/conversions", "{\"status\":400,\"message\":\"星钻不足\"}");
        chips.findViewById(R.id.tv_sure).performClick();
        backend.settle();
        assertEquals("星钻不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", backend.last("/api/sign/conversions").get("number"));
        // Points the client at a closed local port. From here on every request fails and shows the
        // network-error toast. The setting is not restored, so the coin exchange below fails as
        // well.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        chips.findViewById(R.id.tv_sure).performClick(); // the request fails
        backend.settle();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_04).performClick();
        coins = ShadowDialog.getLatestDialog();
        coins.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入星运币数量", ShadowToast.getTextOfLatestToast());
        ((EditText) coins.findViewById(R.id.et_num)).setText("10");
        coins.findViewById(R.id.tv_sure).performClick();
        backend.settle();
        assertEquals("请求异常,请检查网络设置", ShadowToast.getTextOfLatestToast());

        // The records row opens HistoryRecordActivity with the int extra type 2.
        a.findViewById(R.id.rl_06).performClick();
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(2, records.getIntExtra("type", 0));
    }

    @Test
    public void exitClearsTheUserAndReturnsToLogin() throws Exception {
        // Confirming exit removes user_id from the preferences, starts LoginActivity and finishes
        // the main screen.
        MainActivity m = startMain();
        m.findViewById(R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(prefs.contains("user_id"));
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }
}
