package com.brilavan.brilavan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信授权的回调Activity
 * 必须是这个文件夹,
 *
 */

public class WXEntryActivity extends WXCallbackActivity {
}
