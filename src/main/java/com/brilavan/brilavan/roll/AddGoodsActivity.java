/*
 * Lets the user pick items from their inventory to add to a roll room and returns the picks to the
 * calling screen. initView reads the game type, user id, token and the items already in the room,
 * turning each real entry into a Stock when type is 570 and a CsgoStock otherwise. getMyStock then
 * loads the user's inventory, drops the items already in the room and shows the rest in the grid.
 * Picks arrive through EventBus subscribers tagged "stockid" and "stockcsgoid", which store them
 * as comma-joined strings that the confirm button sends back as result extras.
 */
package com.brilavan.brilavan.roll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.StockAdapter;
import com.brilavan.adapter.StockCsgoAdapter;
import com.brilavan.bean.CsgoStock;
import com.brilavan.bean.RollItem;
import com.brilavan.bean.Stock;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择物品，加入roll 房
 *
 */

public class AddGoodsActivity extends BaseActivity {

    private ImageView iv_back;
    private Button btn_live;
    private GridView gv_dota_data;
    private StockAdapter stockAdapter;
    /**
     * Type-570 inventory parsed from the server; bound to the grid directly when the room had no
     * items, otherwise filtered in place first.
     */
    private List<Stock> imgList = new ArrayList<>();
    /**
     * Type-570 items already in the room, built from the incoming list and matched by id against
     * imgList.
     */
    private List<Stock> selectImgList = new ArrayList<>();
    /**
     * Filtered copy of imgList that backs the adapter when the room already had items.
     */
    private List<Stock> sList = new ArrayList<>();
    private ArrayList<RollItem> list = new ArrayList<>();

    /**
     * CSGO counterparts of imgList, selectImgList and sList, used whenever type is not 570.
     */
    private List<CsgoStock> imgCsgoList = new ArrayList<>();
    private List<CsgoStock> selectCsgoList = new ArrayList<>();
    private List<CsgoStock> csgoList = new ArrayList<>();

    private SharedPreferences preferences;
    private int userId;
    private String token;
    /**
     * Overwritten in initView; any value other than 570, including the -1 used when the extra is
     * missing, takes the CsgoStock path.
     */
    private int type = 570;

    /**
     * These five strings hold the latest pick as comma-joined values in matching order and are set
     * only by the subscribers.
     */
    private String imgs = "";
    /**
     * Stays null until a pick event arrives; onClick treats null as nothing chosen.
     */
    private String assetIds;
    private String priceArray = "";
    private String qualityArray = "";
    private String rarityArray = "";
    /**
     * Passed to setResult on confirm; nothing in this class changes it from 0.
     */
    private int resultCode = 0;

    private int index;
    private StockCsgoAdapter stockCsgoAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_goods;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        // Registered before any pick can arrive so both subscribers receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        // A missing "type" extra gives -1, which routes to the CSGO branch below.
        type = getIntent().getIntExtra("type", -1);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        index = getIntent().getIntExtra("index", -1);
        // May be null when the caller sends no "list" extra, so both branches check it before
        // looping.
        list = (ArrayList<RollItem>) getIntent().getSerializableExtra("list");

        if (type == 570) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).getPic().equals("last")) {// 去除添加
                        // Each kept entry is copied field by field, with sl_value turned into the
                        // price string.
                        Stock bean = new Stock();
                        bean.setId(list.get(i).getId());
                        bean.setQuality(list.get(i).getQuality());
                        bean.setQuality_color(list.get(i).getQuality_color());
                        bean.setRarity(list.get(i).getRarity());
                        bean.setRarity_color(list.get(i).getRarity_color());
                        bean.setUrl(list.get(i).getPic());
                        bean.setPrice(String.valueOf(list.get(i).getSl_value()));
                        selectImgList.add(bean);
                    }
                }
            }
        } else {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).getPic().equals("last")) {// 去除添加
                        CsgoStock bean = new CsgoStock();
                        bean.setId(list.get(i).getId());
                        bean.setQuality(list.get(i).getQuality());
                        bean.setQuality_color(list.get(i).getQuality_color());
                        // CSGO beans reuse the room item's rarity as exterior and its rarity color
                        // as name color.
                        bean.setExterior(list.get(i).getRarity());
                        bean.setName_color(list.get(i).getRarity_color());
                        bean.setUrl(list.get(i).getPic());
                        bean.setPrice(String.valueOf(list.get(i).getSl_value()));
                        selectCsgoList.add(bean);
                    }
                }
            }
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_live = (Button) findViewById(R.id.btn_live);
        gv_dota_data = (GridView) findViewById(R.id.gv_dota_data);

        // Runs after the grid is found because the response callback sets the adapter on
        // gv_dota_data.
        getMyStock();

    }

    @Override
    public void initEvent() {
        // The activity is the listener for both views; onClick tells them apart by id.
        iv_back.setOnClickListener(this);
        btn_live.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    /**
     * Replaces the whole stored pick with the incoming list, so the last event wins. Each value is
     * joined with a trailing comma that is cut off afterwards, e.g. ids 3 and 8 give "3,8," and
     * then "3,8".
     */
    @Subscriber(tag = "stockid")
    public void stockid(List<Stock> stocks) {
        String ids = "";
        String imgUrl = "";
        String prices = "";
        String qualitys = "";
        String rarity = "";
        double price = 0;
        for (int i = 0; i < stocks.size(); i++) {
            ids += stocks.get(i).getId() + ",";
            imgUrl += stocks.get(i).getUrl() + ",";
            prices += stocks.get(i).getPrice() + ",";
            qualitys += stocks.get(i).getQuality() + ",";
            rarity += stocks.get(i).getRarity() + ",";
            price += Double.parseDouble(stocks.get(i).getPrice());
        }

        ids = ids.substring(0, ids.length() - 1);// id
        imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
        prices = prices.substring(0, prices.length() - 1);
        qualitys = qualitys.substring(0, qualitys.length() - 1);
        rarity = rarity.substring(0, rarity.length() - 1);
        assetIds = ids;
        imgs = imgUrl;
        priceArray = prices;
        qualityArray = qualitys;
        rarityArray = rarity;
        Log.d("STATLUCK1", "选中饰品的id=" + assetIds);
    }

    /**
     * Same joining as stockid, but the exterior of each item goes into rarityArray.
     */
    @Subscriber(tag = "stockcsgoid")
    public void stockcsgoid(List<CsgoStock> stocks) {
        String ids = "";
        String imgUrl = "";
        String prices = "";
        String qualitys = "";
        String rarity = "";
        double price = 0;
        for (int i = 0; i < stocks.size(); i++) {
            ids += stocks.get(i).getId() + ",";
            imgUrl += stocks.get(i).getUrl() + ",";
            prices += stocks.get(i).getPrice() + ",";
            qualitys += stocks.get(i).getQuality() + ",";
            rarity += stocks.get(i).getExterior() + ",";
            price += Double.parseDouble(stocks.get(i).getPrice());
        }

        ids = ids.substring(0, ids.length() - 1);// id
        imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
        prices = prices.substring(0, prices.length() - 1);
        qualitys = qualitys.substring(0, qualitys.length() - 1);
        rarity = rarity.substring(0, rarity.length() - 1);
        assetIds = ids;
        imgs = imgUrl;
        priceArray = prices;
        qualityArray = qualitys;
        rarityArray = rarity;
        Log.d("STATLUCK1", "选中饰品的id=" + assetIds);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_live:
                // Null means no pick event has arrived since the screen opened.
                if (assetIds == null) {
                    showToast(this, "至少选择一件物品");
                } else {
                    // The caller reads the pick from these five extras; all hold the same number
                    // of comma-separated values.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("imgId", assetIds);
                    mIntent.putExtra("imgUrl", imgs);
                    mIntent.putExtra("priceArray", priceArray);
                    mIntent.putExtra("qualityArray", qualityArray);
                    mIntent.putExtra("rarityArray", rarityArray);
                    // 设置结果，并进行传送
                    setResult(resultCode, mIntent);
                    finish();
                }
                break;

        }
    }

    /**
     * Sends a GET with userid, type and token; the JSON reply holds a status and an "inv" string
     * whose "result" array is the item list.
     */
    private void getMyStock() {
        OkHttpUtils.get().url("http://www.roll-shop.example/api/myinv/index").addParams("userid", "" + userId)
                .addParams("type", "" + type).addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");

                    // This is the status field in the JSON body, not the HTTP response code.
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_OK:
                            String inv = jsonObject.optString("inv");
                            JSONObject object = new JSONObject(inv);
                            object.optString("limit");
                            object.optString("count");
                            object.optString("sum");
                            String result = object.optString("result");
                            JSONArray array = new JSONArray(result);


                            if (type == 570) {
                                imgList.addAll(JsonPaser.parseStock(array));
                                if (selectImgList.size() > 0) {
                                    Log.d("STATLUCK2", "roll=" + selectImgList.size());
                                    // Each inventory item found in the room is removed and i steps
                                    // back so the next item is not skipped; e.g. ids [5,7,9] with
                                    // 7 in the room removes 7, then i returns to 1 and checks 9.
                                    for (int i = 0; i < imgList.size(); i++) {
                                        for (int j = 0; j < selectImgList.size(); j++) {
                                            if (imgList.get(i).getId() == selectImgList.get(j).getId()) {
                                                imgList.remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                    // The adapter gets sList, a separate list holding the items
                                    // left after filtering.
                                    sList.addAll(imgList);
                                    Log.d("STATLUCK2", "剩余" + sList.size());
                                    stockAdapter = new StockAdapter(AddGoodsActivity.this, sList, -1);
                                    gv_dota_data.setAdapter(stockAdapter);
                                } else {
                                    stockAdapter = new StockAdapter(AddGoodsActivity.this, imgList, -1);
                                    gv_dota_data.setAdapter(stockAdapter);
                                }
                            } else {
                                imgCsgoList.addAll(JsonPaser.parseCsgoStock(array));

                                if (selectCsgoList.size() > 0) {
                                    // Same in-place filtering as the type-570 branch, matched on
                                    // CsgoStock ids.
                                    for (int i = 0; i < imgCsgoList.size(); i++) {
                                        for (int j = 0; j < selectCsgoList.size(); j++) {
                                            if (imgCsgoList.get(i).getId() == selectCsgoList.get(j).getId()) {
                                                imgCsgoList.remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                    csgoList.addAll(imgCsgoList);
                                    stockCsgoAdapter = new StockCsgoAdapter(AddGoodsActivity.this, csgoList);
                                    gv_dota_data.setAdapter(stockCsgoAdapter);
                                } else {
                                    stockCsgoAdapter = new StockCsgoAdapter(AddGoodsActivity.this, imgCsgoList);
                                    gv_dota_data.setAdapter(stockCsgoAdapter);
                                }
                            }
                            break;
                        default:
                            // getString throws JSONException when "message" is absent, which the
                            // catch below handles.
                            MakeToast.showToast(AddGoodsActivity.this, jsonObject.getString("message"));
                            break;
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged; the adapter refresh below still runs.
                    e.printStackTrace();
                }

                // Only an adapter set up by this response is refreshed; when none was created the
                // grid stays empty.
                if (type == 570) {
                    if (stockAdapter != null) {
                        stockAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (stockCsgoAdapter != null) {
                        stockCsgoAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering pick events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
