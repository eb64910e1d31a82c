/*
 * Covers the launcher's routing and the username, phone, iv_wechat and iv_steam logins against
 * TestBackend. Each success is checked the same way. The user's fields land in the user_id
 * preferences, JPushInterface gets the alias BrilaVan followed by the id, and MainActivity is
 * started. next polls for the started screen because the launcher may start it from another
 * thread.
 */
package com.brilavan.brilavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.brilavan.TestBackend;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash routing and the three ways to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A successful login answer. Its fields map to preferences as id to user_id, token to token,
     * if_owner to if_owner, from to from, mobile to moblie and wechat to wxstate, as
     * loginChecksThenSavesTheUser reads them back.
     */
    private static final String USER = "{\"status\":200,\"user\":{\"id\":7,\"token\":\"tk\",\"if_owner\":1,\"from\":2,\"wechat\":1,\"mobile\":\"13800000000\"}}";

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The same file the screens store the signed-in user in; Robolectric gives each test a fresh
     * one.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_id", 0);

    /** The next screen started, waiting for the splash thread when there is one. */
    static String next() throws InterruptedException {
        // Up to 400 tries 10 ms apart, about 4 seconds. The name returned is relative to the
        // package, like .MainActivity, and null means nothing started.
        for (int i = 0; i < 400; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent.getComponent().getShortClassName();
            }
            Thread.sleep(10);
        }
        return null;
    }

    private String click(Activity a, int id) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        backend.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void splashRoutesByFirstRunAndSavedUser() throws Exception {
        // On a first run the splash leads to the guide. The second launch in the same test goes
        // straight to login, so the first run is remembered.
        Robolectric.buildActivity(WelComeActivity.class).setup();
        assertEquals(".IndexPageActivity", next());
        IndexPageActivity guide = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(".LoginActivity", next());

        Robolectric.buildActivity(WelComeActivity.class).setup();
        assertEquals(".LoginActivity", next());

        // A saved user_id skips login, and 9 turns into the alias BrilaVan9.
        prefs.edit().putInt("user_id", 9).commit();
        Robolectric.buildActivity(WelComeActivity.class).setup();
        assertEquals(".MainActivity", next());
        assertEquals("BrilaVan9", JPushInterface.getAlias());
    }

    @Test
    public void loginChecksThenSavesTheUser() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入用户名", click(a, R.id.btn_login));
        type(a, R.id.et_username, "star");
        assertEquals("请输入密码", click(a, R.id.btn_login));
        // Both empty-field refusals happen on the screen, so no login request reached the server.
        assertNull(backend.last("/api/user/login"));

        type(a, R.id.et_password, "secret"); // no location has arrived
        backend.answer("/api/user/login", "{\"status\":400,\"message\":\"密码错误\"}");
        assertEquals("密码错误", click(a, R.id.btn_login));
        // Without a location, the address parameter is sent as an empty string rather than left
        // out.
        assertEquals("", backend.last("/api/user/login").get("address"));

        backend.answer("/api/user/login", USER);
        click(a, R.id.btn_login);
        assertEquals(7, prefs.getInt("user_id", -1));
        // With USER this reads token tk, if_owner 1, from 2, moblie 13800000000 and wxstate 1.
        assertEquals("tk 1 2 13800000000 1", prefs.getString("token", null) + " " + prefs.getInt("if_owner", 0) + " "
                + prefs.getInt("from", 0) + " " + prefs.getString("moblie", null) + " " + prefs.getInt("wxstate", 0));
        assertEquals("BrilaVan7", JPushInterface.getAlias());
        assertEquals(".MainActivity", next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneAndWeChatLogins() throws Exception {
        LoginPhoneActivity p = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        assertEquals("请输入手机号码", click(p, R.id.btn_login));
        type(p, R.id.et_phone, "12345");
        assertEquals("请输入验证码", click(p, R.id.btn_login));
        type(p, R.id.et_msg, "6666");
        // Once a code is present, a five-digit number is refused by the screen with its own
        // message.
        assertEquals("手机号码号码错误", click(p, R.id.btn_login));
        type(p, R.id.et_phone, "13800000000");
        backend.answer("/api/user/mobile_login", USER);
        click(p, R.id.btn_login);
        // The typed code reaches mobile_login as its code parameter.
        assertEquals("6666", backend.last("/api/user/mobile_login").get("code"));
        assertEquals(".MainActivity", next());

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        backend.answer("/api/user/weixin_login", USER);
        click(a, R.id.iv_wechat);
        // The iv_wechat button sends exactly four parameters; their names are not checked here.
        assertEquals(4, backend.last("/api/user/weixin_login").size());
        assertEquals(".MainActivity", next());
    }

    @Test
    public void steamSignsInAtItsReturnAddress() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The return address names another host, yet its requests reach the local server, because
        // the interceptor swaps scheme, host and port and keeps the path /api/user/steam_back.
        String back = "https://www.gamebox.example/api/user/steam_back";
        // steam_android_login answers with the login page address in data, whose return_to carries
        // the encoded return address.
        backend.answer("/api/user/steam_android_login", "{\"status\":200,\"data\":\"https://steam.example/openid/login?"
                + "openid.mode=checkid_setup&openid.return_to=" + Uri.encode(back) + "\"}");
        click(a, R.id.iv_steam);
        Intent steam = shadowOf(a).getNextStartedActivity();
        SteamWebActivity s = Robolectric.buildActivity(SteamWebActivity.class, steam).setup().get();
        WebView web = (WebView) s.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Pages other than the return address are left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://steam.example/openid/login?step=2"));

        backend.answer("/api/user/steam_back", USER);
        // A load of the return address is taken over: the page does not load, and its
        // openid.claimed_id is forwarded, decoded, to steam_back.
        assertTrue(client.shouldOverrideUrlLoading(web, back + "?openid.claimed_id=" + Uri.encode("https://steam.example/openid/id/765")));
        backend.settle();
        assertEquals("https://steam.example/openid/id/765", backend.last("/api/user/steam_back").get("openid.claimed_id"));
        assertEquals(7, prefs.getInt("user_id", -1));
        assertEquals("BrilaVan7", JPushInterface.getAlias());
        assertEquals(".MainActivity", next());
        assertTrue(s.isFinishing());

        backend.answer("/api/user/steam_back", "{\"status\":400,\"message\":\"登录失败\"}");
        ShadowToast.reset();
        // The same client, used again after the first sign-in, shows the server's message when
        // steam_back refuses.
        client.shouldOverrideUrlLoading(web, back + "?openid.claimed_id=x");
        backend.settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
