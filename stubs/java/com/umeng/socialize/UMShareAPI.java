/*
 * Stand-in for UMShareAPI of the Umeng social SDK (com.umeng.socialize, not served), a plain
 * replacement written for this app. No WeChat app is reached: doOauthVerify completes the sign-in
 * on the main thread with an openid, access_token, refresh_token and unionid it generates, so the
 * app's own requests with them (weixin_login, wechat_bind) run against the backend.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action code the SDK passes for an authorisation. */
    private static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        // The values are new on every call, unlike WeChat, whose openid stays the same for one
        // user and app.
        data.put("openid", "o" + token());
        data.put("access_token", token());
        data.put("refresh_token", token());
        data.put("unionid", "u" + token());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The SDK takes the WeChat app's answer here; this stand-in starts no other app, so there is
     * never an answer to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
