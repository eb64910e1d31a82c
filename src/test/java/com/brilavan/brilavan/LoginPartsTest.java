/*
 * Checks the register and forgotten-password screens, which share field ids and the same order of
 * checks, through fillChecked. It then checks the page that shows an address handed to it. Neither
 * screen is signed in, so their requests carry no user_id or token.
 */
package com.brilavan.brilavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.brilavan.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login's parts: register, forgotten password, the Steam page. */
@RunWith(RobolectricTestRunner.class)
public class LoginPartsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Clicks, lets the request answer, gives the toast it showed (null: none). */
    private String click(Activity a, int id) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        backend.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each empty field stops the screen with its message; the code is sent once the phone is in. */
    private Activity fillChecked(Class<? extends Activity> screen, String noPwd) throws Exception {
        // Answered before the screen exists, so the code request succeeds whenever the screen lets
        // it go.
        backend.answer("/api/user/sendSms", "{\"status\":200}");
        Activity a = Robolectric.setupActivity(screen);
        // Without a phone number, the code button and the confirm button both stop at the same
        // message.
        assertEquals("请输入手机号码", click(a, R.id.btn_msgCode));
        assertEquals("请输入手机号码", click(a, R.id.btn_ok));
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800138000");
        assertEquals("请输入验证码", click(a, R.id.btn_ok));
        assertEquals("发送成功", click(a, R.id.btn_msgCode));
        ((EditText) a.findViewById(R.id.et_msg)).setText("123456");
        // noPwd differs per screen. The password is typed afterwards but not submitted, so the
        // test makes the final click.
        assertEquals(noPwd, click(a, R.id.btn_ok));
        ((EditText) a.findViewById(R.id.et_pwd)).setText("secret");
        return a;
    }

    @Test
    public void registerAnAccount() throws Exception {
        backend.answer("/api/user/register", "{\"status\":200}");
        Activity a = fillChecked(RegisterActivity.class, "请输入密码");
        // No register request has arrived yet: each refused click above was stopped on the screen.
        assertNull(backend.last("/api/user/register"));
        assertEquals("注册成功", click(a, R.id.btn_ok));
        // Registering asks for the code with type=2 and a reset with type=1, as the two tests'
        // expected strings show.
        assertEquals("{mobile=13800138000, type=2}", backend.last("/api/user/sendSms").toString());
        assertEquals("{mobile=13800138000, code=123456, pwd=secret}", backend.last("/api/user/register").toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        backend.answer("/api/user/pwd_reset", "{\"status\":400,\"message\":\"验证码错误\"}");
        Activity a = fillChecked(ForgetPasswordActivity.class, "请输入新密码");
        // A refused reset keeps the screen open with the server's message, and the same filled
        // fields succeed on the retry.
        assertEquals("验证码错误", click(a, R.id.btn_ok));
        assertFalse(a.isFinishing());
        backend.answer("/api/user/pwd_reset", "{\"status\":200}");
        assertEquals("密码已重置", click(a, R.id.btn_ok));
        assertEquals("{mobile=13800138000, type=1}", backend.last("/api/user/sendSms").toString());
        assertEquals("{mobile=13800138000, code=123456, pwd=secret}", backend.last("/api/user/pwd_reset").toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void steamPageOpensTheUrlItIsHanded() {
        // The address passed in the url extra is expected to load unchanged.
        String url = "https://steamcommunity.com/openid/login?openid.mode=checkid_setup";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SteamWebActivity.class).putExtra("url", url);
        Activity a = Robolectric.buildActivity(SteamWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
