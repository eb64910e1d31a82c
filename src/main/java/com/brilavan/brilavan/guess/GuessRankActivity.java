/*
 * Shows three ranking lists on the pages of a ViewPager and keeps each page in step with one of
 * three radio buttons. initView inflates the pages, binds each ListView to an adapter over its own
 * list field and starts loading only the first list. initEvent relies on the radio group, buttons
 * and pager that initView found, so it must run after it, and it reloads a list whenever that
 * list's button becomes checked. Each loader shows a blocking progress dialog and GETs one ranking
 * endpoint. On status 200 it appends the parsed entries to the matching list, otherwise it toasts
 * the server message, and in both cases it then refreshes the adapter and closes the dialog.
 */
package com.brilavan.brilavan.guess;

import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.PowerRankAdapter;
import com.brilavan.adapter.RichAdapter;
import com.brilavan.adapter.TianTaiAdapter;
import com.brilavan.bean.PowerRank;
import com.brilavan.bean.Rank;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessRankActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private ListView lv_rich;
    private ListView lv_tiantai;
    private ListView lv_xingzuo;
    private RadioButton rbt_rich;
    private RadioButton rbt_tiantai;
    private RadioButton rbt_xingzuo;
    private RichAdapter rAdapter;
    /**
     * Backing lists shared with the adapters; the loaders only append to them, so a caller empties
     * a list before reloading it to avoid duplicate rows.
     */
    private List<Rank> rList = new ArrayList<>();
    private List<Rank> tList = new ArrayList<>();
    private List<PowerRank> pList = new ArrayList<>();
    private TianTaiAdapter tAdapter;
    private ImageView iv_back;
    private PowerRankAdapter powerRankAdapter;
    private TextView tv_01;

    /**
     * Pages in the order rich, tiantai, xingzuo; an index here is also the pager position handled
     * by both listeners below.
     */
    private List<View> mViews;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private LayoutInflater mInflater;
    private int currentIndex;

    @Override
    public int getLayoutID() {
        return R.layout.activity_guess_rank;
    }

    @Override
    public void initView() {
        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        mViews = new ArrayList<>();

        // Pages are inflated with no parent because the pager adapter attaches each one itself in
        // instantiateItem.
        View view1 = mInflater.inflate(R.layout.activity_guess_01, null);
        // initRich also starts the first network load, so the first page fills without any button
        // being checked.
        initRich(view1);
        View view2 = mInflater.inflate(R.layout.activity_guess_02, null);
        initTianTai(view2);
        View view3 = mInflater.inflate(R.layout.activity_guess_03, null);
        initXingzuo(view3);

        // Pages are served straight from mViews and each view doubles as its own page key, so
        // isViewFromObject is an identity check. destroyItem only detaches a view, which stays in
        // mViews and is reattached when the page comes back.
        mAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }
        };
        // The pages are added after the adapter is built but before setAdapter, so getCount
        // already reports 3 when the pager first queries it.
        mViews.add(view1);
        mViews.add(view2);
        mViews.add(view3);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbt_rich = (RadioButton) findViewById(R.id.rbt_rich);
        // Button clicks reach onClick, which acts only on the back arrow; changing pages on a tap
        // is done by the group's check listener in initEvent.
        rbt_rich.setOnClickListener(this);
        rbt_tiantai = (RadioButton) findViewById(R.id.rbt_tiantai);
        rbt_tiantai.setOnClickListener(this);
        rbt_xingzuo = (RadioButton) findViewById(R.id.rbt_xingzuo);
        rbt_xingzuo.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the buttons: the selected page's button is checked and
                // given white text, and the other two get black text. Checking a button that was
                // unchecked also notifies the group listener from initEvent, so a swipe to page 1
                // clears and reloads tList just as a tap on its button does.
                switch (position) {
                    case 0:
                        mViewPager.setCurrentItem(0);
                        rbt_rich.setChecked(true);
                        rbt_tiantai.setChecked(false);
                        rbt_xingzuo.setChecked(false);
                        rbt_rich.setTextColor(Color.parseColor("#ffffff"));
                        rbt_tiantai.setTextColor(Color.parseColor("#000000"));
                        rbt_xingzuo.setTextColor(Color.parseColor("#000000"));
                        break;
                    case 1:
                        mViewPager.setCurrentItem(1);
                        rbt_rich.setChecked(false);
                        rbt_tiantai.setChecked(true);
                        rbt_xingzuo.setChecked(false);
                        rbt_rich.setTextColor(Color.parseColor("#000000"));
                        rbt_tiantai.setTextColor(Color.parseColor("#ffffff"));
                        rbt_xingzuo.setTextColor(Color.parseColor("#000000"));
                        break;
                    case 2:
                        mViewPager.setCurrentItem(2);
                        rbt_rich.setChecked(false);
                        rbt_tiantai.setChecked(false);
                        rbt_xingzuo.setChecked(true);
                        rbt_rich.setTextColor(Color.parseColor("#000000"));
                        rbt_tiantai.setTextColor(Color.parseColor("#000000"));
                        rbt_xingzuo.setTextColor(Color.parseColor("#ffffff"));

                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only this list is fetched at startup; tList and pList stay empty until their buttons are
     * first checked.
     */
    private void initRich(View view) {
        lv_rich = (ListView) view.findViewById(R.id.lv_rich);
        rAdapter = new RichAdapter(this, rList);
        lv_rich.setAdapter(rAdapter);
        richRank();
    }

    private void initTianTai(View view) {
        lv_tiantai = (ListView) view.findViewById(R.id.lv_tiantai);
        tAdapter = new TianTaiAdapter(this, tList);
        lv_tiantai.setAdapter(tAdapter);
    }

    /**
     * The third page lists PowerRank entries rather than Rank entries, so it uses its own adapter
     * type.
     */
    private void initXingzuo(View view) {
        lv_xingzuo = (ListView) view.findViewById(R.id.lv_xingzuo);
        powerRankAdapter = new PowerRankAdapter(this, pList);
        lv_xingzuo.setAdapter(powerRankAdapter);
    }

    @Override
    public void initEvent() {
        // For the newly checked button, this moves the pager to its page, sets the header text,
        // and recolours the buttons. It then empties that page's list and notifies the adapter
        // before fetching, so old rows disappear while the dialog is up and fresh rows are not
        // appended after them. The pager move reaches onPageSelected, where the target button is
        // already checked, so its setChecked calls change nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbt_rich:
                        mViewPager.setCurrentItem(0);
                        tv_01.setText("玩家");
                        rbt_rich.setChecked(true);
                        rbt_tiantai.setChecked(false);
                        rbt_xingzuo.setChecked(false);
                        rbt_rich.setTextColor(Color.parseColor("#ffffff"));
                        rbt_tiantai.setTextColor(Color.parseColor("#000000"));
                        rbt_xingzuo.setTextColor(Color.parseColor("#000000"));
                        rList.clear();
                        rAdapter.notifyDataSetChanged();
                        richRank();
                        break;
                    case R.id.rbt_tiantai:
                        mViewPager.setCurrentItem(1);
                        tv_01.setText("玩家");
                        rbt_rich.setChecked(false);
                        rbt_tiantai.setChecked(true);
                        rbt_xingzuo.setChecked(false);
                        rbt_rich.setTextColor(Color.parseColor("#000000"));
                        rbt_tiantai.setTextColor(Color.parseColor("#ffffff"));
                        rbt_xingzuo.setTextColor(Color.parseColor("#000000"));
                        tList.clear();
                        tAdapter.notifyDataSetChanged();
                        tiantaiRank();
                        break;
                    case R.id.rbt_xingzuo:
                        mViewPager.setCurrentItem(2);
                        tv_01.setText("星座");
                        rbt_rich.setChecked(false);
                        rbt_tiantai.setChecked(false);
                        rbt_xingzuo.setChecked(true);
                        rbt_rich.setTextColor(Color.parseColor("#000000"));
                        rbt_tiantai.setTextColor(Color.parseColor("#000000"));
                        rbt_xingzuo.setTextColor(Color.parseColor("#ffffff"));
                        pList.clear();
                        powerRankAdapter.notifyDataSetChanged();
                        powerRank();
                        break;
                }
            }
        });
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks on the radio buttons fall through with no effect
        // here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads the ranking behind the first page into rList. The dialog is made non-cancelable, so it
     * stays until one of the callbacks dismisses it.
     */
    private void richRank() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils
                .get()
                .url("http://www.rankserver.example/api/rank/light")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The body must be a JSON object with an integer status. On 200 the data
                        // field is read as text and reparsed as an array. Any other status, for
                        // example 500, shows the body's message field as a toast and adds no rows.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.getString("data");
                                    JSONArray array = new JSONArray(data);
                                    rList.addAll(JsonPaser.parseRank(array));
                                    break;
                                default:
                                    MakeToast.showToast(GuessRankActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Refreshing after either branch keeps the ListView in step with rList
                        // even when nothing was added.
                        rAdapter.notifyDataSetChanged();
                        sd.dismiss();
                    }
                });
    }

    /**
     * Same flow as richRank against the second endpoint, filling tList for the second page.
     */
    private void tiantaiRank() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils
                .get()
                .url("http://www.rankserver.example/api/rank/black")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.getString("data");
                                    JSONArray array = new JSONArray(data);
                                    // Entries are appended, so this relies on the caller in
                                    // initEvent having cleared tList first.
                                    tList.addAll(JsonPaser.parseRank(array));
                                    break;
                                default:
                                    MakeToast.showToast(GuessRankActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tAdapter.notifyDataSetChanged();
                        sd.dismiss();
                    }
                });
    }

    /**
     * Same flow for the third page, but entries are parsed into PowerRank objects and appended to
     * pList.
     */
    private void powerRank() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils
                .get()
                .url("http://www.rankserver.example/api/rank/constellation")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    // The data field is read and turned into an array in one step;
                                    // the result is the same as the two-step form in the other
                                    // loaders.
                                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                                    pList.addAll(JsonPaser.parsePowerRank(array));
                                    break;
                                default:
                                    MakeToast.showToast(GuessRankActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success and the parse-failure paths, so the third
                        // page is redrawn and the dialog is released either way.
                        powerRankAdapter.notifyDataSetChanged();
                        sd.dismiss();
                    }
                });
    }
}
