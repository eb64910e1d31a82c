/*
 * Feeds an expandable list in which each group is one MyGuess wager and each group's single child
 * is a grid of that wager's GuessItemsInfo entries. gData and iData are parallel lists indexed by
 * group position, so iData must hold an inner list for every entry of gData or showing that
 * group's child throws. getGroupView fills the wager header, including a status-dependent label
 * and amount, and wires a view that opens GuessMatchActivity for the wager's plate. getChildView
 * gives the child GridView a fresh GoodsAdapter over the matching inner list.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.GuessItemsInfo;
import com.brilavan.bean.MyGuess;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.guess.GuessMatchActivity;
import com.brilavan.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class MyGuessAnimatedAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MyGuess> gData;
    private ArrayList<ArrayList<GuessItemsInfo>> iData;
    /**
     * Holds only the grid from the latest getChildView call; each call overwrites it.
     */
    private GridView gv_goods;

    public MyGuessAnimatedAdapter(ArrayList<MyGuess> gData,
                                  ArrayList<ArrayList<GuessItemsInfo>> iData,
                                  Context mContext) {

        super();
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    //获取分组的个数
    @Override
    public int getGroupCount() {
        return gData.size();
    }

    //获取指定分组中的子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child regardless of how many items iData holds for it,
        // because that one child is the whole grid.
        return 1;
    }

    //获取指定的分组数据
    @Override
    public Object getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    //获取指定分组中的指定子选项数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a single GuessItemsInfo from the group's inner list, so childPosition 0 yields
        // its first item even though the child view shows them all.
        return iData.get(groupPosition).get(childPosition);
    }

    //获取指定分组的ID, 这个ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so group ids run from 0 to getGroupCount()-1 and each
        // group's only child has id 0.
        return groupPosition;
    }

    //获取子选项的ID, 这个ID必须是唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //分组和子选项是否持有稳定的ID, 就是说底层数据的改变是否会影响到它们
    @Override
    public boolean hasStableIds() {
        return true;
    }

    //获取显示指定分组的视图
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View groupconvertView, ViewGroup parent) {
        // A fresh holder is built and every view is looked up on each call; the tag is set but
        // never read back here, so a recycled view saves only the inflation.
        ViewHolderGroup groupHolder = new ViewHolderGroup();
        if (groupconvertView == null) {
            groupconvertView = mInflater.inflate(R.layout.item_my_guess, parent, false);
        }
        groupHolder.tv_win_money = (TextView) groupconvertView.findViewById(R.id.tv_win_money);
        groupHolder.tv_type = (TextView) groupconvertView.findViewById(R.id.tv_type);
        groupHolder.iv_left_img = (ImageView) groupconvertView.findViewById(R.id.iv_left_img);
        groupHolder.iv_right_img = (ImageView) groupconvertView.findViewById(R.id.iv_right_img);
        groupHolder.iv_guess_team = (ImageView) groupconvertView.findViewById(R.id.iv_guess_team);
        groupHolder.tv_match_name = (TextView) groupconvertView.findViewById(R.id.tv_match_name);
        groupHolder.tv_time = (TextView) groupconvertView.findViewById(R.id.tv_time);
        groupHolder.tv_guess_money = (TextView) groupconvertView.findViewById(R.id.tv_guess_money);
        groupHolder.tv_left_name = (TextView) groupconvertView.findViewById(R.id.tv_left_name);
        groupHolder.tv_right_name = (TextView) groupconvertView.findViewById(R.id.tv_right_name);
        groupHolder.tv_point = (TextView) groupconvertView.findViewById(R.id.tv_point);
        groupHolder.tv_info = (TextView) groupconvertView.findViewById(R.id.tv_info);


        groupconvertView.setTag(groupHolder);
        Glide.with(mContext).load(gData.get(groupPosition).getTeam_a_imgurl()).crossFade().into(groupHolder.iv_left_img);
        Glide.with(mContext).load(gData.get(groupPosition).getTeam_b_imgurl()).crossFade().into(groupHolder.iv_right_img);
        groupHolder.tv_match_name.setText(gData.get(groupPosition).getPlate_title());
        // Now is taken in seconds, and both times are rendered to the same pattern and parsed back
        // with DateUtils.getDate before getCreateTime compares them; create_time must parse as a
        // long or this throws.
        long nowTime = DateUtils.getSecondTimestamp(new Date());
        String createTime = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(gData.get(groupPosition).getCreate_time()));
        String currentTime = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", nowTime);

        groupHolder.tv_time.setText(DateUtils.getCreateTime(DateUtils.getDate(createTime), DateUtils.getDate(currentTime)));
        groupHolder.tv_guess_money.setText(gData.get(groupPosition).getGuess_sum() + "");
        groupHolder.tv_left_name.setText(gData.get(groupPosition).getTeam_a_name());
        groupHolder.tv_right_name.setText(gData.get(groupPosition).getTeam_b_name());
        groupHolder.tv_point.setText(gData.get(groupPosition).getTeam_a_point() + ":" + gData.get(groupPosition).getTeam_b_point());

        // Statuses 0 and 1 show the potential profit, and 2, 4 and 5 show the reward sum, all in
        // gray; any other status sets neither label nor amount, so a recycled view keeps its old
        // ones.
        switch (gData.get(groupPosition).getStatus()) {
            case 0:
                groupHolder.tv_type.setText("竞猜中");
                groupHolder.tv_win_money.setText("" + gData.get(groupPosition).getPotential_profit());
                groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case 1:
                groupHolder.tv_type.setText("进行中");
                groupHolder.tv_win_money.setText("" + gData.get(groupPosition).getPotential_profit());
                groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case 2:
                groupHolder.tv_type.setText("结算中");
                groupHolder.tv_win_money.setText("" + gData.get(groupPosition).getReward_sum());
                groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case 3:
                groupHolder.tv_type.setText("已结算");
                // Only status 3 colors by outcome: reward 120 shows as "+120" in app_red, while 0
                // or a negative sum such as -50 shows as plain "0" or "-50" in app_green.
                if (gData.get(groupPosition).getReward_sum() > 0) {
                    groupHolder.tv_win_money.setText("+" + gData.get(groupPosition).getReward_sum());
                    groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.app_red));
                } else {
                    groupHolder.tv_win_money.setText(gData.get(groupPosition).getReward_sum() + "");
                    groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.app_green));
                }
                break;
            case 4:
                groupHolder.tv_type.setText("已取消");
                groupHolder.tv_win_money.setText(gData.get(groupPosition).getReward_sum() + "");
                groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case 5:
                groupHolder.tv_type.setText("被取消");
                groupHolder.tv_win_money.setText(gData.get(groupPosition).getReward_sum() + "");
                groupHolder.tv_win_money.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            default:
                break;

        }

        // Side 1 puts team A's image and side 2 team B's image in iv_guess_team; other values load
        // nothing, leaving whatever image the view held.
        switch (gData.get(groupPosition).getSide()) {
            case 1:
                Glide.with(mContext).load(gData.get(groupPosition).getTeam_a_imgurl()).crossFade().into(groupHolder.iv_guess_team);
                break;

            case 2:
                Glide.with(mContext).load(gData.get(groupPosition).getTeam_b_imgurl()).crossFade().into(groupHolder.iv_guess_team);
                break;

            default:
                break;

        }
        // A new listener replaces the previous one on every bind and captures the final
        // groupPosition, so the click opens the plate of the group this view currently shows.
        groupHolder.tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        GuessMatchActivity.class).putExtra("id",gData.get(groupPosition).getPlate_id()));
            }
        });
        return groupconvertView;
    }

    private static class ViewHolderGroup {
        TextView tv_match_name;
        TextView tv_time;
        TextView tv_guess_money;
        TextView tv_left_name;
        ImageView iv_left_img;
        TextView tv_right_name;
        ImageView iv_right_img;
        TextView tv_point;
        TextView tv_info;
        TextView tv_type;
        TextView tv_win_money;
        ImageView iv_guess_team;
    }


    //获取显示指定分组中的指定子选项的视图
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View childconvertView, ViewGroup parent) {
        if (childconvertView == null) {
            childconvertView = View.inflate(mContext, R.layout.item_gird_view, null);
        }

        // The cast requires item_gird_view's root to be a GridView; any other root throws
        // ClassCastException.
        gv_goods = (GridView) childconvertView;

        // A new GoodsAdapter is created on each call, even for a recycled grid, so the grid always
        // reflects iData's current inner list for this group.
        GoodsAdapter goodsAdapter = new GoodsAdapter(mContext, iData.get(groupPosition));
        gv_goods.setAdapter(goodsAdapter);
        return childconvertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
