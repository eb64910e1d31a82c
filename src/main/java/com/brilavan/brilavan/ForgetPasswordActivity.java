/*
 * Reuses RegisterActivity's phone, SMS-code and password form, with values that make it reset a
 * password instead.
 */
package com.brilavan.brilavan;

/**
 * 忘记密码: 手机号, 短信验证码, 新密码
 */
public class ForgetPasswordActivity extends RegisterActivity {

    public ForgetPasswordActivity() {
        smsType = "1";
        submitPath = "pwd_reset";
        pwdMissing = "请输入新密码";
        done = "密码已重置";
    }
}
