/*
 * Drives AgentFragment and the screens it opens end to end under Robolectric, answering every HTTP
 * call from a TestBackend rule by API path. Each test seeds the signed-in user in shared
 * preferences and attaches the fragment to a bare Activity. It then clicks, swipes and types,
 * calling settle after each action so that backend responses and the main-thread callbacks they
 * post have run before it asserts. Assertions read the latest request's parameters from the
 * backend, the texts of views, dialogs and toasts, and the activities started. A canned answer can
 * be replaced mid-test; later requests to that path get the new body.
 */
package com.brilavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brilavan.TestBackend;
import com.brilavan.brilavan.CreateQrCodeActivity;
import com.brilavan.brilavan.PartyWebActivity;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.UserIncomeDetailsActivity;
import com.brilavan.brilavan.WeekIncomeDetailsActivity;
import com.brilavan.brilavan.google.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgentFragmentTest {

    /**
     * Rule-managed fake server: answer registers a body for an API path, and last returns the
     * parameters of the latest request to that path, or null when none was sent.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * Set by start: the bare Activity hosting the fragment and its content view, which every root
     * lookup searches.
     */
    private Activity host;
    private View root;

    /**
     * One planet member row reused in lists. The row shows 100.0 beside 60.0 and 40.0, and the
     * grant dialog offers 30% of that total as 30.00; the times are epoch seconds.
     */
    private static final String USER = "{\"user_id\":7,\"nickname\":\"Vega\",\"level\":1,\"guess_rebate\":60,\"get_rebate\":40,"
            + "\"start_time\":1530000000,\"end_time\":1530600000}";
    /**
     * One income record; with guess_rebate 6 and get_rebate 2 the detail row shows +8.0, +6.0 and
     * +2.0, the total being their sum.
     */
    private static final String RECORD = "{\"start_time\":\"1530000000\",\"end_time\":\"1530600000\",\"guess_sum\":80,"
            + "\"guess_rebate\":6,\"get_rebate\":2,\"nickname\":\"Rigel\"}";
    /**
     * Promotion page base used to check QR payloads and the share page; a promoter code is
     * appended as promo=CODE.
     */
    private static final String PROMOTE = "http://www.app-server.example/api/user/promote?";

    /**
     * Runs before each test: stores user id 3, token tk and nickname Me, which requests and
     * screens read, and gives each agent endpoint a one-item success answer that a test may
     * override before start.
     */
    @Before
    public void answers() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 3).putString("token", "tk").putString("nickname", "Me").commit();
        // Info status 0 is expected to leave the receive-income button enabled; tests below use
        // status 1 and 2 to disable it.
        backend.answer("/api/agent/getAgentInfo", "{\"status\":200,\"data\":{\"invite_code\":\"AB12CD\",\"plate_num\":3,"
                + "\"star_num\":2,\"rebate_sum\":12.5,\"status\":0}}");
        backend.answer("/api/agent/getAgentUser", "{\"status\":200,\"data\":[" + USER + "]}");
        backend.answer("/api/agent/getAgentRecord", "{\"status\":200,\"data\":[{\"record_id\":5,\"start_time\":\"1530000000\","
                + "\"end_time\":\"1530600000\",\"guess_sum\":80,\"rebate_sum\":8.5}]}");
        backend.answer("/api/agent/grantHistory", "{\"status\":200,\"data\":[{\"user_id\":7,\"nickname\":\"Vega\",\"grant_sum\":10,"
                + "\"create_time\":\"1530000000\"}]}");
        backend.answer("/api/agent/grantedHistory", "{\"status\":200,\"data\":[{\"user_id\":9,\"nickname\":\"Sirius\",\"grant_sum\":5,"
                + "\"create_time\":\"1530000000\"}]}");
    }

    /**
     * Builds a fully set-up Activity and adds the fragment synchronously with commitNow so its
     * views exist at once, then settles the initial requests.
     */
    private void start() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new AgentFragment()).commitNow();
        root = host.findViewById(android.R.id.content);
        settle();
    }

    /**
     * Settles the backend first, then runs up to 100 ms of main-looper tasks, so callbacks posted
     * by finished requests reach the views before assertions.
     */
    private void settle() throws Exception {
        backend.settle();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Concatenates the text of every TextView in the subtree, depth-first, each followed by |.
     * Asserting contains on the result checks a row's fields in layout order without knowing their
     * ids. Example: a group holding TextViews A and B yields A|B|.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Casts the found view, so id must name a TextView in v's tree; otherwise a ClassCastException
     * or NullPointerException follows.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the dialog's window decor view, where the dialog's content views live.
     */
    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Simulates a drag at x 10: a down at fromY, a move a tenth of the way, a move to toY, then an
     * up, 10 ms apart. Going from 20 to 600 pulls down to refresh, and 300 to 100 drags up to load
     * more; for example, swipe(v, 20, 600) passes through y 78.
     */
    private static void swipe(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Scrolls the list inside a refresh layout to its end and pulls up there. */
    private void loadMore(View parent, int refreshId, int listId) throws Exception {
        RecyclerView rv = (RecyclerView) parent.findViewById(listId);
        // Scrolling to the last item first puts the list at its end, so the upward drag is taken
        // as a pull at the end; the idle lets layout finish before the drag.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        swipe(parent.findViewById(refreshId), 300, 100);
        settle();
    }

    /**
     * Returns the laid-out row view at position, or null when that row is not currently laid out.
     */
    private static View row(View parent, int listId, int position) {
        return ((RecyclerView) parent.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Returns the most recently shown dialog; each confirm step opens a new one, so call this
     * again after each click.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsAgentInfoListsAndHistoriesWithRefreshAndLoadMore() throws Exception {
        // Twenty members make a full first page, after which pulling up asks for another page.
        backend.answer("/api/agent/getAgentUser", "{\"status\":200,\"data\":[" + String.join(",", Collections.nCopies(20, USER)) + "]}");
        start();
        // The user_id parameter comes from the stored preferences (3), not from any response.
        assertEquals("3", backend.last("/api/agent/getAgentInfo").get("user_id"));
        assertEquals("AB12CD|3|2|12.5|一键领取收益", text(root, R.id.invite_code) + "|" + text(root, R.id.plate_num) + "|"
                + text(root, R.id.star_num) + "|" + text(root, R.id.rebate_sum) + "|" + text(root, R.id.tv_get_income));
        assertTrue(root.findViewById(R.id.ll_get_income).isEnabled());
        assertTrue(texts(root).contains("Vega|恒星|0.0|100.0|2018年06月26号～07月03号收益:个人60.0+邀请40.0(不包含本人)"));
        assertTrue(texts(root).contains("Vega|行星|ID7|-10.0星运币"));
        // a full page: pulling up at the end loads page 2; a short page ends the loading
        backend.answer("/api/agent/getAgentUser", "{\"status\":200,\"data\":[" + USER + "]}");
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        // 20 rows from page 1 plus 1 from page 2 make 21.
        assertEquals(21, ((RecyclerView) root.findViewById(R.id.rv_planets)).getAdapter().getItemCount());
        // After that short page a second pull-up sends nothing, so the latest request is still
        // page 2.
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        // pull down: the info and page 1 of the lists again
        backend.answer("/api/agent/getAgentInfo", "{\"status\":200,\"data\":{\"invite_code\":\"AB12CD\",\"status\":1}}");
        swipe(root.findViewById(R.id.cl_refreshLayout), 20, 600);
        settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.unselect_get_income).getVisibility());
        assertFalse(root.findViewById(R.id.ll_get_income).isEnabled());
        // The refresh reloads page 1 and replaces the list, so 21 rows drop back to the 1
        // answered.
        assertEquals("1", backend.last("/api/agent/getAgentUser").get("pagenum"));
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rv_planets)).getAdapter().getItemCount());
        // the weekly records and the grants received
        root.findViewById(R.id.week_select).performClick();
        root.findViewById(R.id.come_select).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(texts(root).contains("80.0|8.5|2018年06月26号～07月03号|"));
        assertTrue(texts(root).contains("Sirius|ID9|+5.0星运币"));
        // on the grants received the pull reloads the grant histories
        backend.answer("/api/agent/grantedHistory", "{\"status\":200,\"data\":[{\"user_id\":8,\"nickname\":\"Rigel\",\"grant_sum\":1,"
                + "\"create_time\":\"1530000000\"}]}");
        swipe(root.findViewById(R.id.cl_refreshLayout), 20, 600);
        settle();
        // The received list is replaced, not appended to: Rigel is in and Sirius is gone.
        assertTrue(texts(root).contains("Rigel|ID8|+1.0星运币"));
        assertFalse(texts(root).contains("Sirius"));
    }

    @Test
    public void grantsARebateAndReceivesTheWeeksIncome() throws Exception {
        start();
        // The first planet's grant button opens an amount dialog whose options are percentages of
        // that member's income.
        row(root, R.id.rv_planets, 0).findViewById(R.id.planets_reward_btn).performClick();
        Dialog reward = dialog();
        // 30% of the member's 100.0 shows as 30.00, with two decimals.
        assertEquals("30%(30.00星运币)", text(reward, R.id.check_box_30));
        reward.findViewById(R.id.check_box_30).performClick();
        // Confirm opens a second dialog restating the amount; the request is sent only from that
        // one.
        reward.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("你确认打赏30.00星运币吗？", text(dialog(), R.id.dialog2_tv_hint));
        backend.answer("/api/agent/grant", "{\"status\":200,\"message\":\"打赏成功\"}");
        // An empty grant history answer, so a list left with no rows after the grant shows that
        // the list was reloaded.
        backend.answer("/api/agent/grantHistory", "{\"status\":200,\"data\":[]}");
        dialog().findViewById(R.id.dialog2_confirm).performClick();
        settle();
        // money is sent with the option's two decimals, and to_user_id is the member's user_id 7.
        assertEquals("30.00", backend.last("/api/agent/grant").get("money"));
        assertEquals("7", backend.last("/api/agent/grant").get("to_user_id"));
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.my_award_rv)).getAdapter().getItemCount());

        backend.answer("/api/agent/receiveRebate", "{\"status\":200,\"message\":\"领取成功\"}");
        // Receiving income sends the stored token; on success the label is hidden and the button
        // disabled.
        root.findViewById(R.id.ll_get_income).performClick();
        settle();
        assertEquals("tk", backend.last("/api/agent/receiveRebate").get("token"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.tv_get_income).getVisibility());
        assertFalse(root.findViewById(R.id.ll_get_income).isEnabled());
    }

    @Test
    public void grantChecksTheAmountBeforeSending() throws Exception {
        start();
        row(root, R.id.rv_planets, 0).findViewById(R.id.planets_reward_btn).performClick();
        Dialog reward = dialog();
        // Confirm with no option chosen and no text only warns by toast.
        reward.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("请选择或输入打赏金额", ShadowToast.getTextOfLatestToast());
        EditText edit = (EditText) reward.findViewById(R.id.dialog_edit);
        // The edit field filters input as it is typed. It keeps at most two decimals (12.345
        // becomes 12.34), gives a lone dot a leading zero and allows no digit after a leading zero
        // (05 becomes 0).
        edit.setText("12.345");
        assertEquals("12.34", edit.getText().toString());
        edit.setText(".");
        assertEquals("0.", edit.getText().toString());
        edit.setText("05");
        assertEquals("0", edit.getText().toString());
        edit.setText("8.5");
        reward.findViewById(R.id.dialog_confirm).performClick();
        // A typed amount is sent as typed: 8.5, not padded to two decimals.
        assertEquals("你确认打赏8.5星运币吗？", text(dialog(), R.id.dialog2_tv_hint));
        dialog().findViewById(R.id.dialog2_confirm).performClick();
        settle();
        assertEquals("8.5", backend.last("/api/agent/grant").get("money"));
        // With no grant answer registered in this test, the toast is the grant error.
        assertEquals("打赏异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersBranches() throws Exception {
        // Info status 2 shows the no-income label and disables the button; an empty members page
        // follows.
        backend.answer("/api/agent/getAgentInfo", "{\"status\":200,\"data\":{\"invite_code\":\"AB12CD\",\"status\":2}}");
        backend.answer("/api/agent/getAgentUser", "{\"status\":200,\"data\":[]}");
        start();
        assertEquals("暂无收益", text(root, R.id.tv_get_income));
        assertFalse(root.findViewById(R.id.ll_get_income).isEnabled());
        // an empty first page says nothing and still loads more; an empty next page ends it
        assertNull(ShadowToast.getTextOfLatestToast());
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        // The empty page 2 shows the no-more toast and ends paging, so the next pull-up still
        // leaves pagenum 2.
        assertEquals("没有更多信息了", ShadowToast.getTextOfLatestToast());
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        // my inviter: shown when in an agent
        backend.answer("/api/agent/getAgentPromoter", "{\"data\":{\"agent_status\":1,\"promoter\":{\"nickname\":\"Vega\","
                + "\"autogragh\":\"星辰大海\"}}}");
        // With agent_status 1, a dialog shows the promoter's nickname and the signature read from
        // the autogragh key.
        popup(R.id.pop_my_inviter).performClick();
        settle();
        assertEquals("Vega|星辰大海", text(dialog(), R.id.inviter_name) + "|" + text(dialog(), R.id.inviter_signature));
        // not yet in an agent: a code may be typed in
        backend.answer("/api/agent/getAgentPromoter", "{\"data\":{\"agent_status\":0,\"register_time\":"
                + (System.currentTimeMillis() / 1000) + "}}");
        popup(R.id.pop_my_inviter).performClick();
        settle();
        Dialog typed = dialog();
        EditText code = (EditText) typed.findViewById(R.id.inviter_invitation_code);
        // Confirm checks the code locally: empty text and a five-character code are refused by
        // toast, and no join request is sent, so last returns null.
        typed.findViewById(R.id.btn_inviter_confirm).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        code.setText("12345");
        typed.findViewById(R.id.btn_inviter_confirm).performClick();
        assertEquals("邀请码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/user/joinAgent"));
        // a bad code: the server's message
        backend.answer("/api/user/joinAgent", "{\"status\":400,\"message\":\"邀请码不存在\"}");
        code.setText("BAD999");
        // A six-character code passes the check and is sent as promo; a status 400 answer shows
        // the server's message in a warning alert.
        typed.findViewById(R.id.btn_inviter_confirm).performClick();
        settle();
        assertEquals("BAD999", backend.last("/api/user/joinAgent").get("promo"));
        SweetAlertDialog warning = (SweetAlertDialog) dialog();
        assertEquals("邀请码不存在", warning.getTitleText());
        assertEquals(SweetAlertDialog.WARNING_TYPE, warning.getAlerType());
    }

    /**
     * Opens the iv_add popup menu and returns an item from the latest popup window, so a click
     * acts on that menu.
     */
    private View popup(int id) {
        root.findViewById(R.id.iv_add).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void joinsAnAgentByScanningAPromoterQrCode() throws Exception {
        start();
        // no camera permission yet: it is asked for
        popup(R.id.pop_scan).performClick();
        // Without the camera permission, the click starts a request with code 11003; once granted,
        // the same click starts the scanner for a result with 11002.
        assertEquals(11003, shadowOf(host).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        popup(R.id.pop_scan).performClick();
        IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(11002, scan.requestCode);

        // The scanner is built from the started intent so it receives the same extras.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // the preview surface appears: the camera opens
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // Firing surfaceCreated on every registered callback gives the scanner its preview
        // surface, so it opens the camera before frames arrive.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // preview frames (640x480, luminance first): a blank one, then one showing the code
        Camera camera = Camera.open();
        // 640 × 480 × 3 / 2 = 460800 bytes, with the 307200 luminance bytes first and chroma
        // after. Filled with 255, the frame is blank white and holds no code, so the activity
        // keeps running.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        capture.onPreviewFrame(frame, camera);
        assertFalse(capture.isFinishing());
        // A 300 × 300 QR matrix is drawn into the luminance plane at x 170, y 90, which centres
        // it: (640 − 300) / 2 = 170 and (480 − 300) / 2 = 90. Dark modules are 0 and light ones
        // 255.
        BitMatrix code = new QRCodeWriter().encode(PROMOTE + "promo=ZX98YU", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        capture.onPreviewFrame(frame, camera);
        // A decoded frame finishes the scanner with RESULT_OK and a result intent holding the
        // text.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // a code too short to end in an invitation code is refused
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "abc"));
        settle();
        assertEquals("邀请码格式不正确", ShadowToast.getTextOfLatestToast());
        // abc is refused by toast before any lookup request is sent.
        assertNull(backend.last("/api/user/getUserInfoByPromo"));
        backend.answer("/api/user/getUserInfoByPromo", "{\"status\":200,\"data\":{\"nickname\":\"Vega\"}}");
        // The scanner's own result intent is delivered: the code after promo= (ZX98YU) is looked
        // up, and a confirm dialog names its owner.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        settle();
        assertEquals("ZX98YU", backend.last("/api/user/getUserInfoByPromo").get("promo"));
        Dialog confirm = dialog();
        assertEquals("是否愿意接受Vega的邀请？", text(confirm, R.id.tv_name));
        backend.answer("/api/user/joinAgent", "{\"status\":200,\"message\":\"加入成功\"}");
        // Yes sends the join with the same code; success shows a success alert with the server's
        // message.
        confirm.findViewById(R.id.btn_yes).performClick();
        settle();
        assertEquals("ZX98YU", backend.last("/api/user/joinAgent").get("promo"));
        SweetAlertDialog done = (SweetAlertDialog) dialog();
        assertEquals("加入成功", done.getTitleText());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
    }

    @Test
    public void showsMyPromotionQrCodeAndTheSharePage() throws Exception {
        start();
        // My code opens the QR activity, which shows the stored nickname and the invite code from
        // the agent info.
        popup(R.id.pop_my_code).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateQrCodeActivity.class.getName(), intent.getComponent().getClassName());
        Activity qr = Robolectric.buildActivity(CreateQrCodeActivity.class, intent).setup().get();
        assertEquals("Me|AB12CD", text(qr, R.id.qr_nickname) + "|" + text(qr, R.id.qr_promo));
        // The QR bitmap's ARGB pixels are decoded with ZXing using the pure-barcode hint and must
        // give the promotion base plus promo=AB12CD.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(PROMOTE + "promo=AB12CD", decoded);

        // Share register opens the web activity on the promotion base. Its share button starts a
        // chooser whose inner intent carries the share text followed by that URL.
        popup(R.id.pop_share_register).performClick();
        intent = shadowOf(host).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(PartyWebActivity.class, intent).setup().get();
        assertEquals("分享注册", text(web, R.id.tv_title));
        assertEquals(PROMOTE, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("夏日狂欢，集卡赢大奖，来星运奖品领不停！ " + PROMOTE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userAndWeekIncomeDetailsWithPaging() throws Exception {
        start();
        // A member row's details item opens the user income screen, whose request then sends the
        // member id as search_user_id 7.
        row(root, R.id.rv_planets, 0).findViewById(R.id.rl_income_details).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UserIncomeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        backend.answer("/api/agent/getAgentDetailByUserid", "{\"status\":200,\"data\":{\"user\":{\"user_id\":7,\"nickname\":\"Vega\","
                + "\"level\":1},\"records\":[" + String.join(",", Collections.nCopies(20, RECORD)) + "]}}");
        // Twenty records make a full page, so pulling up asks for page 2; its empty answer shows
        // the no-more toast.
        Activity user = Robolectric.buildActivity(UserIncomeDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("7", backend.last("/api/agent/getAgentDetailByUserid").get("search_user_id"));
        assertEquals("Vega|恒星|ID:7", text(user, R.id.income_name) + "|" + text(user, R.id.income_level) + "|" + text(user, R.id.income_id));
        assertTrue(texts(row(user.findViewById(android.R.id.content), R.id.income_list, 0)).contains("80.0|+8.0|+6.0|+2.0|"));
        backend.answer("/api/agent/getAgentDetailByUserid", "{\"status\":200,\"data\":{\"records\":[]}}");
        loadMore(user.findViewById(android.R.id.content), R.id.refreshLayout, R.id.income_list);
        assertEquals("2", backend.last("/api/agent/getAgentDetailByUserid").get("pagenum"));
        assertEquals("没有更多信息了", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.week_select).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A weekly row opens the week screen, whose request sends record_id 5 taken from that
        // record.
        row(root, R.id.rv_week, 0).findViewById(R.id.rl_income_details).performClick();
        intent = shadowOf(host).getNextStartedActivity();
        backend.answer("/api/agent/getAgentDetailByRecordid", "{\"status\":200,\"data\":[" + RECORD + "]}");
        Activity week = Robolectric.buildActivity(WeekIncomeDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("5", backend.last("/api/agent/getAgentDetailByRecordid").get("record_id"));
        assertEquals("2018年06月26号～07月03号", text(week, R.id.week_income_date));
        assertTrue(texts(week.findViewById(R.id.week_income_list)).contains("Rigel|80.0|"));
        // a short first page: no more pages asked for
        loadMore(week.findViewById(android.R.id.content), R.id.refreshLayout, R.id.week_income_list);
        // One record is a short page, so pulling up sends nothing and pagenum stays 1.
        assertEquals("1", backend.last("/api/agent/getAgentDetailByRecordid").get("pagenum"));
    }

    /**
     * Counts the adapter's rows, including rows that are not laid out.
     */
    private static int count(View parent, int listId) {
        return ((RecyclerView) parent.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void listsAskAFailedPageAgainAndRefreshStartsThemOver() throws Exception {
        // A full page of 20, so that page 2 may be asked for.
        String page = "{\"status\":200,\"data\":[" + String.join(",", Collections.nCopies(20, USER)) + "]}";
        backend.answer("/api/agent/getAgentUser", page);
        start();
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // page 2 fails on the network, then the server answers it with an error: both times page 2 is asked again
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        backend.answer("/api/agent/getAgentUser", "{\"status\":500}");
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        // After a network failure and then a status 500, the page number has not advanced, so each
        // attempt still asks for page 2; the 500 shows the query-failed toast.
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        backend.answer("/api/agent/getAgentUser", "{\"status\":200,\"data\":[" + USER + "]}");
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        // The retry succeeds: 20 + 1 = 21 rows.
        assertEquals(21, count(root, R.id.rv_planets));
        // a pull that the server fails: the list is emptied at once, may be scrolled, and the spinner stops
        backend.answer("/api/agent/getAgentUser", "{\"status\":500}");
        backend.answer("/api/agent/getAgentRecord", "{\"status\":500}");
        SmartRefreshLayout pull = (SmartRefreshLayout) root.findViewById(R.id.cl_refreshLayout);
        swipe(pull, 20, 600);
        ((RecyclerView) root.findViewById(R.id.rv_planets)).scrollBy(0, -2000);
        settle();
        assertFalse(pull.isRefreshing());
        // Both list requests failed, yet the refresh spinner has stopped and the list holds 0
        // rows.
        assertEquals(0, count(root, R.id.rv_planets));
        // the short page had ended the loading; a pull starts it over
        backend.answer("/api/agent/getAgentUser", page);
        swipe(pull, 20, 600);
        settle();
        // The full page after the pull re-enables the paging that the earlier short page ended: 20
        // + 20 = 40 rows.
        loadMore(root, R.id.planets_refreshLayout, R.id.rv_planets);
        assertEquals("2", backend.last("/api/agent/getAgentUser").get("pagenum"));
        assertEquals(40, count(root, R.id.rv_planets));
    }

    @Test
    public void incomeDetailsAskAFailedPageAgain() throws Exception {
        // Saved so the server property can be restored after each forced network failure.
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        String records = String.join(",", Collections.nCopies(20, RECORD));
        // the first page fails: the next pull asks page 1 with its header
        backend.answer("/api/agent/getAgentDetailByUserid", "{\"status\":500}");
        Activity user = Robolectric.buildActivity(UserIncomeDetailsActivity.class,
                new Intent().putExtra("search_user_id", "7")).setup().get();
        settle();
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        View content = user.findViewById(android.R.id.content);
        backend.answer("/api/agent/getAgentDetailByUserid", "{\"status\":200,\"data\":{\"user\":{\"user_id\":7,\"nickname\":\"Vega\","
                + "\"level\":1},\"records\":[" + records + "]}}");
        // With no rows loaded yet, the pull-up asks for page 1 again, and the header is filled
        // from the user object.
        swipe(content.findViewById(R.id.refreshLayout), 300, 100);
        settle();
        assertEquals("1", backend.last("/api/agent/getAgentDetailByUserid").get("pagenum"));
        assertEquals("Vega", text(user, R.id.income_name));
        // page 2 fails on the network, then with an error: page 2 is asked again
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Same retry sequence as the member list: a network failure, a status 500, then success
        // gives 20 + 1 = 21 rows at page 2.
        loadMore(content, R.id.refreshLayout, R.id.income_list);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        backend.answer("/api/agent/getAgentDetailByUserid", "{\"status\":500}");
        loadMore(content, R.id.refreshLayout, R.id.income_list);
        backend.answer("/api/agent/getAgentDetailByUserid", "{\"status\":200,\"data\":{\"records\":[" + RECORD + "]}}");
        loadMore(content, R.id.refreshLayout, R.id.income_list);
        assertEquals("2", backend.last("/api/agent/getAgentDetailByUserid").get("pagenum"));
        assertEquals(21, count(content, R.id.income_list));

        // The week screen follows the same rules, starting from a full page for record 5.
        backend.answer("/api/agent/getAgentDetailByRecordid", "{\"status\":200,\"data\":[" + records + "]}");
        Activity week = Robolectric.buildActivity(WeekIncomeDetailsActivity.class,
                new Intent().putExtra("record_id", "5")).setup().get();
        settle();
        content = week.findViewById(android.R.id.content);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        loadMore(content, R.id.refreshLayout, R.id.week_income_list);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        backend.answer("/api/agent/getAgentDetailByRecordid", "{\"status\":500}");
        loadMore(content, R.id.refreshLayout, R.id.week_income_list);
        backend.answer("/api/agent/getAgentDetailByRecordid", "{\"status\":200,\"data\":[" + RECORD + "]}");
        loadMore(content, R.id.refreshLayout, R.id.week_income_list);
        assertEquals("2", backend.last("/api/agent/getAgentDetailByRecordid").get("pagenum"));
        assertEquals(21, count(content, R.id.week_income_list));
    }
}
