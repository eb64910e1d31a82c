/*
 * Stand-in for WXCallbackActivity of the Umeng social SDK (com.umeng.socialize, not served), a
 * plain replacement written for this app: the screen WeChat returns to. No WeChat app is reached
 * (see UMShareAPI), so there is no answer to hand on and it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
