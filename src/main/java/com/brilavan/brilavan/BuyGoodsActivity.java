/*
 * Shows the item being redeemed from extras in the launching Intent, waits for a delivery address
 * to arrive through the EventBus tag "address", then posts the purchase. initView registers with
 * EventBus before anything else, and onDestroy unregisters. The confirm button calls buyGoods only
 * once an address is set. On status 200 the screen posts an EventBus event and finishes; any other
 * status shows the server's message.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.bean.AddressBean;
import com.brilavan.brilavan.shop.AddressListActivity;
import com.brilavan.common.BaseActivity;
import com.brilavan.utils.MakeToast;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 确认兑换:商品信息和收货地址
 */
public class BuyGoodsActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_goods_img;
    private TextView tv_name;
    private TextView tv_star_num;
    private TextView tv_num;
    private TextView tv_address;
    private Button btn_sure;
    /**
     * Loaded lazily in initView from the preferences file named "user_id", which stores both the
     * id and the token.
     */
    private SharedPreferences preferences;
    /**
     * Falls back to -1 when no id is stored, and that value is still sent as is.
     */
    private int userId;
    private String token;
    /**
     * Defaults to -1 when the launching Intent has no shop_id extra.
     */
    private int shopId;
    /**
     * Passed through unchanged both as the amount parameter and as the displayed count, so "2"
     * shows as "x2" and is sent as "2".
     */
    private String goodsNum;
    /**
     * Null until the address subscriber fires. The btn_sure check depends on this, so buyGoods can
     * read its fields without another null check.
     */
    private AddressBean.DataBean address;

    @Override
    public int getLayoutID() {
        return R.layout.activity_buy_goods;
    }

    @Override
    public void initView() {
        // Registers first so that the address subscriber can receive a choice made on the list
        // screen opened later. It must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        shopId = getIntent().getIntExtra("shop_id", -1);
        goodsNum = getIntent().getStringExtra("goods_num");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_star_num = (TextView) findViewById(R.id.tv_star_num);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // The image, name and price extras are only displayed. Of the Intent data, only shop_id
        // and goods_num reach the request.
        Glide.with(this).load(getIntent().getStringExtra("goods_img")).crossFade().into(iv_goods_img);
        tv_name.setText(getIntent().getStringExtra("goods_names"));
        tv_star_num.setText(getIntent().getStringExtra("goods_price"));
        tv_num.setText("x" + goodsNum);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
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
            case R.id.tv_address:
                startActivity(new Intent(this, AddressListActivity.class));
                break;
            case R.id.btn_sure:
                // This guard is the only thing keeping buyGoods from dereferencing a null address.
                if (address == null) {
                    showToast(this, "请选择收货地址");
                } else {
                    buyGoods();
                }
                break;
        }
    }

    // 地址列表选中的地址
    @Subscriber(tag = "address")
    public void address(AddressBean.DataBean address) {
        // Each new selection replaces the previous one, so the last address chosen is the one
        // sent.
        this.address = address;
        tv_address.setText(address.getName() + " " + address.getPhone() + "\n" + address.getAddress());
    }

    // 购买
    private void buyGoods() {
        // Every parameter goes as a String, so the int ids are turned into text by prefixing "".
        OkHttpUtils.post().url("http://www.shop-api.example/api/shop/buy")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("shop_id", "" + shopId)
                .addParams("amount", goodsNum)
                .addParams("name", address.getName())
                .addParams("phone", address.getPhone())
                .addParams("address", address.getAddress())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast. The screen stays open and the user can
                // press confirm again.
                MakeToast.showToast(BuyGoodsActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when status is missing, which falls through to the default
                    // branch.
                    switch (jsonObject.optInt("status")) {
                        case 200:
                            MakeToast.showToast(BuyGoodsActivity.this, "兑换成功");
                            // Posts the event before finish so that other subscribed screens are
                            // notified while this one closes.
                            EventBus.getDefault().post("event", "back");
                            finish();
                            break;
                        default:
                            // On any non-200 status the screen stays open and shows the server's
                            // message field.
                            MakeToast.showToast(BuyGoodsActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so no toast appears and the screen stays as
                    // it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so that the address subscriber receives no events
        // once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
