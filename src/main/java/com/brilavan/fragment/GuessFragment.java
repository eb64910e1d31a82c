/*
 * Shows the guessing tab: the user's avatar, three summary counts, and an expandable list of
 * matches whose child rows are each match's plates. On creation it registers on the bus, builds
 * the views and the category popup, and then fires three independent requests: profile, counts,
 * and page 1 of all categories. Matches are paged ten at a time. The page and category fields
 * drive getAllMatches. Pull-to-refresh and picking a category reset to page 1 and clear matchList
 * and typeList, while load-more moves to the next page and appends. typeList is rebuilt from
 * matchList after every successful page, so group i always pairs match i with its plates.
 */
package com.brilavan.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilavan.adapter.CategoryAdapter;
import com.brilavan.adapter.GuessAnimatedAdapter;
import com.brilavan.bean.Match;
import com.brilavan.bean.MatchCategory;
import com.brilavan.bean.MatchType;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.MajorPartyActivity;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.SignActivity;
import com.brilavan.brilavan.guess.GuessRankActivity;
import com.brilavan.brilavan.guess.MyGuessActivity;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.AnimatedExpandableListView;
import com.brilavan.view.CircleImageView;
import com.brilavan.view.NoScrollGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述： 竞猜 界面
 */
@SuppressLint("NewApi")
public class GuessFragment extends Fragment implements View.OnClickListener {
    private TextView tv_guess_num, tv_title, tv_star_num, tv_good_num;
    private RelativeLayout rl_my_guess, rl_rank, rl_party;
    private ImageView iv_guize;
    private CircleImageView iv_slidemenu;
    private SmartRefreshLayout mRefreshLayout;
    private AnimatedExpandableListView elv_data;
    private GuessAnimatedAdapter guessAdapter;
    private NoScrollGridView gv_type;
    private CategoryAdapter categoryAdapter;
    /**
     * Groups of the expandable list; GuessAnimatedAdapter reads this list and typeList directly.
     */
    private ArrayList<Match> matchList = new ArrayList<>();
    /**
     * One inner list per match, at the same index as in matchList, holding that match's plates as
     * the child rows.
     */
    private ArrayList<ArrayList<MatchType>> typeList = new ArrayList<ArrayList<MatchType>>();
    /**
     * Page number of the most recent match request. It is 1 after a reset; load-more increments it
     * first, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Category id sent with every match request; 0 is the starting value, and a popup pick
     * replaces it.
     */
    private int category = 0;
    /**
     * Categories shown in the popup grid, shared with categoryAdapter; it is cleared each time the
     * popup opens and then filled asynchronously.
     */
    private List<MatchCategory> list = new ArrayList<>();
    private LinearLayout ll_popup;
    private Handler handler = new Handler();
    private PopupWindow pop = null;
    private int userId;
    private String token;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guess, container, false);
        if (preferences == null) {
            preferences = getActivity().getSharedPreferences("user_id", getActivity().MODE_PRIVATE);
        }
        // Registration must happen before any posts can reach changeHead; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        init(view);
        // The three requests run in parallel and touch separate views. Only getAllMatches also
        // updates the refresh layout.
        getMyinfo(userId, token);
        getInv();
        getAllMatches(page, category);
        return view;
    }

    private void init(View view) {
        rl_my_guess = (RelativeLayout) view.findViewById(R.id.rl_my_guess);
        rl_rank = (RelativeLayout) view.findViewById(R.id.rl_rank);
        rl_party = (RelativeLayout) view.findViewById(R.id.rl_party);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
        tv_star_num = (TextView) view.findViewById(R.id.tv_star_num);
        tv_guess_num = (TextView) view.findViewById(R.id.tv_guess_num);
        iv_slidemenu = (CircleImageView) view.findViewById(R.id.iv_slidemenu);
        iv_guize = (ImageView) view.findViewById(R.id.iv_guize);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        elv_data = (AnimatedExpandableListView) view.findViewById(R.id.elv_data);

        tv_title.setText("全部竞猜∨");
        // The adapter keeps these two list references, so later code always clears and refills the
        // same lists and never replaces them.
        guessAdapter = new GuessAnimatedAdapter(matchList, typeList, getActivity());
        elv_data.setAdapter(guessAdapter);


        iv_slidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks another bus subscriber, the one listening for the "sildemenu" tag, to open
                // the side menu; this fragment only posts the event.
                EventBus.getDefault().post("event", "sildemenu");
            }
        });

        elv_data.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true below consumes the click, so the list's default instant expand
                // does not run and only the animated expand or collapse does.
                if (elv_data.isGroupExpanded(groupPosition)) {
                    elv_data.collapseGroupWithAnimation(groupPosition);
                } else {
                    elv_data.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                RefreshHeader refreshHeader = mRefreshLayout.getRefreshHeader();
                // The reload runs only when the header is a StoreHouseHeader. It redraws the
                // header text, refreshes the counts, and restarts paging at 1 in the current
                // category.
                if (refreshHeader instanceof StoreHouseHeader) {
                    ((StoreHouseHeader) refreshHeader).initWithString("BRILAVAN");
                    getInv();
                    page = 1;
                    // Both lists are cleared before the request so the first page replaces the old
                    // content rather than being appended to it.
                    matchList.clear();
                    typeList.clear();
                    getAllMatches(page, category);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The field moves first and the new value is passed on. For example, page 1
                // becomes 2 and page 2 is requested; if that request fails, onError sets page back
                // to 1, so the next pull retries page 2.
                page++;
                getAllMatches(page, category);

            }
        });

        tv_title.setOnClickListener(this);
        iv_guize.setOnClickListener(this);
        rl_my_guess.setOnClickListener(this);
        rl_rank.setOnClickListener(this);
        rl_party.setOnClickListener(this);
        popupWindow();


    }

    @Subscriber(tag = "changeHead" )
    public void changeHead(String data) {
        Glide.with(getActivity()).load(data).error(R.mipmap.icon_head).crossFade().into(iv_slidemenu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 获取赛事信息
     */
    private void getAllMatches(final int pageNum, int category) {
        OkHttpUtils.get().url("http://www.app-host.example/api/match/getIndexMatches").addParams("category", "" + category).addParams("pagenum", String.valueOf(pageNum)).addParams("pagesize", "10").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // pageNum is the value captured when the request was sent, so it decides
                        // whether load-more or refresh is finished, whatever page is now.
                        guessAdapter.notifyDataSetChanged();
                        if (pageNum > 1) {
                            // Undoes the increment made in onLoadMore, so a failed page is
                            // requested again on the next pull.
                            page--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                        // The toast uses the application context taken through getActivity(), so
                        // this callback expects the fragment to still be attached.
                        MakeToast.showToast(getActivity().getApplicationContext(), "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            switch (status) {
                                case 200:
                                    JSONArray jsonArray = new JSONArray(jsonObject.optString("matches"));
                                    // New matches are appended, so after a reset the list holds
                                    // page 1 only, and after load-more it holds all pages so far.
                                    matchList.addAll(JsonPaser.parseMatch(jsonArray));
                                    // typeList is rebuilt from the whole matchList, not appended
                                    // to. This keeps it the same length and order as the groups.
                                    typeList.clear();
                                    for (int i = 0; i < matchList.size(); i++) {
                                        ArrayList<MatchType> indexList = new ArrayList<MatchType>();
                                        // Copies each match's plates into a fresh list, so the
                                        // adapter's child rows do not share the list held by the
                                        // Match.
                                        indexList.addAll(matchList.get(i).getPlates());
                                        typeList.add(indexList);
                                    }

                                    break;

                                default:
                                    MakeToast.showToast(getActivity().getApplicationContext(), jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs for every reply, whether good, error status or unparsable, so the
                        // list redraws and the refresh indicator below always stops.
                        guessAdapter.notifyDataSetChanged();
                        if (pageNum > 1) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title: //所有赛事
                // The old categories are dropped before the fetch. The popup opens at once, and
                // its grid fills when matchCategory's reply arrives.
                list.clear();
                matchCategory();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                // The popup is built once in popupWindow during init and is only shown here.
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_guize: //竞猜说明
                startActivity(new Intent(getActivity(), SignActivity.class));
                break;
            case R.id.rl_my_guess:  //我的竞猜
                startActivity(new Intent(getActivity(), MyGuessActivity.class));
                break;
            case R.id.rl_rank:  //竞猜封神榜
                startActivity(new Intent(getActivity(), GuessRankActivity.class));
                break;
            case R.id.rl_party:  //重大赛事
                startActivity(new Intent(getActivity(), MajorPartyActivity.class));
                break;
        }
    }

    /**
     * 获取用户的数量统计信息
     */
    private void getInv() {
        OkHttpUtils.get().url("http://www.app-host.example/api/guess/user_inv_info").addParams("user_id", "" + userId).addParams("token", token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            switch (status) {
                                case 200:
                                    JSONObject json = new JSONObject(jsonObject.optString("data"));

                                    // optString returns text, and the numbers are parsed only for
                                    // the guess total below.
                                    String inv_sum = json.optString("inv_sum");
                                    String guess_sum = json.optString("guess_sum");
                                    String sl_sum = json.optString("sl_sum");
                                    String sl_guess_sum = json.optString("sl_guess_sum");

                                    tv_good_num.setText(inv_sum);
                                    tv_star_num.setText(sl_sum);
                                    // Adds the two guess sums and keeps two decimals. For example,
                                    // "12.5" and "3.25" give 15.75, shown as "15.75". If either
                                    // value does not parse, NumberFormatException skips to the
                                    // catch block after the first two counts are already set, so
                                    // only this total keeps its old text.
                                    String total = String.format("%.2f", Double.parseDouble(guess_sum) + Double.parseDouble(sl_guess_sum));
                                    tv_guess_num.setText(total);
                                    break;
                                default:
                                    MakeToast.showToast(getActivity().getApplicationContext(), jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 新建一个PopupWindows
     */
    public void popupWindow() {
        // Built once from init; the fragment keeps the popup, its grid and ll_popup, and onClick
        // and matchCategory use them later.
        pop = new PopupWindow(getActivity());
        View popView = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) popView.findViewById(R.id.ll_popup);
        gv_type = (NoScrollGridView) popView.findViewById(R.id.gv_type);
        categoryAdapter = new CategoryAdapter(getActivity(), list);
        gv_type.setAdapter(categoryAdapter);

        //设置弹出窗中的视图宽高
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置背景图片，可点击，点击其余区域关闭弹窗
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        RelativeLayout parent = (RelativeLayout) popView.findViewById(R.id.parent);
        // The popup fills the screen, so taps on the root layout dismiss it. The slide-in
        // animation is cleared so the next opening starts it fresh.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();//关闭弹窗
                ll_popup.clearAnimation();
            }
        });
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                // The position indexes list, which is the same list categoryAdapter shows, so the
                // picked cell maps to its MatchCategory.
                category = list.get(position).getId();
                tv_title.setText(list.get(position).getName() + "竞猜∨");
                // Changing category restarts paging: page 1 and empty lists, so matches from the
                // old category are not mixed in.
                matchList.clear();
                typeList.clear();
                getAllMatches(page, category);
                pop.dismiss();//关闭弹窗
            }
        });
    }

    /**
     * 所有赛事类目
     */
    private void matchCategory() {
        OkHttpUtils.get().url("http://www.app-host.example/api/match/getMatchCategory").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 200:
                            JSONArray jsonArray = new JSONArray(jsonObject.optString("category"));
                            // Appends to the list that onClick has just cleared; a second tap
                            // before this reply arrives can still add a batch twice.
                            list.addAll(JsonPaser.parseMatchCategory(jsonArray));
                            break;
                        default:
                            MakeToast.showToast(getActivity().getApplicationContext(), jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after an error status or a parse failure, so the grid always reflects
                // the current list.
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getMyinfo(int userid, String token) {
        OkHttpUtils.get().url("http://www.app-host.example/api/user/userinfo").addParams("userid", "" + userid).addParams("token", token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            switch (status) {
                                case 200:
                                    JSONObject json = new JSONObject(jsonObject.optString("data"));
                                    // Only the avatar URL is read from the profile. Later
                                    // "changeHead" events replace this image through changeHead.
                                    Glide.with(getActivity()).load(json.optString("avatar185")).crossFade().into(iv_slidemenu);
                                    break;
                                default:
                                    MakeToast.showToast(getActivity().getApplicationContext(), jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reads the platform Fragment class's private child-fragment-manager field and sets it
            // to null on this instance after detaching, so any later use of child fragments starts
            // from a new manager.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the field is absent or cannot be set, the checked exception is rethrown as
            // unchecked, which makes detach fail rather than go on silently.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
