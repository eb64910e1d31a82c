/*
 * Shows a paged grid of shop goods for one chosen game, loaded from a remote endpoint using sort
 * and filter values kept in fields. Radio buttons switch the game, header labels switch the sort,
 * pull-down reloads the first page and pull-up appends the next one. Every reset path clears the
 * shared goods list and sets page to 1 before calling getShop. Filter ids arrive as EventBus
 * events and are sent on the next fetch. A right-side popup lists the filter options loaded for
 * the current game, and the balance label is reloaded on start and on each "back" event.
 */
package com.brilavan.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.HeroAdapter;
import com.brilavan.adapter.QuailtyAdapter;
import com.brilavan.adapter.RarityAdapter;
import com.brilavan.adapter.ShopAdapter;
import com.brilavan.adapter.TypeAdapter;
import com.brilavan.bean.Category;
import com.brilavan.bean.Hero;
import com.brilavan.bean.Quailty;
import com.brilavan.bean.Rarity;
import com.brilavan.bean.ShopGoods;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.shop.GoodsHistoryActivity;
import com.brilavan.brilavan.shop.MyMoneyActivity;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商城页
 */
@SuppressLint("NewApi")
public class ShopFragment extends Fragment implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_money;
	private TextView tv_history;

	private TextView tv_all_rank;
	private TextView tv_price_rank;
	private TextView tv_sale_rank;
	private TextView tv_shaixuan_rank;

	private PullToRefreshGridView gv_data;

	private RadioGroup rg_01;
	private RadioButton rb_01;
	private RadioButton rb_02;
	private RadioButton rb_03;
	private RadioButton rb_04;

	/**
	 * Opened lazily from the "user_id" preferences file, which holds both the user id and the
	 * token.
	 */
	private SharedPreferences preferences;// 共享参数
	/**
	 * Stays -1 when no id is stored.
	 */
	private int userId;
	private String token;

	/**
	 * One-based page number: pull-up adds one, a failed request takes one back, and every reload
	 * path sets it to 1.
	 */
	private int page = 1;
	private int limit = 10;

	/**
	 * Sent as the "type" parameter; confirming the filter popup sets it to "" instead of one of
	 * these three.
	 */
	private String type = "1"; // 1全部 2价格 3销量
	private String order = "asc";
	/**
	 * These four filter strings start empty and are filled only by the EventBus subscribers below.
	 * Any of the three sort labels empties them again.
	 */
	private String heroId = "";
	private String quality = "";
	private String rarity = "";
	private String category = "";

	private ShopAdapter shopAdapter;
	/**
	 * Holds every page fetched so far for the current game and sort, and is shared with each
	 * ShopAdapter built in getShop.
	 */
	private List<ShopGoods> list = new ArrayList<ShopGoods>();
	/**
	 * Toggle for the next price click. With false, the click sorts "asc" and sets true; the click
	 * after that sorts "desc" and sets false.
	 */
	private boolean priceState = false;
	private boolean saleState = false;

	private int index = 0; // 0为从左侧进入那个PopupWindow

	private TextView tv_price;// 余额
	private QuailtyAdapter quailtyAdapter;

	private List<Quailty> quailtyList = new ArrayList<Quailty>();
	private RarityAdapter rarityAdapter;

	private List<Rarity> rarityList = new ArrayList<Rarity>();
	private TypeAdapter typeAdapter;

	private List<Category> categoryList = new ArrayList<Category>();
	private HeroAdapter powerAdapter;

	/**
	 * Hero options arrive in three groups; only heroList, their concatenation, is bound to an
	 * adapter.
	 */
	private List<Hero> powerList = new ArrayList<Hero>();
	private List<Hero> agileList = new ArrayList<Hero>();
	private List<Hero> intellList = new ArrayList<Hero>();
	private List<Hero> heroList = new ArrayList<Hero>();

	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	private PopupWindow popupWindow;

	/**
	 * Sent as game_id; the radio buttons overwrite it.
	 */
	private int gametype = 570;// CF 666 CSGO 730 DOTA2 570

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, container, false);
		// Paired with the unregister in onDestroy, so the subscriber methods receive events for as
		// long as the fragment exists.
		EventBus.getDefault().register(this);
		init(view);
		return view;
	}

	private void init(View view) {

		// Fragment fields survive view recreation, so the preferences object is fetched only once.
		if (preferences == null) {
			preferences = getActivity().getSharedPreferences("user_id",
					Context.MODE_PRIVATE);
		}
		userId = preferences.getInt("user_id", -1);
		token = preferences.getString("token", null);

		gv_data = (PullToRefreshGridView) view.findViewById(R.id.gv_data);

		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_history = (TextView) view.findViewById(R.id.tv_history);

		tv_all_rank = (TextView) view.findViewById(R.id.tv_all_rank);
		tv_price_rank = (TextView) view.findViewById(R.id.tv_price_rank);
		tv_sale_rank = (TextView) view.findViewById(R.id.tv_sale_rank);
		tv_shaixuan_rank = (TextView) view.findViewById(R.id.tv_shaixuan_rank);

		rg_01 = (RadioGroup) view.findViewById(R.id.rg_01);
		rb_01 = (RadioButton) view.findViewById(R.id.rb_01);
		rb_02 = (RadioButton) view.findViewById(R.id.rb_02);
		rb_03 = (RadioButton) view.findViewById(R.id.rb_03);
		rb_04 = (RadioButton) view.findViewById(R.id.rb_04);

		// 设置上下拉刷新模式
		gv_data.setMode(PullToRefreshBase.Mode.BOTH);
		// 木有数据时，自动刷新，也就是不用手动下拉刷新
		gv_data.setRefreshing();

		// Checked before the change listener is attached further down, so this does not fire a
		// second getShop.
		rb_01.setChecked(true);
		rb_01.setTextColor(Color.parseColor("#000000"));
		rb_02.setTextColor(Color.parseColor("#ffffff"));
		rb_03.setTextColor(Color.parseColor("#ffffff"));
		rb_04.setTextColor(Color.parseColor("#ffffff"));

		// The balance request and the first page request run asynchronously and independently of
		// each other.
		getInv();

		getShop(gametype);

		addListener();

		tv_money.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		tv_all_rank.setOnClickListener(this);
		tv_price_rank.setOnClickListener(this);
		tv_sale_rank.setOnClickListener(this);
		tv_shaixuan_rank.setOnClickListener(this);

		rg_01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group,
					@IdRes int checkedId) {
				// Each case makes the chosen button black and the rest white, then clears the list
				// and resets the page. The chosen game's goods then replace the old ones, while
				// the current sort and filter values are kept.
				switch (checkedId) {
				case R.id.rb_01:
					rb_01.setTextColor(Color.parseColor("#000000"));
					rb_02.setTextColor(Color.parseColor("#ffffff"));
					rb_03.setTextColor(Color.parseColor("#ffffff"));
					rb_04.setTextColor(Color.parseColor("#ffffff"));
					list.clear();
					page = 1;
					gametype = 570; // DOTA2
					getShop(gametype);
					break;
				case R.id.rb_02:
					rb_01.setTextColor(Color.parseColor("#ffffff"));
					rb_02.setTextColor(Color.parseColor("#000000"));
					rb_03.setTextColor(Color.parseColor("#ffffff"));
					rb_04.setTextColor(Color.parseColor("#ffffff"));
					list.clear();
					page = 1;
					gametype = 730; // CSGO
					getShop(gametype);
					break;
				case R.id.rb_03:
					rb_01.setTextColor(Color.parseColor("#ffffff"));
					rb_02.setTextColor(Color.parseColor("#ffffff"));
					rb_03.setTextColor(Color.parseColor("#000000"));
					rb_04.setTextColor(Color.parseColor("#ffffff"));
					list.clear();
					page = 1;
					gametype = 578080;
					getShop(gametype);
					break;
				case R.id.rb_04:
					rb_01.setTextColor(Color.parseColor("#ffffff"));
					rb_02.setTextColor(Color.parseColor("#ffffff"));
					rb_03.setTextColor(Color.parseColor("#ffffff"));
					rb_04.setTextColor(Color.parseColor("#000000"));
					list.clear();
					page = 1;
					gametype = 666; // CF
					getShop(gametype);
					break;
				default:
					break;
				}
			}
		});
	}

	// 商城筛选的英雄id
	@Subscriber(tag = "heroId")
	public void heroId(String heroId) {
		// Only stored; it reaches the server on the next getShop, such as when the popup's confirm
		// button is pressed.
		this.heroId = heroId;
	}

	// 商城筛选的品质id
	@Subscriber(tag = "qualityId")
	public void qualityId(String qualityId) {
		this.quality = qualityId;
	}

	// 商城筛选的级别id
	@Subscriber(tag = "rarityId")
	public void rarityId(String rarityId) {
		this.rarity = rarityId;
	}

	// 商城筛选的类型id
	@Subscriber(tag = "typeId")
	public void typeId(String typeId) {
		this.category = typeId;
	}

	// 请求网络获取数据
	private void getShop(final int gametype) {
		// shopAdapter is null until the first successful response, hence the check.
		if (shopAdapter != null) shopAdapter.notifyDataSetChanged(); // list may have been cleared
		// Modal and not cancelable; both the error and response callbacks dismiss it, so each
		// request closes its own dialog.
		final SweetAlertDialog sd = new SweetAlertDialog(getActivity(),
				SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		sd.show();
		sd.setCancelable(false);
		// The query is built from the field values at call time. For example, the second pull-up
		// with limit 10 sends page "3" and limit "10" with the current game, sort and filters.
		OkHttpUtils.get().url("http://www.shop-api.example/api/shop/index")
				.addParams("game_id", "" + gametype)
				.addParams("quality", quality).addParams("rarity", rarity)
				.addParams("hero", heroId).addParams("category", category)
				.addParams("slot", quality).addParams("type", type)
				.addParams("order", order).addParams("page", "" + page)
				.addParams("limit", "" + limit).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// Keeps page aligned with what was loaded. If a pull-up from 2 to 3 fails,
						// page returns to 2 and the next pull-up asks for 3 again.
						page--; // this page was not loaded
						// 关闭刷新
						gv_data.onRefreshComplete();
						sd.dismiss();
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// optInt yields 0 when "status" is missing, which lands in the default
							// case and shows the message toast.
							int statusCode = jsonObject.optInt("status");

							switch (statusCode) {
							case 200:
								// 该游戏的数据多包一层data
								if (gametype == 738080) {
									// In the nested case the goods array sits at data.data; every
									// other game reads "data" directly as the array.
									JSONObject data = new JSONObject(jsonObject.optString("data"));
									JSONArray array = new JSONArray(data
											.optString("data"));
									list.addAll(JsonPaser
											.parseShopGoods(array));
								} else {
									JSONArray array = new JSONArray(jsonObject.optString("data"));
									list.addAll(JsonPaser
											.parseShopGoods(array));
								}
								// A new adapter is built on each success over the whole
								// accumulated list, so appended pages show together with earlier
								// ones.
								shopAdapter = new ShopAdapter(getActivity(),
										list, gametype);
								gv_data.setAdapter(shopAdapter);
								break;
							default:
								MakeToast.showToast(getActivity(),
										jsonObject.optString("message"));
								break;
							}
						} catch (JSONException e) {
							// A parse failure leaves the list as it was; the refresh indicator and
							// dialog are still closed below.
							e.printStackTrace();
						}
						// 关闭刷新
						gv_data.onRefreshComplete();
						sd.dismiss();
					}
				});
	}

	/**
	 * 添加上下拉刷新监听
	 */
	private void addListener() {
		// The two-way listener separates pull-down from pull-up, matching the BOTH mode set in
		// init.
		gv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 清空数据
				list.clear();
				// Pull-down discards all loaded pages and starts over at page 1 with the same
				// game, sort and filters.
				page = 1;
				getShop(gametype);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-up asks for the next page; the response is appended to list rather than
				// replacing it.
				page++;
				getShop(gametype);
			}
		});
	}

	// 请求网络获取用户余额
	private void getInv() {
		// Balance uses the stored user id and token. Errors are ignored, so the label keeps its
		// previous text.
		OkHttpUtils.get().url("http://www.shop-api.example/api/guess/user_inv_info")
				.addParams("user_id", "" + userId).addParams("token", token)
				.build().execute(new StringCallback() {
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
								JSONObject data = new JSONObject(
										jsonObject.optString("data"));
								// The sum is shown as the raw string from the response.
								String sl_sum = data.optString("sl_sum");
								tv_price.setText(sl_sum);
								break;
							default:
								MakeToast.showToast(getActivity(),
										jsonObject.optString("message"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 网络获取筛选条件请求数据
	private void getProperty() {
		// Results are appended to the option lists, so initPopupWindow clears them before calling
		// this.
		OkHttpUtils.get().url("http://www.shop-api.example/api/shop/property")
				.addParams("game_id", "" + gametype).build()
				.execute(new StringCallback() {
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
								JSONObject object = new JSONObject(jsonObject
										.optString("data"));
								// For 570 the response carries quality, rarity, category and three
								// hero groups. Every other game fills only quailtyList from
								// "slot_list", leaving the other lists empty.
								if (gametype == 570) {
									JSONArray qualityArray = new JSONArray(object
											.optString("qua_list"));
									quailtyList.addAll(JsonPaser
											.parseQuailty(qualityArray));

									JSONArray rarityArray = new JSONArray(object
											.optString("rar_list"));
									rarityList.addAll(JsonPaser
											.parseRarity(rarityArray));

									JSONArray categoryArray = new JSONArray(object
											.optString("category_list"));
									categoryList.addAll(JsonPaser
											.parseCategory(categoryArray));

									JSONObject heroes = new JSONObject(object
											.optString("hero_list"));
									JSONArray powerArray = new JSONArray(heroes
											.optString("power"));
									powerList.addAll(JsonPaser
											.parseHero(powerArray));

									JSONArray agileArray = new JSONArray(heroes
											.optString("agile"));
									agileList.addAll(JsonPaser
											.parseHero(agileArray));

									JSONArray intellArray = new JSONArray(heroes
											.optString("intelligence"));
									intellList.addAll(JsonPaser
											.parseHero(intellArray));

									// heroList order is power heroes, then agile, then
									// intelligence.
									heroList.addAll(powerList);
									heroList.addAll(agileList);
									heroList.addAll(intellList);

								} else {
									JSONArray array = new JSONArray(object
											.optString("slot_list"));
									quailtyList.addAll(JsonPaser
											.parseQuailtyFromType(array));
								}
								break;
							default:
								MakeToast.showToast(getActivity(),
										jsonObject.optString("message"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs on success and failure alike. The four adapters exist because
						// initPopupWindow creates them before starting this request.
						quailtyAdapter.notifyDataSetChanged();
						rarityAdapter.notifyDataSetChanged();
						typeAdapter.notifyDataSetChanged();
						powerAdapter.notifyDataSetInvalidated();
					}
				});
	}

	// 刷新余额
	@Subscriber(tag = "back")
	public void back(String str) {
		// The event payload is unused; any "back" event just reloads the balance.
		getInv();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_money:
			// 跳转到充值界面
			startActivity(new Intent(getActivity(), MyMoneyActivity.class));
			break;
		case R.id.tv_history:
			startActivity(new Intent(getActivity(), GoodsHistoryActivity.class));
			break;
		case R.id.tv_all_rank:
			// Every sort label clears loaded goods, returns to page 1 and empties all four filters
			// before fetching.
			list.clear();
			type = "1";
			page = 1;
			order = "asc";
			heroId = "";
			quality = "";
			rarity = "";
			category = "";
			getShop(gametype);
			break;
		case R.id.tv_price_rank:
			list.clear();
			type = "2";
			page = 1;
			// Set to "asc" first, then overridden by the toggle below according to priceState.
			order = "asc";
			heroId = "";
			quality = "";
			rarity = "";
			category = "";
			if (priceState) {
				order = "desc";
				tv_price_rank.setText("价格∨");
				priceState = false;
			} else {
				order = "asc";
				tv_price_rank.setText("价格∧");
				priceState = true;
			}
			getShop(gametype);
			break;
		case R.id.tv_sale_rank:
			list.clear();
			type = "3";
			page = 1;
			order = "asc";
			heroId = "";
			quality = "";
			rarity = "";
			category = "";
			// Same toggle as price, tracked separately in saleState, so the two sort directions do
			// not affect each other.
			if (saleState) {
				order = "desc";
				tv_sale_rank.setText("销量∨");
				saleState = false;
			} else {
				order = "asc";
				tv_sale_rank.setText("销量∧");
				saleState = true;
			}
			getShop(gametype);
			break;
		case R.id.tv_shaixuan_rank:
			// RIGHT's ordinal is 1; the popup itself always slides in from the right.
			index = Direction.RIGHT.ordinal();
			initPopupWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the bus would keep delivering events to a destroyed fragment and hold a
		// reference to it.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 方向选择
	 */
	public enum Direction {
		// 从左侧滑入或滑出
		LEFT,
		// 从右侧滑入或滑出
		RIGHT,
		// 从顶部滑入或滑出
		TOP,
		// 从底部滑入或滑出
		BOTTOM
	}

	// 弹窗关闭时恢复背景透明度
	class popupDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Undoes the 0.5 dimming applied when the popup opened.
		 */
		@Override
		public void onDismiss() {

			backgroundAlpha(1.0f);
		}
	}

	/**
	 * Builds a new popup and new option adapters on every open, then reloads the options for the
	 * current gametype.
	 */
	protected void initPopupWindow() {
		View popupWindowView = getActivity().getLayoutInflater().inflate(
				R.layout.popupwindow, null);
		// 设置背景
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		// 设置popWindow的显示和消失动画
		popupWindow = new PopupWindow(popupWindowView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Focusable, full height and as wide as its content, with a white background drawable set.
		popupWindow.setAnimationStyle(R.style.RightFade);
		popupWindow.setBackgroundDrawable(dw);

		/* 让popWindow显示在屏幕的右侧 数字表示在y轴的位置 */
		popupWindow.showAtLocation(tv_shaixuan_rank, Gravity.RIGHT, 0, 500);
		// 让弹出层的背景变暗
		backgroundAlpha(0.5f);
		// 关闭事件
		popupWindow.setOnDismissListener(new popupDismissListener());

		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches pass on to the child views.
				return false;
			}
		});
		TextView tv_close = (TextView) popupWindowView
				.findViewById(R.id.tv_close);
		TextView tv_sure = (TextView) popupWindowView
				.findViewById(R.id.tv_sure);

		MyGridView gv_quailty = (MyGridView) popupWindowView
				.findViewById(R.id.gv_quailty);
		MyGridView gv_rarity = (MyGridView) popupWindowView
				.findViewById(R.id.gv_rarity);
		MyGridView gv_type = (MyGridView) popupWindowView
				.findViewById(R.id.gv_type);
		MyGridView gv_hero_power = (MyGridView) popupWindowView
				.findViewById(R.id.gv_hero_power);

		// Each adapter is bound to a shared list that is cleared below and refilled asynchronously
		// by getProperty, which then notifies these adapters.
		quailtyAdapter = new QuailtyAdapter(getActivity(), quailtyList);
		gv_quailty.setAdapter(quailtyAdapter);
		rarityAdapter = new RarityAdapter(getActivity(), rarityList);
		gv_rarity.setAdapter(rarityAdapter);
		typeAdapter = new TypeAdapter(getActivity(), categoryList);
		gv_type.setAdapter(typeAdapter);
		powerAdapter = new HeroAdapter(getActivity(), heroList);
		gv_hero_power.setAdapter(powerAdapter);

		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming sends type "" with the current order and whatever filter ids the
				// events have set, starting again from page 1.
				list.clear();
				type = "";
				page = 1;
				getShop(gametype);
				popupWindow.dismiss();
			}
		});
		// Cleared every time the popup opens because getProperty appends; without this, options
		// would repeat on each open.
		quailtyList.clear();
		rarityList.clear();
		categoryList.clear();
		powerList.clear();
		agileList.clear();
		intellList.clear();
		heroList.clear();
		getProperty();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		// 0.5 dims the activity behind the popup, and 1.0 restores full opacity.
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
}
