package com.brilavan.brilavan;

/**
 * Steam登录页: 在WebView中打开 LoginActivity 传来的 "url"
 */
public class SteamWebActivity extends WebActivity {
}
