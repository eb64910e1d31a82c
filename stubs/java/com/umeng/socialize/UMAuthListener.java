/*
 * Stand-in for UMAuthListener of the Umeng social SDK (com.umeng.socialize, not served), a small
 * replacement written for this app: the result of UMShareAPI.doOauthVerify.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
