/*
 * Shows the user's three wallet counters and sends taps on nine tiles either to other screens or
 * to two exchange dialogs. initView reads the stored user id and token, and getWallet then fetches
 * the counters and writes them into tv_num1, tv_num2 and tv_num3. Both exchange dialogs reuse the
 * single dialogBuilder. The confirm button of each sends the entered amount through getChip or
 * getExchangeCode. On success, those methods close the dialog and call getWallet again so the
 * counters refresh. The activity registers with the default EventBus when its layout id is
 * requested and unregisters in onDestroy.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.shop.MyMoneyActivity;
import com.brilavan.utils.MakeToast;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MoneyTypeActivity extends BaseActivity
{
    private ImageView iv_back;
    private RelativeLayout rl_01, rl_02, rl_03, rl_04, rl_05, rl_06, rl_07, rl_08, rl_09;
    /**
     * Last amount typed in the money exchange dialog, trimmed. It is overwritten on each confirm
     * tap and passed straight to getExchangeCode.
     */
    private String num;
    /**
     * Last amount typed in the diamond exchange dialog, trimmed. It is overwritten on each confirm
     * tap and passed to getChip, which sends it as the number parameter.
     */
    private String chipnum;
    /**
     * One builder shared by both exchange dialogs. Each show method installs a freshly inflated
     * custom view, and the success callbacks of getChip and getExchangeCode dismiss whichever
     * dialog it currently shows.
     */
    private NiftyDialogBuilder dialogBuilder;
    private Effectstype effect;
    private TextView tv_num1, tv_num2, tv_num3;
    private SharedPreferences preferences;
    /**
     * Read from the "user_id" preferences, defaulting to -1 when no id is stored. It is sent as
     * text, so an unset id reaches the server as "-1".
     */
    private int userId;
    /**
     * Null when no token is stored. It is passed unchanged as the token parameter of every request
     * in this class.
     */
    private String token;

    @Override
    public int getLayoutID() {
        // Registration happens here, and onDestroy unregisters, so keep the two calls paired;
        // otherwise the default bus keeps holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
        return R.layout.activity_money_type;
    }

    @Override
    public void initView() {
        // The preferences handle is created once and reused. Both the user id and the token come
        // from the same "user_id" file.
        if (preferences == null)
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        // Fall is the entry animation that withEffect applies in both exchange dialogs.
        effect = Effectstype.Fall;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        rl_04 = (RelativeLayout) findViewById(R.id.rl_04);
        rl_05 = (RelativeLayout) findViewById(R.id.rl_05);
        rl_06 = (RelativeLayout) findViewById(R.id.rl_06);
        rl_07 = (RelativeLayout) findViewById(R.id.rl_07);
        rl_08 = (RelativeLayout) findViewById(R.id.rl_08);
        rl_09 = (RelativeLayout) findViewById(R.id.rl_09);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_num3 = (TextView) findViewById(R.id.tv_num3);
        // The wallet is fetched once on creation and again after each successful exchange. Until
        // the response arrives, the three counters keep their layout text.
        getWallet(userId, token);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        rl_04.setOnClickListener(this);
        rl_05.setOnClickListener(this);
        rl_06.setOnClickListener(this);
        rl_07.setOnClickListener(this);
        rl_08.setOnClickListener(this);
        rl_09.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        // rl_01 and rl_04 open the two exchange dialogs. rl_03, rl_06 and rl_09 open the same
        // history screen with type 1, 2 and 3. rl_07 and rl_08 switch MainActivity to position 3
        // and 1.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_01:
                showDiamondExchangeDialog();
                break;
            case R.id.rl_02:
                startActivity(new Intent(this, SignActivity.class));
                break;
            case R.id.rl_03:
                startActivity(new Intent(this, HistoryRecordActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_04:
                showMoneyExchangeDialog();
                break;
            case R.id.rl_05:
                startActivity(new Intent(this, MyMoneyActivity.class));
                break;
            case R.id.rl_06:
                startActivity(new Intent(this, HistoryRecordActivity.class).putExtra("type", 2));
                break;
            case R.id.rl_07:
                startActivity(new Intent(this, MainActivity.class).putExtra("position", 3));
                // This screen is finished after jumping to a main tab, so pressing back from there
                // does not come back here.
                finish();
                break;
            case R.id.rl_08:
                startActivity(new Intent(this, MainActivity.class).putExtra("position", 1));
                finish();
                break;
            case R.id.rl_09:
                startActivity(new Intent(this, HistoryRecordActivity.class).putExtra("type", 3));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取我的钱包数字
     *
     * @param userid 用户的ID
     * @param token  用户的TOKEN
     */
    private void getWallet(int userid, String token) {
        // The user id is turned into query text by string concatenation; for example, 42 becomes
        // "42".
        OkHttpUtils.get()
                .url("http://www.appserver.example/api/wallet/my")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // data is a nested object. optString yields its JSON text,
                                    // which is parsed a second time to read the three counters.
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    // optString returns an empty string for a missing key, so a
                                    // missing counter blanks its TextView instead of throwing.
                                    String sign_sum = object.optString("sign_sum");
                                    String diamond = object.optString("diamond");
                                    String money = object.optString("money");
                                    // Fixed mapping: tv_num1 shows sign_sum, tv_num2 shows diamond
                                    // and tv_num3 shows money.
                                    tv_num1.setText(sign_sum);
                                    tv_num2.setText(diamond);
                                    tv_num3.setText(money);
                                    break;
                                default:
                                    // Any status other than 200 shows the server's message. That
                                    // includes 0, which optInt returns when status is absent. With
                                    // no message, the toast is empty.
                                    MakeToast.showToast(MoneyTypeActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the counters keep their previous
                            // text.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 星运币兑换的接口
     *
     * @param userid 用户的ID
     * @param token  用户的TOKEN
     * @param amount 星运币兑换的数量
     */
    private void getExchangeCode(int userid, String token, String amount) {
        // A non-cancellable alert is shown before the request is sent.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("兑换中...");
        sd.show();
        sd.setCancelable(false);
        // The amount goes as a GET query parameter named amount, while getChip POSTs it under the
        // name number.
        OkHttpUtils.get()
                .url("http://www.appserver.example/api/shop/exchange")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .addParams("amount", amount)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MoneyTypeActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // The input dialog is closed only on status 200. After any
                                    // other status it stays open, so the user can correct the
                                    // amount and confirm again.
                                    dialogBuilder.dismiss();
                                    MakeToast.showToast(MoneyTypeActivity.this, "兑换成功");
                                    // Re-fetches the wallet so all three counters reflect the
                                    // exchange.
                                    getWallet(userId, token);
                                    break;
                                default:
                                    MakeToast.showToast(MoneyTypeActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 星钻兑换接口
     * @param userid 用户的id
     * @param token 用户的token
     * @param amount 用户的星钻数量
     */
    private void getChip(int userid, String token, String amount) {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("兑换中...");
        sd.show();
        sd.setCancelable(false);
        // POST to the sign conversions endpoint, with the entered amount in the number field.
        OkHttpUtils.post()
                .url("http://www.appserver.example/api/sign/conversions")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .addParams("number", amount)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MoneyTypeActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // Success handling is the same as in getExchangeCode: close
                                    // the input dialog, show a toast, then refresh the counters
                                    // through getWallet.
                                    dialogBuilder.dismiss();
                                    MakeToast.showToast(MoneyTypeActivity.this, "兑换成功");
                                    getWallet(userId, token);
                                    break;
                                default:
                                    MakeToast.showToast(MoneyTypeActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inflates switch_view02 into a new view on every call and installs it in the shared builder.
     * The EditText and the two buttons come from that new view, so their listeners are attached
     * again each time the dialog opens.
     */
    private void showDiamondExchangeDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.switch_view02, null);
        final EditText et_num = (EditText) dialogView.findViewById(R.id.et_num);
        final TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        final TextView tv_sure = (TextView) dialogView.findViewById(R.id.tv_sure);

        // The title is hidden and outside taps are ignored, so only cancel or a successful
        // exchange closes the dialog. The entry animation lasts 500 ms.
        dialogBuilder
                .withTitle(null)
                .isCancelableOnTouchOutside(false)
                .withDuration(500)
                .withEffect(effect)
                .setCustomView(dialogView, this)
                .show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness after trimming is checked here. Any other text, such as "abc" or
                // "0", is sent as it is, and the server's reply decides the outcome.
                chipnum = et_num.getText().toString().trim();

                if (chipnum.equals("")) {
                    showToast(MoneyTypeActivity.this, "请输入星钻数量");
                } else {
                    getChip(userId, token, chipnum);

                }
            }
        });
    }

    /**
     * Same structure as showDiamondExchangeDialog, but built from switch_view, and it sends the
     * amount through getExchangeCode instead of getChip.
     */
    private void showMoneyExchangeDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.switch_view, null);
        final EditText et_num = (EditText) dialogView.findViewById(R.id.et_num);
        final TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        final TextView tv_sure = (TextView) dialogView.findViewById(R.id.tv_sure);

        dialogBuilder
                .withTitle(null)
                .isCancelableOnTouchOutside(false)
                .withDuration(500)
                .withEffect(effect)
                .setCustomView(dialogView, this)
                .show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only raises a toast and leaves the dialog open for another try.
                num = et_num.getText().toString().trim();
                if (num.equals("")) {
                    showToast(MoneyTypeActivity.this, "请输入星运币数量");

                } else {
                    getExchangeCode(userId, token, num);
                }
            }
        });
    }
}
