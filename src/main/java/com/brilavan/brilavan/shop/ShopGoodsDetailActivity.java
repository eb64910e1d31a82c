/*
 * Shows a single shop item, fetched by the "id" extra, and lets the user exchange it. goodsInfo
 * loads the item, fills the views according to the reply's appid, and stores the stock count in
 * amount; for appid 666 it also keeps the price and name. The confirm button opens a quantity
 * dialog bounded by that stock. Confirming either starts BuyGoodsActivity with the item details
 * when the "gametype" extra is 666, or posts the purchase through buyGoods. A 400 purchase reply
 * opens a dialog that leads to MyMoneyActivity, and a 200 reply posts an EventBus event tagged
 * "back".
 */
package com.brilavan.brilavan.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.BuyGoodsActivity;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShopGoodsDetailActivity extends BaseActivity {
    private ImageView iv_back;
    /**
     * Item id from the launching intent; -1 when the extra is absent, and it is sent to the server
     * either way.
     */
    private int id;
    /**
     * Chooses the confirm path in showbuyDialog; it is compared with 666 there and is independent
     * of the appid the server returns.
     */
    private int gametype;
    private int userId;
    private String token;
    private SharedPreferences preferences;
    private ImageView iv_goods_img;
    private TextView tv_star_num;
    private ImageView iv_hero;
    private TextView tv_rarity;
    private TextView tv_category;
    private TextView tv_sl_price;
    private TextView tv_name;
    /**
     * Stock count from the detail reply. It stays 0 until a reply with one of the handled appids
     * arrives, and with 0 the quantity dialog's raise button never goes above the typed value.
     */
    private int amount;
    private Button btn_sure;
    /**
     * Set on every successful detail reply, whatever the appid.
     */
    private String goods_img;
    /**
     * Only the appid 666 branch fills this and goods_names; otherwise both stay null when passed
     * to BuyGoodsActivity.
     */
    private String goods_price;
    private String goods_names;

    @Override
    public int getLayoutID() {
        return R.layout.activity_shop_goods_detail;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        // 获取商品id
        id = getIntent().getIntExtra("id", -1);
        gametype = getIntent().getIntExtra("gametype", -1);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_star_num = (TextView) findViewById(R.id.tv_star_num);
        iv_hero = (ImageView) findViewById(R.id.iv_hero);
        tv_rarity = (TextView) findViewById(R.id.tv_rarity);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_sl_price = (TextView) findViewById(R.id.tv_sl_price);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        goodsInfo();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Passes the current stock; if tapped before the detail reply arrives, amount is
                // still 0.
                showbuyDialog(amount);
                break;
        }
    }

    // 获取商品信息
    private void goodsInfo() {
        // 弹出圈圈动画
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        // Only the item id is sent; this request carries no user id or token.
        OkHttpUtils.get().url("http://www.shop-api.example/api/shop/detail")
                .addParams("id", "" + id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 200:
                            String data = jsonObject.optString("data");
                            JSONObject object = new JSONObject(data);
                            // The reply nests three levels: data is an object holding appid, price
                            // and amount, and its "item" string is another object with the display
                            // fields. Both inner strings are re-parsed, so a malformed level
                            // throws JSONException, which is caught, and the dialog is still
                            // dismissed.
                            JSONObject obj = new JSONObject(object.optString("item"));
                            Glide.with(ShopGoodsDetailActivity.this).load(obj.optString("pic_big")).crossFade().into(iv_goods_img);
                            goods_img = obj.optString("pic_big");
                            // Each appid block fills a different set of views. An appid that
                            // matches none leaves the text views at their layout defaults and
                            // amount at 0, with only the big image loaded.
                            if (object.optInt("appid") == 570) { // dota2
                                Glide.with(ShopGoodsDetailActivity.this).load(obj.optString("hero")).crossFade().into(iv_hero);
                                // quality_color is expected as hex digits without the leading '#';
                                // for example, "ff0000" becomes "#ff0000". parseColor throws
                                // IllegalArgumentException for other text, and only JSONException
                                // is caught here.
                                tv_name.setTextColor(Color.parseColor("#" + obj.optString("quality_color")));
                                tv_rarity.setText("稀有度:" + obj.optString("rarity"));
                                tv_category.setText("类型:" + obj.optString("category"));
                                tv_name.setText(obj.optString("market_name"));
                                tv_star_num.setText(object.optString("price"));
                                tv_sl_price.setText("竞猜参考价:" + obj.optString("sl_value"));
                                amount = object.optInt("amount");
                            }
                            if (object.optInt("appid") == 730) { // CSGO
                                tv_name.setText(obj.optString("market_name"));
                                tv_star_num.setText(object.optString("price"));
                                tv_rarity.setText("稀有度:" + obj.optString("exterior"));
                                tv_sl_price.setText("竞猜参考价:" + obj.optString("sl_value"));
                                amount = object.optInt("amount");
                            }
                            if (object.optInt("appid") == 578080) { // PUBG
                                tv_name.setText(obj.optString("market_name"));
                                tv_star_num.setText(object.optString("price"));
                                // This branch writes a fixed rarity label instead of reading one
                                // from the item.
                                tv_rarity.setText("稀有度:普通");
                                tv_category.setText("类型:" + obj.optString("type"));

                                tv_sl_price.setText("竞猜参考价:" + obj.optString("sl_value"));
                                amount = object.optInt("amount");
                            }
                            // This branch hides the rarity, category and reference-price views. It
                            // is the only branch that keeps the price and name that
                            // BuyGoodsActivity later receives.
                            if (object.optInt("appid") == 666) {
                                tv_name.setText(obj.optString("market_name"));
                                tv_star_num.setText(object.optString("price"));
                                tv_rarity.setVisibility(View.GONE);
                                tv_category.setVisibility(View.GONE);
                                tv_sl_price.setVisibility(View.GONE);
                                amount = object.optInt("amount");
                                goods_price = object.optString("price");
                                goods_names = obj.optString("market_name");
                            }
                            break;
                        default:
                            // Any status other than 200 shows the server's "message" as a toast
                            // and leaves the views unchanged.
                            MakeToast.showToast(ShopGoodsDetailActivity.this, jsonObject.optString("message"));
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success and after a parse failure; onError dismisses the dialog on
                // its own.
                sd.dismiss();
            }
        });
    }

    // 购买
    private void buyGoods(String num) {
        // A SUCCESS_TYPE dialog serves as the busy indicator while the purchase request runs, and
        // it cannot be cancelled by the user.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Buying");
        sd.show();
        sd.setCancelable(false);
        // num is the trimmed text from the quantity field, sent as "amount" without further checks
        // here.
        OkHttpUtils.post().url("http://www.shop-api.example/api/shop/buy")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("shop_id", "" + id)
                .addParams("amount", num)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                sd.dismiss();
                MakeToast.showToast(ShopGoodsDetailActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString, unlike optInt in goodsInfo, throw JSONException when
                    // the key is missing. That jumps to the catch without any toast, and the
                    // dialog is then dismissed.
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 200:
                            MakeToast.showToast(ShopGoodsDetailActivity.this, "兑换成功");
                            // Posts the string "event" on the default EventBus under the tag
                            // "back", for subscribers registered with that tag.
                            EventBus.getDefault().post("event", "back");
                            break;
                        case 400:
                            // Opens shownoDialog, whose confirm button leads to MyMoneyActivity.
                            shownoDialog();
                            break;
                        default:
                            MakeToast.showToast(ShopGoodsDetailActivity.this, jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sd.dismiss();
            }
        });
    }

    // 兑换弹出框
    public void showbuyDialog(final int num) {
        // Inflated with a null parent because the AlertDialog supplies the container; show()
        // displays the dialog before the listeners below are attached.
        View view = getLayoutInflater().inflate(R.layout.dialog_buy, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        Button btn_plus = (Button) view.findViewById(R.id.btn_plus);
        Button btn_add = (Button) view.findViewById(R.id.btn_add);
        // num is the stock passed in from onClick and also bounds the raise button below.
        tv_amount.setText("库存" + num + "件");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For gametype 666 the untrimmed quantity text goes to BuyGoodsActivity with the
                // stored image, name, price and shop id; every other value buys directly through
                // buyGoods with the trimmed text.
                if (gametype == 666) {
                    startActivity(new Intent(ShopGoodsDetailActivity.this, BuyGoodsActivity.class)
                            .putExtra("goods_img", goods_img)
                            .putExtra("goods_names", goods_names)
                            .putExtra("goods_price", goods_price)
                            .putExtra("goods_num", et_num.getText().toString())
                            .putExtra("shop_id", id));
                    dialog.dismiss();
                } else {
                    buyGoods(et_num.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button lowers the count. An empty field counts as 0, so "" or "1" only
                // shows a toast, while "3" becomes "2". Integer.parseInt throws
                // NumberFormatException if the field holds non-digit text.
                int number = et_num.getText().toString().equals("") ? 0 : Integer.parseInt(et_num.getText().toString());
                if (number <= 1) {
                    showToast(ShopGoodsDetailActivity.this, "至少选择一件");
                } else {
                    number--;
                    et_num.setText(number + "");
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = et_num.getText().toString().equals("") ? 0 : Integer.parseInt(et_num.getText().toString());
                // This button raises the count up to the stock. With stock 5, "4" becomes "5", and
                // a further tap only shows a toast. An empty field counts as 0, so the first tap
                // writes "1" when stock is at least 1.
                if (number >= num) {
                    showToast(ShopGoodsDetailActivity.this, "已经是库存最多数量");
                } else {
                    number++;
                    et_num.setText(number + "");
                }
            }
        });
    }

    // 余额不足弹出框
    public void shownoDialog() {
        View view = getLayoutInflater().inflate(R.layout.add_money_dialog, null);
        // Both buttons dismiss this dialog; it is built the same way as the quantity dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the wallet web page and then closes the dialog, leaving this detail screen
                // underneath.
                startActivity(new Intent(ShopGoodsDetailActivity.this, MyMoneyActivity.class));
                dialog.dismiss();
            }
        });
    }
}
