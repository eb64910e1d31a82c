/*
 * Drives the settings, phone, password and profile screens against TestBackend, writing each
 * endpoint's answer before the step that needs it. A signed-in user is faked by writing the
 * preferences the screens read. act collects the toast from each click or typed text once the
 * requests it started have been answered. Assertions compare the recorded parameters through a
 * map's toString, which checks both the keys sent and their order. Answers are rewritten mid-test
 * to turn a failure into a success, and the next request is expected to get the new answer.
 */
package com.brilavan.brilavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account settings: WeChat binding, phone, password, nickname and signature. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Writes user 7 with token tk. commit, unlike apply, has finished writing before the activity
     * under test starts. The key moblie is spelled as the screens spell it, and from is the value
     * that decides whether the password row shows.
     */
    private SharedPreferences signIn(String mobile, int from) {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0);
        p.edit().putInt("user_id", 7).putString("token", "tk").putString("moblie", mobile).putInt("from", from).commit();
        return p;
    }

    /** Clicks (or types into an EditText), lets the requests answer, gives the toast shown (null: none). */
    private String act(Activity a, int id, String text) throws InterruptedException {
        // Cleared first, so a toast from an earlier step cannot be read as this step's.
        ShadowToast.reset();
        if (text == null) {
            a.findViewById(id).performClick();
        } else {
            ((EditText) a.findViewById(id)).setText(text);
        }
        // Typing counts too: some screens send a request as soon as the code field changes. settle
        // waits for that request and for the main-thread callback that shows its toast.
        backend.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void confirm() {
        // Presses confirm on the newest dialog; the tests call it after a successful save and
        // check the screen finishes only afterwards.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void settingsBindWechatAndOpenThePhoneAndPasswordScreens() throws Exception {
        SharedPreferences p = signIn("13800138000", 1);
        backend.answer("/api/user/wechat_bind", "{\"status\":200}");
        Activity a = Robolectric.setupActivity(SystemSettingActivity.class);
        assertEquals("未绑定", text(a, R.id.tv_wechat_state));
        // The binding needs only a status 200 answer, and from it follow the row text, the wxstate
        // preference and the request's user_id.
        act(a, R.id.rl_my_wechat, null);
        assertEquals("已绑定", text(a, R.id.tv_wechat_state));
        assertEquals(1, p.getInt("wxstate", 0));
        Map<String, String> sent = backend.last("/api/user/wechat_bind");
        assertEquals("7", sent.get("user_id"));
        assertNotNull(sent.get("openid"));
        // getNextStartedActivity pops the next unread start, so each check sees the screen opened
        // by the click just before it.
        ShadowActivity s = shadowOf(a);
        act(a, R.id.rl_my_binding, null);
        Intent next = s.getNextStartedActivity();
        assertEquals(UpdatePhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("moblie"));
        act(a, R.id.rl_update_pwd, null);
        assertEquals(UpdatePwdActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());

        // no phone yet: bind one; a WeChat/Steam account (from > 1) has no password to change
        signIn("0", 2);
        // Built again so the screen starts from the rewritten preferences; the first instance was
        // set up with the old ones.
        a = Robolectric.setupActivity(SystemSettingActivity.class);
        assertEquals("绑定手机", text(a, R.id.tv_phone));
        assertEquals(View.GONE, a.findViewById(R.id.rl_update_pwd).getVisibility());
        act(a, R.id.rl_my_binding, null);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePhone() throws Exception {
        SharedPreferences p = signIn("13800138000", 1);
        backend.answer("/api/user/sendSms", "{\"status\":200}");
        backend.answer("/api/user/verification", "{\"status\":400,\"message\":\"验证码错误\"}");
        backend.answer("/api/user/mobile_bind", "{\"status\":400,\"message\":\"绑定失败\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class).putExtra("moblie", "13800138000");
        Activity old = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        // Confirming with no code typed only toasts. The code button works without typing because
        // the current number comes from the moblie extra.
        assertEquals("请输入验证码", act(old, R.id.btn_ok, null));
        assertEquals("正确", act(old, R.id.btn_msgCode, null));
        // The current number is sent with type=1; the same call for the new number below carries
        // type=2.
        assertEquals("{user_id=7, token=tk, mobile=13800138000, type=1}", backend.last("/api/user/sendSms").toString());
        // a code the server rejected leads nowhere
        assertEquals("验证码错误", act(old, R.id.et_msg, "000000"));
        assertEquals("请输入验证码", act(old, R.id.btn_ok, null));
        // A code the server rejected leaves the screen acting as if none was typed, so nothing is
        // started.
        assertNull(shadowOf(old).getNextStartedActivity());
        backend.answer("/api/user/verification", "{\"status\":200,\"message\":\"验证成功\"}");
        assertEquals("验证成功", act(old, R.id.et_msg, "123456"));
        assertEquals("{user_id=7, token=tk, code=123456, type=1}", backend.last("/api/user/verification").toString());
        act(old, R.id.btn_ok, null);
        assertEquals(NewPhoneActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());

        Activity a = Robolectric.setupActivity(NewPhoneActivity.class);
        assertEquals("请输入手机号码", act(a, R.id.btn_msgCode, null));
        assertEquals("请输入手机号码", act(a, R.id.btn_ok, null));
        act(a, R.id.et_phone, "13900139000");
        assertEquals("请输入验证码", act(a, R.id.btn_ok, null));
        act(a, R.id.btn_msgCode, null);
        assertEquals("{user_id=7, token=tk, mobile=13900139000, type=2}", backend.last("/api/user/sendSms").toString());
        backend.answer("/api/user/verification", "{\"status\":400,\"message\":\"验证码错误\"}");
        assertEquals("验证码错误", act(a, R.id.et_msg, "000000"));
        assertEquals("请输入验证码", act(a, R.id.btn_ok, null));
        assertNull(backend.last("/api/user/mobile_bind"));
        backend.answer("/api/user/verification", "{\"status\":200,\"message\":\"验证成功\"}");
        assertEquals("验证成功", act(a, R.id.et_msg, "654321"));
        // the server refuses the binding: its message, and no word of success
        assertEquals("绑定失败", act(a, R.id.btn_ok, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.answer("/api/user/mobile_bind", "{\"status\":200}");
        act(a, R.id.btn_ok, null);
        // The bind request carries only user_id and token; the new number is not among its
        // parameters.
        assertEquals("{user_id=7, token=tk}", backend.last("/api/user/mobile_bind").toString());
        confirm();
        // Confirming stores the new number and closes both screens, the one that started this
        // screen included.
        assertEquals("13900139000", p.getString("moblie", null));
        assertTrue(a.isFinishing());
        assertTrue(old.isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        signIn("13800138000", 1);
        backend.answer("/api/user/sendSms", "{\"status\":200}");
        backend.answer("/api/user/verification", "{\"status\":400,\"message\":\"验证码错误\"}");
        backend.answer("/api/user/pwd_change", "{\"status\":400,\"message\":\"修改失败\"}");
        Activity a = Robolectric.setupActivity(UpdatePwdActivity.class);
        // The screen checks the phone, then the code, then the password, and each empty field
        // stops it before the next check.
        assertEquals("请输入手机号码", act(a, R.id.btn_ok, null));
        act(a, R.id.et_phone, "13800138000");
        assertEquals("请输入验证码", act(a, R.id.btn_ok, null));
        assertEquals("正确", act(a, R.id.btn_msgCode, null));
        assertEquals("验证码错误", act(a, R.id.et_msg, "000000"));
        assertEquals("请输入验证码", act(a, R.id.btn_ok, null));
        backend.answer("/api/user/verification", "{\"status\":200,\"message\":\"验证成功\"}");
        assertEquals("验证成功", act(a, R.id.et_msg, "123456"));
        assertEquals("请输入新密码", act(a, R.id.btn_ok, null));
        act(a, R.id.et_pwd, "newpass");
        // the server refuses the change: its message, and no word of success
        assertEquals("修改失败", act(a, R.id.btn_ok, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.answer("/api/user/pwd_change", "{\"status\":200}");
        act(a, R.id.btn_ok, null);
        // The password goes to pwd_change with user_id and token only; the phone typed earlier is
        // not sent.
        assertEquals("{user_id=7, token=tk, pwd=newpass}", backend.last("/api/user/pwd_change").toString());
        confirm();
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeRequestsThatFailSaySo() throws Exception {
        signIn("13800138000", 1);
        Activity a = Robolectric.setupActivity(UpdatePwdActivity.class);
        act(a, R.id.et_phone, "13800138000");
        // Port 1 on the loopback address is expected to refuse the connection. The interceptor
        // reads the property per request, so the change applies at once, and TestBackend clears it
        // afterwards.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The code request and the check triggered by typing into et_msg fail the same way, each
        // with the same toast and no dialog left open.
        assertEquals("请求异常,请检查网络设置", act(a, R.id.btn_msgCode, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请求异常,请检查网络设置", act(a, R.id.et_msg, "123456"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changeNicknameAndSignatureFromTheProfile() throws Exception {
        signIn("13800138000", 1);
        // The profile reads nickname and autogragh from data; autogragh is spelled as the server's
        // key.
        backend.answer("/api/user/userinfo", "{\"status\":200,\"data\":{\"nickname\":\"星\",\"autogragh\":\"你好\"}}");
        backend.answer("/api/user/setNickname", "{\"status\":200}");
        backend.answer("/api/user/editAutogragh", "{\"status\":200}");
        Activity mine = Robolectric.setupActivity(MineActivity.class);
        // The profile requests userinfo when it is created, so settle lets that answer fill the
        // rows before edit reads them.
        backend.settle();
        // userinfo and setNickname send userid, while editAutogragh sends user_id; the expected
        // strings keep each key as it is.
        assertEquals("{userid=7, token=tk}", backend.last("/api/user/userinfo").toString());
        edit(mine, R.id.tv_nickname, "nickname", "星", R.id.et_nickname, R.id.btn_ok, "月");
        assertEquals("{userid=7, token=tk, nickname=月}", backend.last("/api/user/setNickname").toString());
        edit(mine, R.id.tv_signature, "signature", "你好", R.id.et_signature, R.id.btn_true, "再见");
        assertEquals("{user_id=7, token=tk, autogragh=再见}", backend.last("/api/user/editAutogragh").toString());
    }

    /** Opens the editor from the profile's row, saves the new text there and hands the result back. */
    private void edit(Activity mine, int row, String extra, String old, int field, int save, String now) throws Exception {
        assertEquals(old, text(mine, row));
        act(mine, row, null);
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(old, opened.getStringExtra(extra));
        // The editor class is taken from the started intent, so one helper serves both the
        // nickname and the signature editor.
        Activity editor = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        act(editor, field, now);
        act(editor, save, null);
        assertTrue(editor.isFinishing());
        // Robolectric does not return activity results by itself, so the editor's result code and
        // intent are handed back here, and that is what updates the row.
        shadowOf(mine).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(now, text(mine, row));
    }
}
