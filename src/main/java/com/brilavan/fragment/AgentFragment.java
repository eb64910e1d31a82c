/*
 * Shows an agent dashboard: a header with the invite code, counts, rebate total and an
 * income-claim button, plus a two-page ViewPager. The left page lists invited users and weekly
 * records, and the right page lists two grant histories. Every server call is a POST that carries
 * the saved user_id and token (promoInfo omits the token), and GsonUtils maps the JSON answer to a
 * bean. Each paged list keeps its own page counter, backing list, adapter and refresh layout, and
 * clRefreshLayoutType decides which pair of lists a pull-to-refresh reloads. Rewarding a user runs
 * onRewardClick, then DialogOnClickListener and dialogConfirm, then dialog2 and finally grant, all
 * sharing dialog fields and sum. A popup menu leads to QR sharing, a scanner whose last six
 * characters become a promo code for joining an agent, a share page, and an inviter lookup.
 */
package com.brilavan.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.tallera.utils.gson.GsonUtils;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilavan.adapter.LvAwardHistoryAdapter;
import com.brilavan.adapter.LvAwardHistoryAdapter2;
import com.brilavan.adapter.RvPlanetsAdapter;
import com.brilavan.adapter.RvWeekAdapter;
import com.brilavan.bean.AgentInfoBean;
import com.brilavan.bean.GetAgentPromoterBean;
import com.brilavan.bean.GetAgentRecordBean;
import com.brilavan.bean.GetAgentUserBean;
import com.brilavan.bean.GrantHistoryBean;
import com.brilavan.bean.GrantedHistoryBean;
import com.brilavan.bean.MessageBean;
import com.brilavan.bean.PromoInfoBean;
import com.brilavan.brilavan.CreateQrCodeActivity;
import com.brilavan.brilavan.PartyWebActivity;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.UserIncomeDetailsActivity;
import com.brilavan.brilavan.WebActivity;
import com.brilavan.brilavan.google.zxing.activity.CaptureActivity;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;
import com.brilavan.utils.TestPopupWindow;
import com.brilavan.view.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * Fragment for the agent screen. It acts as the click listener for its own header, both pager
 * pages and the popup items, and as the focus listener for the reward dialog's amount box. onClick
 * and onFocusChange therefore dispatch on view IDs taken from several separately inflated layouts.
 */
@SuppressLint("NewApi")
public class AgentFragment extends Fragment implements View.OnClickListener
        , View.OnFocusChangeListener {
    /**
     * Set in init from the host activity. It inflates the two pager pages and the join-agent
     * dialog in dialogShow.
     */
    private LayoutInflater mInflater;

    private RefreshLayout clRefreshLayout;
    /**
     * Refresh group for the outer pull-to-refresh. The user and week toggles set 0 and 1, the out
     * and come toggles set 2 and 3, and the tab handlers reset it to 0 or 2. onRefresh only tells
     * 0–1 apart from 2–3, so both lists of the current page are reloaded.
     */
    private int clRefreshLayoutType = 0;
    private RelativeLayout btnLeftTab, btnRightTab;
    private LinearLayout btn_hint, popMyCode, popScan, popShareRegister, popMyInviter;
    private TextView tvLeftTab, tvRightTab, inviteCode, plateNum, starNum, rebateSum,
            userSelect, weekSelect, outSelect, comeSelect;
    private View lineLeftTab, lineRightTab, editLine;
    private ImageView iv_add, imgClose;
    private ViewPager vp;
    /**
     * The two pager pages in display order. The PagerAdapter reads its size and views, so the left
     * page must stay at index 0 to match onPageSelected and the tab buttons.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * The reward dialog currently open. Each onRewardClick replaces it, and DialogOnClickListener
     * and dialogConfirm dismiss whichever instance is current.
     */
    private Dialog dialog;
    /**
     * These point into the most recently inflated reward dialog. They stay null until the first
     * reward click, so initDialogCheckBox, onFocusChange, hideSoftInputFromWindow and
     * dialogConfirm may only run while such a dialog exists.
     */
    private CheckBox checkBox10, checkBox30, checkBox50, checkBox70;
    private Button btnClose, BtnConfirm;
    private EditText dialogEdit;

    /**
     * A single builder from NiftyDialogBuilder.getInstance, created in init. dialogShow reuses it,
     * and the addAgent callbacks dismiss it.
     */
    private NiftyDialogBuilder dialogBuilder;
    /**
     * The scanned inviter's avatar and name. promoInfo fills them just before dialogShow reads
     * them.
     */
    private String icon;
    private String nickname;
    private TestPopupWindow mWindow;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * The six-character code cut from a scan result in onActivityResult. The yes button in
     * dialogShow sends it to addAgent.
     */
    private String promo;
    /**
     * Entry animation for the join dialog. onActivityResult sets it before promoInfo, and
     * dialogShow reads it.
     */
    private Effectstype effect;
    /**
     * The "user_id" preferences file. It supplies user_id and token for every request, and head
     * and nickname for the QR-code screen.
     */
    private SharedPreferences preferences;
    /**
     * Defaults to -1 when no user is stored, and token defaults to null. Both are still sent as
     * request parameters.
     */
    private int userId;
    private String token;
    /**
     * Rounded total of the selected user's two rebates. onRewardClick writes it, and dialogConfirm
     * reads it to price the preset percentages.
     */
    private double sum;
    /**
     * The claim button and its "already claimed" replacement view. getAgentInfo and
     * getLastWeekReceiveRebate switch between them.
     */
    private LinearLayout unselectetGetIncome, llGetncome;
    private TextView tvGetIncome;
    /**
     * Progress dialog for the income claim. The ll_get_income click creates it, and both callbacks
     * of getLastWeekReceiveRebate dismiss it.
     */
    private SweetAlertDialog sd;
    /**
     * Progress dialog for a reward. The confirm button in dialog2 creates it, and the grant
     * callbacks dismiss it. It stays null until the first reward is confirmed.
     */
    private SweetAlertDialog sdAward;

    private RecyclerView rvPlanets;
    /**
     * This field and planetsRefreshLayout hold the same view under two types. This one is used for
     * visibility switching, the other for load-more control.
     */
    private SmartRefreshLayout planetsSmartRefreshLayout;
    private RefreshLayout planetsRefreshLayout;
    private RvPlanetsAdapter rvPlanetsAdapter;
    private RvWeekAdapter rvWeekAdapter;
    /**
     * Backing list shared with RvPlanetsAdapter. getAgentUser appends to it and onRefresh clears
     * it. Positions reported by the adapter callbacks index into it.
     */
    List<GetAgentUserBean.DataBean> listPlanets = new ArrayList<>();
    /**
     * One-based page of the user list. It is raised before each load-more and lowered again when a
     * fetch fails, so the next attempt asks for the same page.
     */
    private int planetsPageNum = 1;
    private RecyclerView rvWeek;
    List<GetAgentRecordBean.DataBean> listWeek = new ArrayList<>();
    private SmartRefreshLayout weekSmartRefreshLayout;
    private RefreshLayout weekRefreshLayout;
    private int weekPageNum = 1;
    /**
     * The user's own invite code. It is assigned only when getAgentInfo gets status 200, so it is
     * null in the QR-code intent before that succeeds.
     */
    private String myPromo;
    private LvAwardHistoryAdapter lvAwardHistoryAdapter;
    private LvAwardHistoryAdapter2 lvAwardHistoryAdapter2;
    /**
     * Filled by grantHistory, while awardHistoryList2 is filled by grantedHistory. Each is shared
     * with its adapter by reference.
     */
    List<GrantHistoryBean.DataBean> awardHistoryList = new ArrayList<>();
    List<GrantedHistoryBean.DataBean> awardHistoryList2 = new ArrayList<>();
    private int myAwardPageNum = 1;
    private int awardMinePageNum = 1;
    private RecyclerView myAwardRv;
    private RecyclerView awardMineRv;
    private SmartRefreshLayout myAwardSmartRefreshLayout;
    private RefreshLayout myAwardRefreshLayout;
    private SmartRefreshLayout awardMineSmartRefreshLayout;
    private RefreshLayout awardMineRefreshLayout;

    /**
     * Two fixed decimals, for example 2.0 becomes "2.00". The same format builds both the checkbox
     * labels and the amounts sent to dialog2, so the label and the sent amount always agree.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Registers with EventBus before init builds the views, and onDestroy unregisters. init also
     * starts the first fetch of the header and all four lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent, container, false);
        EventBus.getDefault().register(this);
        init(view);

        return view;
    }

    /**
     * Reads the stored credentials first, because getAgentInfo, called further down, and the
     * fetches started by initPlanets and initAwardHistory all send userId and token. The refresh
     * listener set here refers to adapters and layouts that those two init calls create, so they
     * must stay in this method.
     */
    private void init(View view) {
        // Preferences are loaded once per fragment instance; a recreated view reuses them.
        if (preferences == null) {
            preferences = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        mInflater = LayoutInflater.from(getActivity());
        clRefreshLayout = view.findViewById(R.id.cl_refreshLayout);
        btn_hint = view.findViewById(R.id.btn_hint);
        btnLeftTab = view.findViewById(R.id.btn_left_tab);
        btnRightTab = view.findViewById(R.id.btn_right_tab);
        btnLeftTab.setOnClickListener(this);
        btnRightTab.setOnClickListener(this);
        tvLeftTab = view.findViewById(R.id.tv_left_tab);
        tvRightTab = view.findViewById(R.id.tv_right_tab);
        lineLeftTab = view.findViewById(R.id.line_left_tab);
        lineRightTab = view.findViewById(R.id.line_right_tab);
        vp = view.findViewById(R.id.vp_agent);
        iv_add = view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);

        // Always reloads the header. It then resets both lists of the current page, not just the
        // visible one. For example, with the week list showing (type 1), the user list is also
        // cleared and fetched again from page 1.
        clRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getAgentInfo();

                if (clRefreshLayoutType == 0 || clRefreshLayoutType == 1) {
                    // The list is cleared and the adapter notified before the fetch, so old rows
                    // vanish and page 1 appends to an empty list. The page counter must be reset
                    // before the fetch reads it, and load-more is re-enabled because an earlier
                    // short page may have turned it off.
                    listPlanets.clear();
                    rvPlanetsAdapter.notifyDataSetChanged();
                    planetsRefreshLayout.setEnableLoadMore(true);
                    planetsPageNum = 1;
                    getAgentUser();

                    weekPageNum = 1;
                    listWeek.clear();
                    rvWeekAdapter.notifyDataSetChanged();
                    weekRefreshLayout.setEnableLoadMore(true);
                    getAgentRecord();
                } else if (clRefreshLayoutType == 2 || clRefreshLayoutType == 3) {
                    myAwardPageNum = 1;
                    awardHistoryList.clear();
                    lvAwardHistoryAdapter.notifyDataSetChanged();
                    myAwardRefreshLayout.setEnableLoadMore(true);
                    grantHistory();

                    awardMinePageNum = 1;
                    awardHistoryList2.clear();
                    lvAwardHistoryAdapter2.notifyDataSetChanged();
                    awardMineRefreshLayout.setEnableLoadMore(true);
                    grantedHistory();

                }
            }
        });

        inviteCode = view.findViewById(R.id.invite_code);
        plateNum = view.findViewById(R.id.plate_num);
        starNum = view.findViewById(R.id.star_num);
        rebateSum = view.findViewById(R.id.rebate_sum);
        llGetncome = view.findViewById(R.id.ll_get_income);
        // Disabled until getAgentInfo reports status 0.
        llGetncome.setEnabled(false);
        llGetncome.setOnClickListener(this);
        unselectetGetIncome = view.findViewById(R.id.unselect_get_income);
        tvGetIncome = view.findViewById(R.id.tv_get_income);
        getAgentInfo();

        // The popup content is measured up front, so the iv_add click can use its measured width
        // as a negative x offset before the popup has ever been shown.
        mWindow = new TestPopupWindow(getActivity());
        View contentView = mWindow.getContentView();
        contentView.measure(makeDropDownMeasureSpec(mWindow.getWidth()),
                makeDropDownMeasureSpec(mWindow.getHeight()));
        popMyCode = contentView.findViewById(R.id.pop_my_code);
        popScan = contentView.findViewById(R.id.pop_scan);
        popShareRegister = contentView.findViewById(R.id.pop_share_register);
        popMyInviter = contentView.findViewById(R.id.pop_my_inviter);
        popMyCode.setOnClickListener(this);
        popScan.setOnClickListener(this);
        btn_hint.setOnClickListener(this);
        popShareRegister.setOnClickListener(this);
        popMyInviter.setOnClickListener(this);

        // Both pages are inflated without a parent, and the PagerAdapter attaches them later. Each
        // init call also starts the first page fetch of its two lists.
        View left, reght;
        left = mInflater.inflate(R.layout.planets_fragment, null);
        initPlanets(left);

        reght = mInflater.inflate(R.layout.award_fragment, null);
        initAwardHistory(reght);

        // Serves the two fixed views instead of creating new ones. destroyItem detaches a view and
        // instantiateItem attaches the same object again, so isViewFromObject can compare by
        // identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };

        pages.add(left);
        pages.add(reght);
        vp.setAdapter(pagerAdapter);
        // Keeps the tab header in step when the user swipes between pages, by running the same
        // styling as the tab buttons.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        onClickLeft();
                        break;
                    case 1:
                        onClickRight();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs once after the first layout and removes itself so later layout passes do not repeat
        // it. Switching to page 1 and back makes the pager report page 0 as selected, which runs
        // onClickLeft, colours the left tab and sets the refresh group to 0.
        ViewTreeObserver vto = vp.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                vp.setCurrentItem(1);
                vp.setCurrentItem(0);
            }
        });
    }

    /**
     * Highlights the left tab and sets the refresh group to the left page. It does not change
     * which of the user or week lists is visible.
     */
    private void onClickLeft() {
        clRefreshLayoutType = 0;
        tvLeftTab.setTextColor(Color.parseColor("#ff8600"));
        tvRightTab.setTextColor(Color.parseColor("#333333"));
        lineLeftTab.setVisibility(View.VISIBLE);
        lineRightTab.setVisibility(View.GONE);
    }

    /**
     * Mirror of onClickLeft for the right page. The refresh group becomes 2 whichever of the out
     * or come lists is visible, which onRefresh treats the same as 3.
     */
    private void onClickRight() {
        clRefreshLayoutType = 2;
        tvLeftTab.setTextColor(Color.parseColor("#333333"));
        tvRightTab.setTextColor(Color.parseColor("#ff8600"));
        lineLeftTab.setVisibility(View.GONE);
        lineRightTab.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the user and week toggles and sets up the two paged lists of the left page, each with
     * its own load-more listener, adapter and first fetch.
     */
    private void initPlanets(View left) {
        userSelect = left.findViewById(R.id.user_select);
        weekSelect = left.findViewById(R.id.week_select);
        userSelect.setOnClickListener(this);
        weekSelect.setOnClickListener(this);
        rvPlanets = left.findViewById(R.id.rv_planets);
        rvWeek = left.findViewById(R.id.rv_week);
        planetsSmartRefreshLayout = left.findViewById(R.id.planets_refreshLayout);
        planetsRefreshLayout = left.findViewById(R.id.planets_refreshLayout);
        // Raises the page before fetching. The failure paths of getAgentUser lower it again.
        planetsRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                planetsPageNum++;
                getAgentUser();
            }
        });
        rvPlanets.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPlanetsAdapter = new RvPlanetsAdapter(getActivity(), listPlanets);
        rvPlanets.setAdapter(rvPlanetsAdapter);

        // Both callbacks get an adapter position and look the user up in listPlanets.
        rvPlanetsAdapter.setOnItemClick(new RvPlanetsAdapter.OnItemClick() {
            @Override
            public void onRewardClick(int position) {
                // Each click inflates a fresh reward dialog and points the shared fields at its
                // controls. Any earlier dialog's controls are no longer reachable through those
                // fields.
                View dialogView = View.inflate(getActivity(), R.layout.dialog_reward, null);
                imgClose = dialogView.findViewById(R.id.dialog_close);
                btnClose = dialogView.findViewById(R.id.dialog_close2);
                checkBox10 = dialogView.findViewById(R.id.check_box_10);
                checkBox30 = dialogView.findViewById(R.id.check_box_30);
                checkBox50 = dialogView.findViewById(R.id.check_box_50);
                checkBox70 = dialogView.findViewById(R.id.check_box_70);
                dialogEdit = dialogView.findViewById(R.id.dialog_edit);
                editLine = dialogView.findViewById(R.id.edit_line);
                BtnConfirm = dialogView.findViewById(R.id.dialog_confirm);

                // The two rebates are added as doubles and rounded to two places, half up. For
                // example, 12.5 + 7.5 gives 20.00, so the labels read 2.00, 6.00, 10.00 and 14.00.
                GetAgentUserBean.DataBean dataBean = listPlanets.get(position);
// 收益相加
                sum = new BigDecimal(dataBean.getGuess_rebate() + dataBean.getGet_rebate())
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Only sum is cast to float; the product is computed as a double and then
                // formatted by df. dialogConfirm repeats the same expression, so the amount sent
                // matches this label.
                checkBox10.setText("10%(" + df.format((float) sum * 0.1) + "星运币)");
                checkBox30.setText("30%(" + df.format((float) sum * 0.3) + "星运币)");
                checkBox50.setText("50%(" + df.format((float) sum * 0.5) + "星运币)");
                checkBox70.setText("70%(" + df.format((float) sum * 0.7) + "星运币)");

                // Every control gets a listener carrying the same position, so the confirm button
                // knows which user to reward.
                imgClose.setOnClickListener(new DialogOnClickListener(position));
                btnClose.setOnClickListener(new DialogOnClickListener(position));
                checkBox10.setOnClickListener(new DialogOnClickListener(position));
                checkBox30.setOnClickListener(new DialogOnClickListener(position));
                checkBox50.setOnClickListener(new DialogOnClickListener(position));
                checkBox70.setOnClickListener(new DialogOnClickListener(position));
                // The fragment itself handles focus, clearing the checkboxes when the amount box
                // gains focus.
                dialogEdit.setOnFocusChangeListener(AgentFragment.this);
                BtnConfirm.setOnClickListener(new DialogOnClickListener(position));

                dialogEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Keeps at most two digits after the dot. For "12.345" the dot is at index
                        // 2 and 6 - 1 - 2 = 3 digits follow, so the text is cut to "12.34" and the
                        // cursor moved to the end. setText fires this callback again, and the
                        // shortened text passes unchanged.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                dialogEdit.setText(s);
                                dialogEdit.setSelection(s.length());
                            }
                        }
                        // A lone "." becomes "0." with the cursor after the dot at index 2.
                        // substring(0) is the whole trimmed text.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            dialogEdit.setText(s);
                            dialogEdit.setSelection(2);
                        }

                        // A leading zero may only be followed by a dot. "05" is cut back to "0",
                        // while "0.5" is left alone.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                dialogEdit.setText(s.subSequence(0, 1));
                                dialogEdit.setSelection(1);
                                return;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The dialog is not cancelable, so only the close controls and a successful
                // confirm dismiss it. The content is set after show, and the window is then sized
                // to wrap its content.
                dialog = new Dialog(getActivity());
                dialog.setCancelable(false);
                dialog.show();
                dialog.setContentView(dialogView);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onIncomeClick(int position) {
                // Passes the selected user's id as a string extra to the income-details screen.
                Intent intent = new Intent(getActivity(), UserIncomeDetailsActivity.class);
                intent.putExtra("search_user_id", "" + listPlanets.get(position).getUser_id());
                startActivity(intent);
            }
        });
        // Loads the first page of invited users during setup.
        getAgentUser();

        // As with the planets pair, both fields refer to the same week-list view.
        weekSmartRefreshLayout = left.findViewById(R.id.week_refreshLayout);
        weekRefreshLayout = left.findViewById(R.id.week_refreshLayout);
        weekRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                weekPageNum++;
                getAgentRecord();
            }
        });
        rvWeek.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvWeekAdapter = new RvWeekAdapter(getActivity(), listWeek);
        rvWeek.setAdapter(rvWeekAdapter);
        // Loads the first page of weekly records during setup.
        getAgentRecord();
    }

    /**
     * One dispatcher for the header tabs, claim button, help button, popup items and the four list
     * toggles. The IDs come from the fragment layout, the popup content and both pager pages.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add: {
                // Shifts the popup left by its own measured width, then anchors it at the END edge
                // of iv_add.
                int offsetX = -mWindow.getContentView().getMeasuredWidth();
                int offsetY = 0;
                mWindow.showAsDropDown(iv_add, offsetX, offsetY, Gravity.END);
            }
            break;
            // Shows the grantHistory list and hides the grantedHistory list. Both stay loaded, so
            // toggling only switches visibility and the refresh group.
            case R.id.out_select:
                clRefreshLayoutType = 2;
                outSelect.setTextColor(getActivity().getResources().getColor(R.color.white));
                comeSelect.setTextColor(getActivity().getResources().getColor(R.color.main_button_grey));
                outSelect.setBackground(getResources().getDrawable(R.drawable.text_shape_radius));
                comeSelect.setBackground(null);
                myAwardSmartRefreshLayout.setVisibility(View.VISIBLE);
                awardMineSmartRefreshLayout.setVisibility(View.GONE);
                break;
            case R.id.come_select:
                clRefreshLayoutType = 3;
                comeSelect.setTextColor(getActivity().getResources().getColor(R.color.white));
                outSelect.setTextColor(getActivity().getResources().getColor(R.color.main_button_grey));
                comeSelect.setBackground(getResources().getDrawable(R.drawable.text_shape_radius));
                outSelect.setBackground(null);
                awardMineSmartRefreshLayout.setVisibility(View.VISIBLE);
                myAwardSmartRefreshLayout.setVisibility(View.GONE);
                break;
            // Opens the agent instructions page in WebActivity with a fixed title.
            case R.id.btn_hint:
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", "http://www.app-server.example/api/terms/galaxy")
                        .putExtra("title", "代理说明"));
                break;
            // The progress dialog cannot be cancelled by the user; only a callback of
            // getLastWeekReceiveRebate closes it.
            case R.id.ll_get_income:
                sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("领取收益中...");
                sd.show();
                sd.setCancelable(false);
                getLastWeekReceiveRebate();
                break;
            // Tapping the tab that is already selected makes the pager report no new selection, so
            // the explicit onClickLeft call still applies the styling.
            case R.id.btn_left_tab:
                vp.setCurrentItem(0);
                onClickLeft();
                break;
            case R.id.btn_right_tab:
                vp.setCurrentItem(1);
                onClickRight();
                break;
            // Shows the user list and hides the week list. Both lists keep their loaded rows.
            case R.id.user_select:
                clRefreshLayoutType = 0;
                userSelect.setTextColor(getActivity().getResources().getColor(R.color.white));
                weekSelect.setTextColor(getActivity().getResources().getColor(R.color.main_button_grey));
                userSelect.setBackground(getResources().getDrawable(R.drawable.text_shape_radius));
                weekSelect.setBackground(null);
                planetsSmartRefreshLayout.setVisibility(View.VISIBLE);
                weekSmartRefreshLayout.setVisibility(View.GONE);
                break;
            case R.id.week_select:
                clRefreshLayoutType = 1;
                weekSelect.setTextColor(getActivity().getResources().getColor(R.color.white));
                userSelect.setTextColor(getActivity().getResources().getColor(R.color.main_button_grey));
                weekSelect.setBackground(getResources().getDrawable(R.drawable.text_shape_radius));
                userSelect.setBackground(null);
                weekSmartRefreshLayout.setVisibility(View.VISIBLE);
                planetsSmartRefreshLayout.setVisibility(View.GONE);
                break;
            // Passes the stored avatar and nickname plus myPromo, along with fixed share texts, to
            // the QR-code screen, then closes the popup.
            case R.id.pop_my_code:
                startActivity(new Intent(getActivity(), CreateQrCodeActivity.class)
                        .putExtra("icon", preferences.getString("head", null))
                        .putExtra("nickname", preferences.getString("nickname", null))
                        .putExtra("myPromo", myPromo)
                        .putExtra("skip_url", "http://www.app-server.example/api/user/promote?")
                        .putExtra("share_url", "http://www.app-server.example/api/user/promote?")
                        .putExtra("title", "分享注册")
                        .putExtra("content", "夏日狂欢，集卡赢大奖，来星运奖品领不停！")
                        .putExtra("index", 1));
                mWindow.dismiss();
                break;
            // May only request the camera permission, in which case no scanner opens; the popup
            // closes either way.
            case R.id.pop_scan:
                startQrCode();
                mWindow.dismiss();
                break;
            // Opens the share-register page with the same share texts as the QR-code item, but
            // without user details.
            case R.id.pop_share_register:
                startActivity(new Intent(getActivity(), PartyWebActivity.class)
                        .putExtra("skip_url", "http://www.app-server.example/api/user/promote?")
                        .putExtra("share_url", "http://www.app-server.example/api/user/promote?")
                        .putExtra("title", "分享注册")
                        .putExtra("content", "夏日狂欢，集卡赢大奖，来星运奖品领不停！")
                        .putExtra("index", 1));
                mWindow.dismiss();
                break;
            // Starts the inviter lookup, whose callback opens one of two dialogs.
            case R.id.pop_my_inviter:
                getAgentPromoter();
                mWindow.dismiss();
                break;
        }
    }

    /**
     * Click handler for the reward dialog's controls, bound to one row position. Only the confirm
     * case uses that position.
     */
    class DialogOnClickListener implements View.OnClickListener {
        private int position;

        public DialogOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closing also runs hideSoftInputFromWindow, which empties the typed amount.
                case R.id.dialog_close:
                case R.id.dialog_close2:
                    dialog.dismiss();
                    hideSoftInputFromWindow();
                    break;
                // Every preset click first clears all boxes, then hides the keyboard and empties
                // the amount box, and only then checks the clicked box. This keeps one choice at a
                // time: for example, typing 3.5 and then tapping 30% leaves only 30% selected.
                case R.id.check_box_10:
                    initDialogCheckBox();
                    hideSoftInputFromWindow();
                    checkBox10.setChecked(true);
                    checkBox10.setTextColor(getResources().getColor(R.color.yellow_5));
                    break;
                case R.id.check_box_30:
                    initDialogCheckBox();
                    hideSoftInputFromWindow();
                    checkBox30.setChecked(true);
                    checkBox30.setTextColor(getResources().getColor(R.color.yellow_5));
                    break;
                case R.id.check_box_70:
                    initDialogCheckBox();
                    hideSoftInputFromWindow();
                    checkBox70.setChecked(true);
                    checkBox70.setTextColor(getResources().getColor(R.color.yellow_5));
                    break;
                case R.id.check_box_50:
                    initDialogCheckBox();
                    hideSoftInputFromWindow();
                    checkBox50.setChecked(true);
                    checkBox50.setTextColor(getResources().getColor(R.color.yellow_5));
                    break;
                // Reads the target user's id from listPlanets at click time, using the bound
                // position.
                case R.id.dialog_confirm:
                    dialogConfirm(listPlanets.get(position).getUser_id());
                    break;

            }
        }

    }

    // EditText焦点改变
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears every preset, so a typed amount replaces any box choice, and
        // highlights the underline again after initDialogCheckBox greyed it. Losing focus changes
        // nothing.
        if (hasFocus) {
            initDialogCheckBox();
            editLine.setBackgroundColor(getResources().getColor(R.color.yellow_5));
        }
    }

    // 隐藏键盘，edittext清焦点
    public void hideSoftInputFromWindow() {
        // The keyboard is hidden only when the input method is active, but focus and text are
        // always cleared. It runs on close, on each preset pick and after a typed amount is
        // confirmed.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(dialogEdit.getWindowToken(), 0);
        }
        dialogEdit.clearFocus();
        dialogEdit.setText("");
    }

    // 多选框置空
    public void initDialogCheckBox() {
        // Resets all four boxes to unchecked grey and greys the amount underline. Callers re-check
        // or re-highlight one item afterwards.
        checkBox10.setChecked(false);
        checkBox30.setChecked(false);
        checkBox50.setChecked(false);
        checkBox70.setChecked(false);
        checkBox10.setTextColor(getResources().getColor(R.color.main_tv_grey));
        checkBox30.setTextColor(getResources().getColor(R.color.main_tv_grey));
        checkBox50.setTextColor(getResources().getColor(R.color.main_tv_grey));
        checkBox70.setTextColor(getResources().getColor(R.color.main_tv_grey));
        editLine.setBackgroundColor(getResources().getColor(R.color.main_tv_grey));
    }

    private void dialogConfirm(int user_id) {
        // Checked in order 10, 30, 50, 70 and then the typed text, and the first match wins. For
        // example, with sum at 20.00 and 70% checked, dialog2 receives "14.00".
        if (checkBox10.isChecked()) {
            dialog2(df.format((float) sum * 0.1), user_id);
            dialog.dismiss();
        } else if (checkBox30.isChecked()) {
            dialog2(df.format((float) sum * 0.3), user_id);
            dialog.dismiss();
        } else if (checkBox50.isChecked()) {
            dialog2(df.format((float) sum * 0.5), user_id);
            dialog.dismiss();
        } else if (checkBox70.isChecked()) {
            dialog2(df.format((float) sum * 0.7), user_id);
            dialog.dismiss();
        } else if (!dialogEdit.getText().toString().trim().equals("")) {
            dialog2(dialogEdit.getText().toString().trim(), user_id);
            hideSoftInputFromWindow();
            dialog.dismiss();
        } else {
            // With no choice made, only a toast appears and the reward dialog stays open.
            Toast.makeText(getActivity().getApplicationContext(), "请选择或输入打赏金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second-step confirmation showing the amount. By the time it appears, dialogConfirm has
     * already dismissed the reward dialog, so cancelling here drops the reward entirely.
     */
    private void dialog2(final String brilaVanMoney, final int user_id) {
        View dialogView2 = View.inflate(getActivity(), R.layout.dialog_reward_confirm, null);
        TextView tvHint = dialogView2.findViewById(R.id.dialog2_tv_hint);
        Button btnClose = dialogView2.findViewById(R.id.dialog2_close);
        Button BtnConfirm = dialogView2.findViewById(R.id.dialog2_confirm);
        tvHint.setText("你确认打赏" + brilaVanMoney + "星运币吗？");

        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.setCancelable(false);
        dialog2.show();
        dialog2.setContentView(dialogView2);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        BtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field so the grant callbacks can dismiss it. The progress dialog is
                // shown before the request is sent.
                sdAward = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("正在打赏...");
                sdAward.show();
                sdAward.setCancelable(false);
                grant(brilaVanMoney, user_id);
                dialog2.dismiss();
            }
        });
    }

    /**
     * Turns a popup LayoutParams width or height into a MeasureSpec. WRAP_CONTENT maps to
     * UNSPECIFIED, letting the content pick its size; any other value, for example 300, maps to
     * EXACTLY 300.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Right-page counterpart of initPlanets: it wires the out and come toggles, sets up both
     * grant-history lists and fetches the first page of each.
     */
    private void initAwardHistory(View reght) {
        outSelect = reght.findViewById(R.id.out_select);
        comeSelect = reght.findViewById(R.id.come_select);
        outSelect.setOnClickListener(this);
        comeSelect.setOnClickListener(this);

        myAwardSmartRefreshLayout = reght.findViewById(R.id.my_award_refreshLayout);
        myAwardRefreshLayout = reght.findViewById(R.id.my_award_refreshLayout);
        // Raises the page before fetching, and grantHistory's failure paths lower it again.
        myAwardRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                myAwardPageNum++;
                grantHistory();
            }
        });
        myAwardRv = reght.findViewById(R.id.my_award_rv);
        lvAwardHistoryAdapter = new LvAwardHistoryAdapter(getActivity(), awardHistoryList);
        myAwardRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myAwardRv.setAdapter(lvAwardHistoryAdapter);
        grantHistory();

        awardMineSmartRefreshLayout = reght.findViewById(R.id.award_mine_refreshLayout);
        awardMineRefreshLayout = reght.findViewById(R.id.award_mine_refreshLayout);
        // This listener also calls finishLoadMore right after starting the request, so the footer
        // closes before the answer arrives. The grantedHistory callbacks call it again.
        awardMineRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                awardMinePageNum++;
                grantedHistory();
                awardMineRefreshLayout.finishLoadMore();
            }
        });
        awardMineRv = reght.findViewById(R.id.award_mine_rv);
        lvAwardHistoryAdapter2 = new LvAwardHistoryAdapter2(getActivity(), awardHistoryList2);
        awardMineRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        awardMineRv.setAdapter(lvAwardHistoryAdapter2);
        grantedHistory();
    }

    /**
     * Only status 200 updates the header; other statuses and network errors leave it unchanged.
     * The data status chooses the claim state: 0 enables the claim button, 1 shows the claimed
     * view and disables it, and any other value shows the no-income text, still disabled.
     */
    private void getAgentInfo() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/getAgentInfo")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        AgentInfoBean bean = GsonUtils.deserialize(response, AgentInfoBean.class);
                        switch (bean.getStatus()) {
                            case 200:
                                AgentInfoBean.DataBean data = bean.getData();
                                myPromo = data.getInvite_code();
                                inviteCode.setText(data.getInvite_code());
                                plateNum.setText(data.getPlate_num() + "");
                                starNum.setText(data.getStar_num() + "");
                                rebateSum.setText(data.getRebate_sum() + "");
                                if (data.getStatus() == 0) {
                                    tvGetIncome.setVisibility(View.VISIBLE);
                                    unselectetGetIncome.setVisibility(View.GONE);
                                    tvGetIncome.setText("一键领取收益");
                                    llGetncome.setEnabled(true);
                                } else if (data.getStatus() == 1) {
                                    unselectetGetIncome.setVisibility(View.VISIBLE);
                                    tvGetIncome.setVisibility(View.GONE);
                                    llGetncome.setEnabled(false);
                                } else {
                                    tvGetIncome.setVisibility(View.VISIBLE);
                                    unselectetGetIncome.setVisibility(View.GONE);
                                    tvGetIncome.setText("暂无收益");
                                    llGetncome.setEnabled(false);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Any response, whatever its status, shows the server message and switches to the claimed
     * view. A network error only closes the progress dialog, so the button stays enabled for a
     * retry.
     */
    private void getLastWeekReceiveRebate() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/receiveRebate")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        AgentInfoBean bean = GsonUtils.deserialize(response, AgentInfoBean.class);
                        Toast.makeText(getActivity().getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        unselectetGetIncome.setVisibility(View.VISIBLE);
                        tvGetIncome.setVisibility(View.GONE);
                        llGetncome.setEnabled(false);
                        sd.dismiss();
                    }
                });
    }

    /**
     * Fetches one page of 20 invited users and appends it. A page with fewer than 20 rows turns
     * load-more off; for example, with 45 users, page 3 returns 5 rows and ends paging. An empty
     * page after page 1 toasts and turns load-more off, while an empty first page stays silent.
     */
    private void getAgentUser() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/getAgentUser")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("pagenum", planetsPageNum + "")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Lowers the page so the next attempt repeats it. For example, failing
                        // page 3 goes back to 2 and the next load-more asks for 3 again. A failed
                        // refresh leaves 0, so the next load-more asks for page 1. Both spinners
                        // are finished because either a refresh or a load-more may have started
                        // this call.
                        planetsPageNum--;
                        planetsRefreshLayout.finishLoadMore();
                        clRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        GetAgentUserBean bean = GsonUtils.deserialize(response, GetAgentUserBean.class);
                        switch (bean.getStatus()) {
                            case 200:
                                List<GetAgentUserBean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    listPlanets.addAll(data);
                                    rvPlanetsAdapter.notifyDataSetChanged();
                                    if (data.size() < 20) {
                                        planetsRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (planetsPageNum != 1) {
                                        Toast.makeText(getActivity().getApplicationContext(), "没有更多信息了", Toast.LENGTH_SHORT).show();
                                        planetsRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                planetsRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                break;
                            default:
                                // A non-200 status is handled like a network error, plus a failure
                                // toast.
                                planetsPageNum--;
                                planetsRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                MakeToast.showToast(getActivity(), "查询失败");
                                break;

                        }
                    }
                });
    }

    /**
     * Same paging rules as getAgentUser, applied to the weekly record list with weekPageNum.
     */
    private void getAgentRecord() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/getAgentRecord")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("pagenum", weekPageNum + "")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        weekPageNum--;
                        weekRefreshLayout.finishLoadMore();
                        clRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        GetAgentRecordBean bean = GsonUtils.deserialize(response, GetAgentRecordBean.class);
                        switch (bean.getStatus()) {
                            case 200:
                                List<GetAgentRecordBean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    listWeek.addAll(data);
                                    rvWeekAdapter.notifyDataSetChanged();
                                    if (data.size() < 20) {
                                        weekRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (weekPageNum != 1) {
                                        Toast.makeText(getActivity().getApplicationContext(), "没有更多信息了", Toast.LENGTH_SHORT).show();
                                        weekRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                weekRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                break;
                            default:
                                weekPageNum--;
                                weekRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                MakeToast.showToast(getActivity(), "查询失败");
                                break;

                        }
                    }
                });
    }

    /**
     * Same paging rules as getAgentUser, applied to the grantHistory list. grant also calls it to
     * reload from page 1 after a reward.
     */
    private void grantHistory() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/grantHistory")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("pagenum", myAwardPageNum + "")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        myAwardPageNum--;
                        myAwardRefreshLayout.finishLoadMore();
                        clRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        GrantHistoryBean bean = GsonUtils.deserialize(response, GrantHistoryBean.class);
                        switch (bean.getStatus()) {
                            case 200:
                                List<GrantHistoryBean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    awardHistoryList.addAll(data);
                                    lvAwardHistoryAdapter.notifyDataSetChanged();
                                    if (data.size() < 20) {
                                        myAwardRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (myAwardPageNum != 1) {
                                        Toast.makeText(getActivity().getApplicationContext(), "没有更多信息了", Toast.LENGTH_SHORT).show();
                                        myAwardRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                myAwardRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                break;
                            default:
                                myAwardPageNum--;
                                myAwardRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                MakeToast.showToast(getActivity(), "查询失败");
                                break;

                        }
                    }
                });
    }

    /**
     * Same paging rules as getAgentUser, applied to the grantedHistory list with awardMinePageNum.
     */
    private void grantedHistory() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/grantedHistory")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("pagenum", awardMinePageNum + "")
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        awardMinePageNum--;
                        awardMineRefreshLayout.finishLoadMore();
                        clRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        GrantedHistoryBean bean = GsonUtils.deserialize(response, GrantedHistoryBean.class);
                        switch (bean.getStatus()) {
                            case 200:
                                List<GrantedHistoryBean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    awardHistoryList2.addAll(data);
                                    lvAwardHistoryAdapter2.notifyDataSetChanged();
                                    if (data.size() < 20) {
                                        awardMineRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    if (awardMinePageNum != 1) {
                                        Toast.makeText(getActivity().getApplicationContext(), "没有更多信息了", Toast.LENGTH_SHORT).show();
                                        awardMineRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                awardMineRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                break;
                            default:
                                awardMinePageNum--;
                                awardMineRefreshLayout.finishLoadMore();
                                clRefreshLayout.finishRefresh();
                                MakeToast.showToast(getActivity(), "查询失败");
                                break;

                        }
                    }
                });
    }

    /**
     * Sends the amount exactly as shown in the confirm dialog. Any response shows the server
     * message and reloads grantHistory from page 1. A network error only closes the progress
     * dialog and toasts, without reloading.
     */
    private void grant(final String brilaVanMoney, int to_user_id) {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/grant")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("to_user_id", to_user_id + "")
                .addParams("money", brilaVanMoney)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sdAward.dismiss();
                        Toast.makeText(getActivity().getApplicationContext(), "打赏异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        MessageBean bean = GsonUtils.deserialize(response, MessageBean.class);
                        Toast.makeText(getActivity().getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        sdAward.dismiss();
                        myAwardPageNum = 1;
                        awardHistoryList.clear();
                        lvAwardHistoryAdapter.notifyDataSetChanged();
                        myAwardRefreshLayout.setEnableLoadMore(true);
                        grantHistory();
                    }
                });
    }

    /**
     * The response status is not checked; agent_status in the data picks the dialog. 0 opens the
     * code-entry dialog with the registration time, 1 shows the existing inviter, and any other
     * value shows nothing.
     */
    private void getAgentPromoter() {
        OkHttpUtils.post().url("http://www.app-server.example/api/agent/getAgentPromoter")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(getActivity().getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        GetAgentPromoterBean bean = GsonUtils.deserialize(response, GetAgentPromoterBean.class);
                        switch (bean.getData().getAgent_status()) {
                            case 0:
                                dialogInviter2(bean.getData().getRegister_time());
                                break;
                            case 1:
                                dialogInviter(bean.getData().getPromoter());
                                break;
                        }
                    }
                });
    }

    /**
     * Shows the inviter's avatar and name. The signature text is replaced only when it is
     * non-empty, so otherwise the layout's own text stays. Either control closes the dialog.
     */
    private void dialogInviter(GetAgentPromoterBean.DataBean.PromoterBean promoter) {
        View inviterView = View.inflate(getActivity(), R.layout.dialog_my_inviter, null);
        ImageView imgClose = inviterView.findViewById(R.id.dialog_inviter_close);
        LinearLayout btnConfirm = inviterView.findViewById(R.id.inviter_know);
        CircleImageView inviterHead = inviterView.findViewById(R.id.inviter_head);
        TextView inviterName = inviterView.findViewById(R.id.inviter_name);
        TextView inviterSignature = inviterView.findViewById(R.id.inviter_signature);

        Glide.with(getActivity())
                .load(promoter.getAvatar())
                .into(inviterHead);
        inviterName.setText(promoter.getNickname());
        if (!promoter.getAutogragh().equals("")) {
            inviterSignature.setText(promoter.getAutogragh());
        }
        final Dialog inviterDialog = new Dialog(getActivity());
        inviterDialog.setCancelable(false);
        inviterDialog.show();
        inviterDialog.setContentView(inviterView);
        inviterDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviterDialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviterDialog.dismiss();
            }
        });
    }

    /**
     * Code-entry dialog with a countdown. The deadline is registerTime plus 604800, in the same
     * seconds unit as now, and the remaining difference goes to DateUtils.getTime. For example,
     * 100 seconds after registration, 604700 is passed.
     */
    private void dialogInviter2(int registerTime) {
        View inviterView2 = View.inflate(getActivity(), R.layout.dialog_my_inviter2, null);
        ImageView inviterClose2 = inviterView2.findViewById(R.id.dialog_inviter_close2);
        Button btnInviterClose = inviterView2.findViewById(R.id.btn_inviter_close);
        final EditText edidInviterCode = inviterView2.findViewById(R.id.inviter_invitation_code);
        Button btnInviterConfirm = inviterView2.findViewById(R.id.btn_inviter_confirm);
        TextView inviterTime = inviterView2.findViewById(R.id.inviter_time);
        int deadline = registerTime + 604800;
        // Current time in whole seconds since the epoch, narrowed to int to match registerTime.
        int now = (int) (new Date().getTime() / 1000);
        inviterTime.setText(DateUtils.getTime(deadline - now));

        final Dialog inviterDialog2 = new Dialog(getActivity());
        inviterDialog2.setCancelable(false);
        inviterDialog2.show();
        inviterDialog2.setContentView(inviterView2);
        inviterDialog2.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        inviterClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviterDialog2.dismiss();
            }
        });

        btnInviterClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviterDialog2.dismiss();
            }
        });

        // The trimmed code must be non-empty and exactly six characters long; "AB12C" is rejected
        // with a format toast. A valid code goes to addAgent and the dialog closes at once, and
        // the result arrives later as an alert.
        btnInviterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edidInviterCode.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "请输入邀请码", Toast.LENGTH_SHORT).show();
                } else if (edidInviterCode.getText().toString().trim().length() != 6) {
                    Toast.makeText(getActivity().getApplicationContext(), "邀请码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    addAgent(edidInviterCode.getText().toString().trim());
                    inviterDialog2.dismiss();
                }
            }
        });

    }

    /**
     * Pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the scanner only when the camera permission is already granted. Otherwise it requests
     * the permission under code 11003 and returns without scanning. Scan results come back under
     * code 11002.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 11002);
    }

    /**
     * Handles only the scanner result and ignores a null intent. The last six characters of the
     * scan become the promo code; for example, "XYZA1B2C3" gives "A1B2C3". Shorter results only
     * toast. The code is then looked up by promoInfo, which opens the join dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 11002:
                    Bundle bundle = data.getExtras();
                    String info = bundle.getString("qr_scan_result");
                    if (info.length() < 6) {
                        Toast.makeText(getActivity().getApplicationContext(), "邀请码格式不正确", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    promo = info.substring(info.length() - 6, info.length());
                    effect = Effectstype.Fall;
                    promoInfo(promo);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Join-agent confirmation built on the shared builder. It uses icon, nickname and effect set
     * before promoInfo called it. Touching outside does not close it. The yes button sends promo
     * to addAgent, and the builder is dismissed only when addAgent gets a response.
     */
    private void dialogShow() {
        View dialogView = mInflater.inflate(R.layout.dialog_agent, null);
        TextView tv_name = dialogView.findViewById(R.id.tv_name);
        CircleImageView civ_head = dialogView.findViewById(R.id.civ_head);
        Button btn_no = dialogView.findViewById(R.id.btn_no);
        Button btn_yes = dialogView.findViewById(R.id.btn_yes);
        Glide.with(getActivity()).load(icon).into(civ_head);
        tv_name.setText("是否愿意接受" + nickname + "的邀请？");

        dialogBuilder
                .withTitle(null)
                .isCancelableOnTouchOutside(false)
                .withDuration(700)
                .withEffect(effect)
                .setCustomView(dialogView, getContext())
                .show();
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAgent(promo);
            }
        });
    }

    /**
     * Joins the agent behind the given promo code; both dialogInviter2 and dialogShow call it. Any
     * response shows the server message as a success or warning alert, depending on status 200,
     * and dismisses the builder dialog. A network error only toasts.
     */
    private void addAgent(String promo) {
        OkHttpUtils.post().url("http://www.app-server.example/api/user/joinAgent")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("promo", promo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // sdAward is set only by the reward flow, so it may be null here.
                        if (sdAward != null) {
                            sdAward.dismiss();
                        }
                        Toast.makeText(getActivity().getApplicationContext(), "加入代理异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        MessageBean bean = GsonUtils.deserialize(response, MessageBean.class);
                        switch (bean.getStatus()) {
                            case 200:
                                SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(bean.getMessage());
                                sd.show();
                                sd.setCancelable(false);
                                dialogBuilder.dismiss();
                                break;
                            default:
                                SweetAlertDialog sd1 = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(bean.getMessage());
                                sd1.show();
                                sd1.setCancelable(false);
                                dialogBuilder.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Looks up the promo code's owner without sending a token. Only status 200 stores the avatar
     * and nickname and opens dialogShow; other statuses and errors show nothing.
     */
    private void promoInfo(String promo) {
        OkHttpUtils.post().url("http://www.app-server.example/api/user/getUserInfoByPromo")
                .addParams("promo", promo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        PromoInfoBean promoInfoBean = GsonUtils.deserialize(response, PromoInfoBean.class);
                        switch (promoInfoBean.getStatus()) {
                            case 200:
                                icon = promoInfoBean.getData().getAvatar();
                                nickname = promoInfoBean.getData().getNickname();
                                dialogShow();
                                break;
                        }
                    }
                });
    }
}
