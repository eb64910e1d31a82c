/*
 * Stand-in for SHARE_MEDIA of the Umeng social SDK (com.umeng.socialize, not served), a small
 * replacement written for this app: the platforms the app signs in with.
 */
package com.umeng.socialize.bean;

/**
 * Only WEIXIN here; the SDK's enum lists many platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
