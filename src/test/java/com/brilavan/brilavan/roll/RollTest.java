/*
 * Runs the roll screens under Robolectric against TestBackend. Each test queues a JSON answer per
 * API path, builds a fragment or activity, calls settle so pending requests finish, and then
 * checks two things: the parameters sent, read back through backend.last, and what the views show.
 * USER, ITEM and ROOM are JSON pieces written with single quotes, and answer turns them into real
 * JSON before queuing. Rows are read by asking each list's adapter for a fresh view rather than by
 * finding laid-out children. Failed requests come from serverAt, which points
 * OkHttpUtils.SERVER_PROPERTY at loopback port 1.
 */
package com.brilavan.brilavan.roll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brilavan.TestBackend;
import com.brilavan.brilavan.R;
import com.brilavan.fragment.RollFragment;
import com.brilavan.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RollTest {

    /**
     * JUnit builds a new RollTest for each test method, so every test gets its own TestBackend
     * instance through this rule.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * A bare key and value rather than a whole object, so it is spliced inside the braces of ROOM,
     * the party rows and detail.
     */
    private static final String USER = "'userinfo':{'nickname':'Ann','user_sl_level_color':'ff0000'}";
    private static final String ITEM = "{'id':2,'appid':570,'pic':'','quality':'q','rarity':'r','sl_value':1.5}";
    /**
     * room_id 5 is what a clicked row passes on as the roll_id extra, and room_number 123 is what
     * the tv_room views must show; the items array holds a single ITEM.
     */
    private static final String ROOM = "{'room_id':5,'room_number':123,'status':1,'award_time':'1700000000'," + USER + ",'items':[" + ITEM + "]}";

    @Before
    public void signIn() {
        // commit writes synchronously, so user id 7 and token tk are stored before any test builds
        // a screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 7).putString("token", "tk").commit();
    }

    private void answer(String path, String json) throws Exception {
        // Every single quote becomes a double quote, so {'status':200} is queued as
        // {"status":200}; a value that needs an apostrophe can't be written this way.
        backend.answer(path, json.replace('\'', '"'));
    }

    /**
     * Joins n copies of s with commas, for use inside a JSON array: times("{'id':1}", 3) gives
     * three objects separated by two commas. Any n below 2 returns s once.
     */
    private static String times(String s, int n) {
        StringBuilder b = new StringBuilder(s);
        for (int i = 1; i < n; i++) {
            b.append(',').append(s);
        }
        return b.toString();
    }

    /** The text of a view in the first row of a list (a PullToRefreshListView or a plain AdapterView). */
    private static String rowText(android.view.View list, int id) {
        return ((TextView) row(list).findViewById(id)).getText().toString();
    }

    private static android.view.View row(android.view.View list) {
        // Unwraps a pull-to-refresh list to the AdapterView it holds; any other view must already
        // be an AdapterView, or the cast fails.
        AdapterView<?> v = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (AdapterView<?>) list;
        // A ListView's adapter counts header views as positions 0 to count-1, so the first data
        // row sits at the header count; grids have no headers, so they use 0.
        int first = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
        // A new row is built with no view to recycle; clicks on it reach only the listeners the
        // adapter sets on the row itself.
        return v.getAdapter().getView(first, null, v);
    }

    /** The adapter a PullToRefreshListView shows, without its header and footer. */
    private static Adapter shown(View list) {
        // Assumes the list wraps its adapter in a HeaderViewListAdapter. getCount on the returned
        // adapter counts data rows only, and assertSame on it shows whether the list kept the same
        // adapter.
        return ((HeaderViewListAdapter) ((PullToRefreshListView) list).getRefreshableView().getAdapter()).getWrappedAdapter();
    }


    /**
     * The toast text the screens show when a request fails.
     */
    private static final String OFFLINE = "请求异常,请检查网络设置";

    /** Points the app at a closed port (offline) or back at the stand-in server. */
    private static String serverAt(String server) {
        // Returns the previous address so a test can restore it after its offline steps.
        String was = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        return was;
    }

    private static String started(Activity a, String extra, int value) {
        // Takes the next started intent off the shadow's queue, so each call consumes exactly one
        // start.
        Intent next = shadowOf(a).getNextStartedActivity();
        // A missing extra reads as -1, which no expected room id here equals.
        assertEquals(value, next.getIntExtra(extra, -1));
        // The short class name is relative to the app package, for example
        // ".roll.RollRoomInfoActivity".
        return next.getComponent().getShortClassName();
    }

    /**
     * The first tab asks for game 570; tabs rl_02 to rl_04 ask for games 730, 1 and 578080, each
     * filling its own list. Rows open the room screen, and the add popup opens the star party
     * list.
     */
    @Test
    public void rollTabListsTheRoomsOfEachGame() throws Exception {
        answer("/api/roll/index", "{'status':200,'data':[" + ROOM + "]}");
        // A plain Activity hosts the fragment; commitNow attaches it synchronously, so getView is
        // non-null right after.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RollFragment fragment = new RollFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        backend.settle();
        android.view.View root = fragment.getView();
        // The one ROOM answer queued here serves every request to /api/roll/index, so each tab
        // must show room 123.
        assertEquals("570", backend.last("/api/roll/index").get("game_id"));
        assertEquals("123", rowText(root.findViewById(R.id.pull_to_lv_data), R.id.tv_room));
        row(root.findViewById(R.id.pull_to_lv_data)).performClick();
        assertEquals(".roll.RollRoomInfoActivity", started(host, "roll_id", 5));
        // The tabs, lists and games arrays are parallel: index i pairs a tab with the list it
        // fills and the game_id it sends.
        int[] tabs = {R.id.rl_02, R.id.rl_03, R.id.rl_04};
        int[] lists = {R.id.pull_to_csgo_data, R.id.pull_to_star_data, R.id.pull_to_pubg_data};
        String[] games = {"730", "1", "578080"};
        for (int i = 0; i < 3; i++) {
            root.findViewById(tabs[i]).performClick();
            backend.settle();
            assertEquals(games[i], backend.last("/api/roll/index").get("game_id"));
            assertEquals("123", rowText(root.findViewById(lists[i]), R.id.tv_room));
        }
        // Rows of the star list open RollStarRoomInfoActivity, while rows of the first list open
        // RollRoomInfoActivity.
        row(root.findViewById(R.id.pull_to_star_data)).performClick();
        assertEquals(".roll.RollStarRoomInfoActivity", started(host, "roll_id", 5));
        root.findViewById(R.id.iv_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_star_party).performClick();
        // The activity is built from the intent the popup item started, and its own list request
        // is answered by the same ROOM answer.
        RollStarActivity star = Robolectric.buildActivity(RollStarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        backend.settle();
        assertEquals("123", rowText(star.findViewById(R.id.lv_data), R.id.tv_room));
    }

    /**
     * No answer is queued at first, so the opening requests fail. The test checks the page asked
     * for after a failure, the reset to page 1 when a tab is shown again, and that an answer
     * arriving after a tab switch still lands in its own list.
     */
    @Test
    @Config(qualifiers = "h1000dp") // a screen that shows a whole room row, so the list can be pulled up
    public void rollTabListsEndTheirRefreshAndKeepTheirOwnAnswers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RollFragment fragment = new RollFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        backend.settle();
        View root = fragment.getView();
        View dota = root.findViewById(R.id.pull_to_lv_data);
        View csgo = root.findViewById(R.id.pull_to_csgo_data);
        // no answer: the spinners stop and the user is told
        assertFalse(((PullToRefreshListView) dota).isRefreshing());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.rl_03).performClick();
        backend.settle();
        assertFalse(((PullToRefreshListView) root.findViewById(R.id.pull_to_star_data)).isRefreshing());
        root.findViewById(R.id.rl_01).performClick();
        backend.settle();
        // the page that failed is the one pulling up asks for
        answer("/api/roll/index", "{'status':200,'data':[" + ROOM + "]}");
        // A pull of -600 pulls the list up to load more. Because page 1 never loaded, the first
        // pull asks page 1 again and the second asks page 2, which leaves two rows.
        backend.pull(dota, -600);
        assertEquals("1", backend.last("/api/roll/index").get("page"));
        backend.pull(dota, -600);
        // Page and row count are joined into one string, so a failure shows both values at once.
        assertEquals("2 2", backend.last("/api/roll/index").get("page") + " " + shown(dota).getCount());
        // a tab shown again starts from page 1
        root.findViewById(R.id.rl_02).performClick();
        backend.settle();
        root.findViewById(R.id.rl_01).performClick();
        backend.settle();
        // After leaving and coming back, the dota list asks for page 1 again and shows one row, so
        // the two earlier rows were replaced, not added to.
        assertEquals("1 1", backend.last("/api/roll/index").get("page") + " " + shown(dota).getCount());
        // back on dota before the csgo answer comes: each answer goes to its own list
        root.findViewById(R.id.rl_02).performClick();
        root.findViewById(R.id.rl_01).performClick();
        backend.settle();
        assertEquals("1 1", shown(dota).getCount() + " " + shown(csgo).getCount());
        assertFalse(((PullToRefreshListView) csgo).isRefreshing());
    }

    /** Opens CreateRoomActivity and picks the one dota item of the inventory through AddGoodsActivity. */
    private CreateRoomActivity createWithGoods() throws Exception {
        // Clicking create with no items first gives the add-items toast. Then item 9, priced 2.5,
        // is queued, the picker started by iv_add is built from its intent, its first row is
        // picked and confirmed with btn_live, and the result is handed back to create.
        CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class,
                new Intent().putExtra("game_id", 570)).setup().get();
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("请添加饰品", ShadowToast.getTextOfLatestToast());
        answer("/api/myinv/index", "{'status':200,'inv':{'result':[{'id':9,'url':'','price':'2.5','quality':'q','rarity':'r'}]}}");
        create.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, pick).setup().get();
        backend.settle();
        // The picker receives the game_id extra 570 and sends it as the inventory type.
        assertEquals("570", backend.last("/api/myinv/index").get("type"));
        row(add.findViewById(R.id.gv_dota_data)).performClick();
        add.findViewById(R.id.btn_live).performClick();
        // receiveResult delivers the picker's result intent to create's onActivityResult for the
        // pick intent; 0 is the result code passed.
        shadowOf(create).receiveResult(pick, 0, shadowOf(add).getResultIntent());
        assertEquals("2.5", ((TextView) create.findViewById(R.id.tv_price)).getText().toString());
        return create;
    }

    /**
     * Fills in time and winner count through the dialog and the text field, then checks every
     * parameter of the create request and the success dialog's title built from room_number 888.
     */
    @Test
    public void createRoomWithGoodsTimeAndCount() throws Exception {
        CreateRoomActivity create = createWithGoods();
        create.findViewById(R.id.tv_time).performClick();
        // DatePicker months start at 0, so month 0 with day 2 and time 3:04 is shown as
        // "2030-01-02 03:04".
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2030, 0, 2);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(3);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(4);
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals("2030-01-02 03:04", ((TextView) create.findViewById(R.id.tv_time)).getText().toString());
        ((EditText) create.findViewById(R.id.et_award)).setText("2");
        answer("/api/roll/create", "{'status':200,'data':{'room_number':'888'}}");
        create.findViewById(R.id.tv_create).performClick();
        backend.settle();
        java.util.Map<String, String> sent = backend.last("/api/roll/create");
        assertEquals("9", sent.get("award_items"));
        assertEquals("2", sent.get("award_number"));
        assertEquals("570", sent.get("game_id"));
        // The expected award_time comes from DateUtils.getTimestamp on the same text, so the check
        // holds whatever the time zone.
        assertEquals("" + DateUtils.getTimestamp("2030-01-02 03:04"), sent.get("award_time"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("房间888创建成功", ((TextView) done.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
    }

    /**
     * Create checks its fields in order: time, then winner count, then a password when the switch
     * is on. A toast stops each step, and assertNull shows no create request was sent before all
     * of them pass.
     */
    @Test
    public void createChecksEachFieldBeforeSending() throws Exception {
        CreateRoomActivity create = createWithGoods();
        TextView time = (TextView) create.findViewById(R.id.tv_time);
        time.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        time.setText("2030-01-02 03:04");
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("请设定开奖人数", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_award)).setText("2");
        Switch enc = (Switch) create.findViewById(R.id.sw_btn);
        enc.setChecked(true);
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/roll/create"));
        ((EditText) create.findViewById(R.id.et_password)).setText("pw");
        // A status 400 answer has its message shown as the toast.
        answer("/api/roll/create", "{'status':400,'message':'饰品不足'}");
        create.findViewById(R.id.tv_create).performClick();
        backend.settle();
        assertEquals("1 pw", backend.last("/api/roll/create").get("if_enc") + " " + backend.last("/api/roll/create").get("pwd"));
        assertEquals("饰品不足", ShadowToast.getTextOfLatestToast());
        // the switch off again: a room with no password, none asked for
        enc.setChecked(false);
        create.findViewById(R.id.tv_create).performClick();
        backend.settle();
        // With the switch off, if_enc is 0 and pwd is sent empty even though et_password still
        // holds "pw"; a missing pwd would read "0 null".
        assertEquals("0 ", backend.last("/api/roll/create").get("if_enc") + " " + backend.last("/api/roll/create").get("pwd"));
    }

    /**
     * Covers view recycling in the goods grid, adding a second item through the add cell at
     * position 1, and deleting the first item before creating.
     */
    @Test
    public void createRoomWithGoodsPickedTwiceOneDeleted() throws Exception {
        CreateRoomActivity create = createWithGoods();
        // The grid holds item 9 at position 0 and the add cell at position 1.
        AdapterView<?> grid = (AdapterView<?>) create.findViewById(R.id.gv_data);
        // a row shown for the add item and reused for an item shows the item's price
        View reused = grid.getAdapter().getView(1, null, grid);
        // The add cell's view is passed back as the view to recycle for item 9, and the price must
        // show again there.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, reused, grid).findViewById(R.id.tv_price).getVisibility());
        // the add item opens the picker once more; item 10 is added to item 9
        answer("/api/myinv/index", "{'status':200,'inv':{'result':[{'id':9,'url':'','price':'2.5','quality':'q','rarity':'r'},"
                + "{'id':10,'url':'','price':'1.5','quality':'q','rarity':'r'}]}}");
        View more = grid.getAdapter().getView(1, null, grid);
        // Both the grid's item click and the cell's own click are fired, and exactly one pick
        // intent is popped afterwards.
        grid.performItemClick(more, 1, 0);
        more.performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, pick).setup().get();
        backend.settle();
        row(add.findViewById(R.id.gv_dota_data)).performClick();
        add.findViewById(R.id.btn_live).performClick();
        shadowOf(create).receiveResult(pick, 0, shadowOf(add).getResultIntent());
        // 4.0 is 2.5 plus 1.5, the prices of both picked items added up.
        assertEquals("4.0", ((TextView) create.findViewById(R.id.tv_price)).getText().toString());
        // item 9 deleted: the room gives item 10 alone
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        ((TextView) create.findViewById(R.id.tv_time)).setText("2030-01-02 03:04");
        ((EditText) create.findViewById(R.id.et_award)).setText("1");
        answer("/api/roll/create", "{'status':200,'data':{'room_number':'888'}}");
        create.findViewById(R.id.tv_create).performClick();
        backend.settle();
        // After the delete at position 0, award_items names item 10 alone.
        assertEquals("10", backend.last("/api/roll/create").get("award_items"));
    }

    /**
     * Room details with ifEnc and ifJoin spliced in as numbers. The lists are nine items, one
     * winner named Bob with one item, and eleven members named Cy, more than the room screen shows
     * at once.
     */
    private String detail(int ifEnc, int ifJoin) {
        return "{'status':200,'data':{'room_number':123,'award_time':'1700000000','status':1,'if_enc':" + ifEnc
                + ",'if_join':" + ifJoin + "," + USER + ",'items':[" + times(ITEM, 9) + "],"
                + "'award_list':[{'award_value':3,'userinfo':{'nickname':'Bob'},'award_items':[" + ITEM + "]}],"
                + "'join_list':[" + times("{'id':1,'nickname':'Cy'}", 11) + "]}}";
    }

    /**
     * The room screen shows 8 of the 9 items and 10 of the 11 members; the "more" screens opened
     * from it show all 9 and 11. Joining sends roll_id 5, and the details reloaded with if_join 1
     * turn the button to its joined label.
     */
    @Test
    public void roomDetailJoinAndMore() throws Exception {
        answer("/api/roll/detail", detail(0, 0));
        RollRoomInfoActivity room = Robolectric.buildActivity(RollRoomInfoActivity.class,
                new Intent().putExtra("roll_id", 5).putExtra("type", 570)).setup().get();
        backend.settle();
        assertEquals("房间号:123", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // tv_people_num shows the full member count, 11, not the 10 shown in the grid.
        assertEquals("11", ((TextView) room.findViewById(R.id.tv_people_num)).getText().toString());
        assertEquals(8, ((AdapterView<?>) room.findViewById(R.id.gv_goods)).getAdapter().getCount());
        assertEquals(10, ((AdapterView<?>) room.findViewById(R.id.gv_peoples)).getAdapter().getCount());
        assertEquals("Bob", rowText(room.findViewById(R.id.lv_award), R.id.tv_name));
        answer("/api/roll/join", "{'status':200}");
        answer("/api/roll/detail", detail(0, 1));
        room.findViewById(R.id.btn_state).performClick();
        backend.settle();
        assertEquals("5", backend.last("/api/roll/join").get("roll_id"));
        assertEquals("已参加", ((TextView) room.findViewById(R.id.btn_state)).getText().toString());
        assertEquals(1, ((AdapterView<?>) room.findViewById(R.id.lv_award)).getAdapter().getCount());

        // Each "more" screen is built from the intent the room started.
        room.findViewById(R.id.tv_goods_all).performClick();
        AwardMoreActivity awards = Robolectric.buildActivity(AwardMoreActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals(9, ((AdapterView<?>) awards.findViewById(R.id.gv_data)).getAdapter().getCount());
        room.findViewById(R.id.tv_people_all).performClick();
        JoinMoreActivity members = Robolectric.buildActivity(JoinMoreActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals(11, ((AdapterView<?>) members.findViewById(R.id.gv_data)).getAdapter().getCount());
    }

    /**
     * With if_enc 1, a join first asks for a password. Whether the dialog is cancelled or the join
     * request fails, the lists already shown stay as they were.
     */
    @Test
    public void roomDetailKeepsItsListsWhenTheJoinFails() throws Exception {
        answer("/api/roll/detail", detail(1, 0));
        RollRoomInfoActivity room = Robolectric.buildActivity(RollRoomInfoActivity.class,
                new Intent().putExtra("roll_id", 5).putExtra("type", 570)).setup().get();
        backend.settle();
        // the password asked for and not given
        room.findViewById(R.id.btn_state).performClick();
        // Cancelling the password dialog sends nothing, and the 8 items stay shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_canal).performClick();
        assertEquals(8, ((AdapterView<?>) room.findViewById(R.id.gv_goods)).getAdapter().getCount());
        // given, and the join request gets no answer
        room.findViewById(R.id.btn_state).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("secret");
        ask.findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        // No join answer is queued, so the join request fails and gives the offline toast.
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((AdapterView<?>) room.findViewById(R.id.gv_peoples)).getAdapter().getCount());
        room.findViewById(R.id.tv_goods_all).performClick();
        // The "more" button passes all 9 items as the serializable "list" extra, even after the
        // failed join.
        assertEquals(9, ((java.util.List<?>) shadowOf(room).getNextStartedActivity().getSerializableExtra("list")).size());
        // the details themselves get no answer: the loading dialog goes
        ShadowToast.reset();
        serverAt("http://127.0.0.1:1");
        Robolectric.buildActivity(RollRoomInfoActivity.class, new Intent().putExtra("roll_id", 5)).setup();
        backend.settle();
        // After the detail request fails, the most recent dialog, the loading one, is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The star room shows the join label for if_join 0. A wrong password answered with status 403
     * toasts its message, and a failed join keeps the goods and member grids as loaded.
     */
    @Test
    public void starRoomAsksThePasswordToJoin() throws Exception {
        answer("/api/roll/detail", detail(1, 0));
        RollStarRoomInfoActivity room = Robolectric.buildActivity(RollStarRoomInfoActivity.class,
                new Intent().putExtra("roll_id", 5)).setup().get();
        backend.settle();
        assertEquals("参加活动", ((TextView) room.findViewById(R.id.btn_state)).getText().toString());
        answer("/api/roll/join", "{'status':403,'message':'密码错误'}");
        room.findViewById(R.id.btn_state).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("secret");
        ask.findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        assertEquals("secret", backend.last("/api/roll/join").get("pwd"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(8, ((AdapterView<?>) room.findViewById(R.id.gv_goods)).getAdapter().getCount());
        // the join request gets no answer
        serverAt("http://127.0.0.1:1");
        room.findViewById(R.id.btn_state).performClick();
        // The password dialog's ok is pressed without typing anything; the address already points
        // at port 1, so the request fails either way.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        backend.settle();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((AdapterView<?>) room.findViewById(R.id.gv_peoples)).getAdapter().getCount());
    }

    /**
     * The joined list and the created list get the same party answer. A game chosen with rb_02 on
     * the joined tab is still 730 when the created tab rl_02 loads, and a created row opens the
     * star room with room_id 6.
     */
    @Test
    public void myPartiesJoinedAndCreated() throws Exception {
        String party = "{'status':200,'data':[{'room_id':6,'room_number':321,'award_time':'1700000000',"
                + "'creator':{'nickname':'Cy','user_sl_level_color':'00ff00'},'award_items':[" + ITEM + "]}]}";
        answer("/api/roll/my_join", party);
        answer("/api/roll/my_create", party);
        MyPartyActivity my = Robolectric.buildActivity(MyPartyActivity.class).setup().get();
        backend.settle();
        assertEquals("321", rowText(my.findViewById(R.id.pull_to_lv_dota), R.id.tv_room));
        my.findViewById(R.id.rb_02).performClick();
        backend.settle();
        assertEquals("730", backend.last("/api/roll/my_join").get("game_id"));
        my.findViewById(R.id.rl_02).performClick();
        backend.settle();
        assertEquals("730", backend.last("/api/roll/my_create").get("game_id"));
        row(my.findViewById(R.id.pull_to_lv_csgo)).performClick();
        assertEquals(".roll.RollStarRoomInfoActivity", started(my, "roll_id", 6));
    }

    /**
     * A failed page-2 load stops the spinner and is asked for again; the adapter shown stays the
     * same object and grows to 2 rows. Choosing game 1 on the created tab reloads the joined list
     * once, leaving 1 row.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void myPartiesLoadEachPageOnceAndEndAFailedRefresh() throws Exception {
        String party = "{'status':200,'data':[{'room_id':6,'room_number':321,'award_time':'1700000000',"
                + "'creator':{'nickname':'Cy','user_sl_level_color':'00ff00'},'award_items':[" + ITEM + "]}]}";
        answer("/api/roll/my_join", party);
        answer("/api/roll/my_create", party);
        MyPartyActivity my = Robolectric.buildActivity(MyPartyActivity.class).setup().get();
        backend.settle();
        View joined = my.findViewById(R.id.pull_to_lv_dota);
        Adapter rows = shown(joined);
        // page 2 gets no answer: the spinner stops, the user is told, and page 2 is asked for again
        String server = serverAt("http://127.0.0.1:1");
        backend.pull(joined, -600);
        assertFalse(((PullToRefreshListView) joined).isRefreshing());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        serverAt(server);
        backend.pull(joined, -600);
        assertEquals("2", backend.last("/api/roll/my_join").get("page"));
        // page 2 is added to the rows shown, the list stays where it was
        assertSame(rows, shown(joined));
        assertEquals(2, rows.getCount());
        // the created list's refresh gets no answer
        my.findViewById(R.id.rl_02).performClick();
        backend.settle();
        View created = my.findViewById(R.id.pull_to_lv_csgo);
        serverAt("http://127.0.0.1:1");
        // A pull of +600 pulls down to refresh, the opposite direction from the -600 pulls that
        // load more.
        backend.pull(created, 600);
        assertFalse(((PullToRefreshListView) created).isRefreshing());
        serverAt(server);
        // another game chosen on the created tab: the joined list loads once
        my.findViewById(R.id.rb_03).performClick();
        backend.settle();
        assertEquals("1", backend.last("/api/roll/my_join").get("game_id"));
        // One row means the joined list loaded game 1 only once, not twice into the same adapter.
        assertEquals(1, shown(joined).getCount());
    }

    /**
     * An empty room field gives a toast and sends no request. Number 123 is then sent as
     * room_number, and the room_id 5 from the answer opens the star room.
     */
    @Test
    public void searchRoomByNumber() throws Exception {
        SearchRoomActivity search = Robolectric.buildActivity(SearchRoomActivity.class).setup().get();
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入房间号码再搜索", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/api/roll/number_roll"));
        answer("/api/roll/number_roll", "{'status':200,'data':{'room_id':5}}");
        ((EditText) search.findViewById(R.id.et_room)).setText("123");
        search.findViewById(R.id.iv_search).performClick();
        backend.settle();
        assertEquals("123", backend.last("/api/roll/number_roll").get("room_number"));
        assertEquals(".roll.RollStarRoomInfoActivity", started(search, "roll_id", 5));
    }
}
