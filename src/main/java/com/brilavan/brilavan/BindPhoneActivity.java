package com.brilavan.brilavan;

/**
 * 绑定手机: 没有手机号的账号绑定一个号码, 与更换后的新号码同一流程
 * (sendSms, verification, mobile_bind)
 */
public class BindPhoneActivity extends NewPhoneActivity {
}
