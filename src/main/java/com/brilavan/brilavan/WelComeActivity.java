/*
 * Splash screen that waits two seconds on a background thread and then routes the user. The first
 * launch goes to the guide screen and clears the isFirstIn flag. Later launches go to the main
 * screen when a user id is stored, and to login otherwise.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.brilavan.common.BaseActivity;

public class WelComeActivity extends BaseActivity {
  private Boolean isfirst;
  private ImageView iv_index_logo;
  private SharedPreferences preferences;
  private int userId;

  @Override public int getLayoutID() {
    return R.layout.activity_welcome;
  }

  @Override public void initView() {
    if (preferences == null) {
      preferences = WelComeActivity.this.getSharedPreferences("user_id", MODE_PRIVATE);
    }
    // -1 means no stored user, and getConnection tests for that value.
    userId = preferences.getInt("user_id", -1);

    iv_index_logo = (ImageView) findViewById(R.id.iv_index_logo);

    Threader();
  }

  @Override public void initEvent() {

  }

  @Override protected void doOther() {

  }

  @Override public void onClick(View view) {

  }

  // Shows the splash screen for two seconds before routing
  private void Threader() {
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          // The sleep runs off the main thread so the splash layout stays drawn. An interrupt only
          // cuts the wait short.
          Thread.sleep(2000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        getConnection();
      }
    }).start();
  }

  protected void getConnection() {

    // Defaults to true, so a fresh install takes the guide branch.
    isfirst = preferences.getBoolean("isFirstIn", true);

    if (!isfirst) {
      if (userId != -1) {
        goMain();
      } else {
        goLogin();
      }
    } else {
      goGuide();
      SharedPreferences.Editor editor = preferences.edit();
      // commit writes synchronously, so the flag is stored before this thread ends.
      editor.putBoolean("isFirstIn", false);
      editor.commit();
    }
  }

  private void goLogin() {
    startActivity(new Intent(WelComeActivity.this, LoginActivity.class));
    WelComeActivity.this.finish();
  }

  private void goGuide() {
    startActivity(new Intent(WelComeActivity.this, IndexPageActivity.class));
    WelComeActivity.this.finish();
  }

  private void goMain() {
    // Registers the push alias as BrilaVan followed by the id, so id 42 gives BrilaVan42. The id
    // is also passed as the numeric argument.
    JPushInterface.setAlias(this, userId, "BrilaVan" + userId);
    startActivity(new Intent(WelComeActivity.this, MainActivity.class));
    WelComeActivity.this.finish();
  }
}
