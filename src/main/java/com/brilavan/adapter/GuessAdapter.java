/*
 * Binds a two-level expandable list of matches and their betting options. Each group row
 * summarizes one Match: logos, names, title, a time text measured from now, and a status badge,
 * final score and video icon. Each child row shows one MatchType option: odds, status text or a
 * countdown, and a win marker. Groups come from gData, and the children of group i come from
 * iData.get(i), so both lists must line up by index. Rows are recycled through view holders kept
 * in view tags, so every branch sets the visibility of each field it controls.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Match;
import com.brilavan.bean.MatchType;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.guess.GuessMatchActivity;
import com.brilavan.brilavan.guess.VideoPlayActivity;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.Anticlockwise;

import java.util.ArrayList;
import java.util.Date;

//竞猜数据适配器二级列表
public class GuessAdapter extends BaseExpandableListAdapter implements Anticlockwise.OnTimeCompleteListener {

    /**
     * Used to inflate rows, to give Glide its context and to start the match and video screens
     * from click listeners.
     */
    private Context mContext;
    /**
     * Stored by reference, not copied, so the caller's later changes to the list show up here;
     * index i is group i.
     */
    private ArrayList<Match> gData;//一级列表数据源
    /**
     * Parallel to gData: the list at index i holds the children of group i, and getChildrenCount
     * fails with an index exception if it is missing.
     */
    private ArrayList<ArrayList<MatchType>> iData;//二级列表数据源
    private boolean isShow = false;
    private String video = "";
    private LayoutInflater mInflater;


    public GuessAdapter(ArrayList<Match> gData, ArrayList<ArrayList<MatchType>> iData, Context mContext) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);


    }


    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the child list by the same index as the group, which is the only link between
        // the two data sources.
        return iData.get(groupPosition).size();
    }

    @Override
    public Match getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public MatchType getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, so they move when the lists change; hasStableIds returns false to
     * match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so ids repeat across groups; this is harmless because
        // ids are declared unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //一级列表显示比赛概要信息
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ViewHolderGroup groupholder;

        if (convertView == null) {
            // Passing the parent with attach set to false keeps the layout params from the row
            // layout without adding the view twice.
            convertView = mInflater.inflate(R.layout.item_guess, viewGroup, false);
            groupholder = new GuessAdapter.ViewHolderGroup();

            groupholder.tv_match_name = (TextView) convertView.findViewById(R.id.tv_match_name);
            groupholder.tv_team_left_name = (TextView) convertView.findViewById(R.id.tv_team_left_name);
            groupholder.tv_team_right_name = (TextView) convertView.findViewById(R.id.tv_team_right_name);
            groupholder.iv_team_left_img = (ImageView) convertView.findViewById(R.id.iv_team_left_img);
            groupholder.iv_team_right_img = (ImageView) convertView.findViewById(R.id.iv_team_right_img);
            groupholder.tv_match_type = (TextView) convertView.findViewById(R.id.tv_match_type);
            groupholder.tv_bifen = (TextView) convertView.findViewById(R.id.tv_bifen);
            groupholder.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
            groupholder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);

            // The holder rides on the view's tag, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(groupholder);
        } else groupholder = (GuessAdapter.ViewHolderGroup) convertView.getTag();

        // Glide loads both team logos asynchronously into the reused image views, with a
        // cross-fade.
        Glide.with(mContext).load(gData.get(groupPosition).getTeam_a_imgurl()).crossFade().into(groupholder.iv_team_left_img);
        Glide.with(mContext).load(gData.get(groupPosition).getTeam_b_imgurl()).crossFade().into(groupholder.iv_team_right_img);
        groupholder.tv_match_name.setText(gData.get(groupPosition).getTitle());
        groupholder.tv_team_left_name.setText(gData.get(groupPosition).getTeam_a_name());
        groupholder.tv_team_right_name.setText(gData.get(groupPosition).getTeam_b_name());
        // Now and start_time go through the same formatter, so start_time must be a numeric string
        // in the same unit as getSecondTimestamp. A non-numeric value makes Long.parseLong throw.
        long timestamp = DateUtils.getSecondTimestamp(new Date());
        String beginTime = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(gData.get(groupPosition).getStart_time()));
        String currentTime = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", timestamp);
        // Both formatted strings are parsed back to dates, and DateUtils.getDatePoor turns the
        // pair into the text shown.
        groupholder.tv_match_time.setText(DateUtils.getDatePoor(DateUtils.getDate(beginTime), DateUtils.getDate(currentTime)));
        // Status values outside 0 to 3 match no case, so a recycled row keeps whatever badge,
        // score and icon it showed before.
        int status = gData.get(groupPosition).getStatus();
//0未开始1 进行中2已结束3已取消
        switch (status) {
            case 0://未开始竞猜中
                groupholder.tv_match_type.setVisibility(View.VISIBLE);
                groupholder.tv_bifen.setVisibility(View.GONE);
                groupholder.tv_match_type.setText("竞猜中");
                groupholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape);
                // The video icon appears before the match only when bo_status is positive. It
                // shows video_01 when there is no live video URL and video_02 when there is one.
                if (gData.get(groupPosition).getBo_status() > 0) {
                    groupholder.iv_video.setVisibility(View.VISIBLE);
                    if (gData.get(groupPosition).getVideo_live().equals(""))
                        groupholder.iv_video.setBackgroundResource(R.mipmap.video_01);
                    else groupholder.iv_video.setBackgroundResource(R.mipmap.video_02);


                } else groupholder.iv_video.setVisibility(View.GONE);


                break;
            case 1://进行中
                groupholder.tv_match_type.setVisibility(View.VISIBLE);
                groupholder.tv_bifen.setVisibility(View.GONE);
                groupholder.tv_match_type.setText("比赛中");
                groupholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape02);
                groupholder.iv_video.setVisibility(View.VISIBLE);
                if (gData.get(groupPosition).getVideo_live().equals(""))
                    groupholder.iv_video.setBackgroundResource(R.mipmap.video_01);
                else groupholder.iv_video.setBackgroundResource(R.mipmap.video_02);

                break;
            case 2://结束
                groupholder.tv_match_type.setVisibility(View.GONE);
                groupholder.tv_bifen.setVisibility(View.VISIBLE);
                // The score is shown as team A's points, a colon, then team B's points, for
                // example 2 and 1 give "2:1".
                groupholder.tv_bifen.setText(gData.get(groupPosition).getTeam_a_point() + ":" + gData.get(groupPosition).getTeam_b_point());
                groupholder.iv_video.setVisibility(View.GONE);
                break;
            case 3://取消
                groupholder.tv_match_type.setVisibility(View.VISIBLE);
                groupholder.tv_bifen.setVisibility(View.GONE);
                groupholder.tv_match_type.setText("已取消");
                groupholder.iv_video.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }

    //二级列表显示比赛竞猜玩法信息
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertViews, ViewGroup viewGroup) {
        // Declared final so the click listeners created below can capture the holder.
        final ViewHolderItem itemholder;

        if (convertViews == null) {
            convertViews = mInflater.inflate(R.layout.item_match_type, viewGroup, false);
            itemholder = new ViewHolderItem();
            itemholder.tv_match_type = (TextView) convertViews.findViewById(R.id.tv_match_type);
            itemholder.tv_left_odds = (TextView) convertViews.findViewById(R.id.tv_left_odds);
            itemholder.tv_right_odds = (TextView) convertViews.findViewById(R.id.tv_right_odds);
            itemholder.tv_match_time = (TextView) convertViews.findViewById(R.id.tv_match_time);
            itemholder.tv_left_win = (TextView) convertViews.findViewById(R.id.tv_left_win);
            itemholder.tv_right_win = (TextView) convertViews.findViewById(R.id.tv_right_win);
            // This countdown view is held in the field named tv_time and is shown only for options
            // that have not started.
            itemholder.tv_time = (Anticlockwise) convertViews.findViewById(R.id.id_timer);

            itemholder.ll_video = (LinearLayout) convertViews.findViewById(R.id.ll_video);
            itemholder.btn_data_live = (Button) convertViews.findViewById(R.id.btn_data_live);
            itemholder.btn_video_live = (Button) convertViews.findViewById(R.id.btn_video_live);

            // The adapter becomes the listener once per inflated row, so every child countdown
            // reports to onTimeComplete.
            itemholder.tv_time.setOnTimeCompleteListener(GuessAdapter.this);

            convertViews.setTag(itemholder);
        } else itemholder = (ViewHolderItem) convertViews.getTag();

        //只有第一个玩法显示直播按钮，比赛没有视频时隐藏
        if (childPosition == 0) {//显示数据直播和视频直播
            // Only the first option of a match with a non-empty video_live shows the live buttons.
            // All other rows hide ll_video explicitly, because a recycled row may still show them.
            if (gData.get(groupPosition).getVideo_live().equals(""))
                itemholder.ll_video.setVisibility(View.GONE);
            else {
                itemholder.ll_video.setVisibility(View.VISIBLE);

                // Listeners are set again on every bind so that, on a reused view, they capture
                // the current groupPosition rather than the one it was first built for.
                itemholder.btn_data_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MakeToast.showToast(mContext, "数据直播");
                    }
                });
                itemholder.btn_video_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes the match's video_live string to VideoPlayActivity under the
                        // extra key "video".
                        mContext.startActivity(new Intent(mContext, VideoPlayActivity.class).putExtra("video", gData.get(groupPosition).getVideo_live()));


                    }
                });
            }

        } else itemholder.ll_video.setVisibility(View.GONE);


        itemholder.tv_match_type.setText(iData.get(groupPosition).get(childPosition).getPlate_title());
        // Adding an empty string turns the value into a String, so setText shows it as text; an
        // int would otherwise be taken as a resource id.
        itemholder.tv_left_odds.setText(iData.get(groupPosition).get(childPosition).getLeft_odds() + "");
        itemholder.tv_right_odds.setText(iData.get(groupPosition).get(childPosition).getRight_odds() + "");

        //0未开始1进行中2 投注完成3 封盘 4已结算5已取消6 流局
        switch (iData.get(groupPosition).get(childPosition).getStatus()) {
            // Shows the countdown in place of the status text for options that have not opened
            // yet.
            case 0://未开始竞猜  显示倒计时
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape);
                itemholder.tv_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setVisibility(View.GONE);

                long beginTime = Long.parseLong(iData.get(groupPosition).get(childPosition).getStart_time());

                long currentTime = DateUtils.getSecondTimestamp(new Date());
                // Seconds left until the option starts, for example a start of 1000 and a now of
                // 940 give 60. The value is negative once the start has passed.
                long sub = beginTime - currentTime;

                // initTime sets the remaining time and start then runs the countdown; the two are
                // called in this order on every bind.
                itemholder.tv_time.initTime(sub);
                itemholder.tv_time.start();

                break;
            case 1:
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape02);
                itemholder.tv_time.setVisibility(View.GONE);
                itemholder.tv_match_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setText("比赛中");

                break;
            case 2:
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape03);
                itemholder.tv_time.setVisibility(View.GONE);
                itemholder.tv_match_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setText("等待结算");

                break;
            case 3:
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape03);
                itemholder.tv_time.setVisibility(View.GONE);
                itemholder.tv_match_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setText("结算中");
                break;
            case 4:
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape03);
                itemholder.tv_time.setVisibility(View.GONE);
                itemholder.tv_match_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setText("已结算");

                break;
            case 5:
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape04);
                itemholder.tv_time.setVisibility(View.GONE);
                itemholder.tv_match_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setText("已取消");

                break;
            // Status 6 shows the same label and background as status 5.
            case 6:
                itemholder.tv_match_type.setBackgroundResource(R.drawable.tv_shape04);
                itemholder.tv_time.setVisibility(View.GONE);
                itemholder.tv_match_time.setVisibility(View.VISIBLE);
                itemholder.tv_match_time.setText("已取消");

                break;
        }

        //0 流局, 1 左边赢, 2 右边赢
        switch (iData.get(groupPosition).get(childPosition).getWin_side()) {
            case 0:
                itemholder.tv_left_win.setVisibility(View.GONE);
                itemholder.tv_right_win.setVisibility(View.GONE);
                break;
            case 1:
                itemholder.tv_left_win.setVisibility(View.VISIBLE);
                itemholder.tv_right_win.setVisibility(View.GONE);
                break;
            case 2:
                itemholder.tv_left_win.setVisibility(View.GONE);
                itemholder.tv_right_win.setVisibility(View.VISIBLE);
                break;
            default:
                itemholder.tv_left_win.setVisibility(View.GONE);
                itemholder.tv_right_win.setVisibility(View.GONE);
        }


        // The whole child row opens GuessMatchActivity with this option's id under the key "id".
        // The listener is replaced on every bind so that it targets the current position.
        convertViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GuessMatchActivity.class).putExtra("id", iData.get(groupPosition).get(childPosition).getId()));
            }
        });
        return convertViews;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }


    //一级列表布局控件
    private static class ViewHolderGroup {
        private TextView tv_match_name;
        private TextView tv_team_left_name;
        private TextView tv_team_right_name;
        private ImageView iv_team_left_img;
        private ImageView iv_team_right_img;
        private TextView tv_match_time;
        private TextView tv_match_type;
        private TextView tv_bifen;
        private ImageView iv_video;
    }

    //二级列表布局控件
    private static class ViewHolderItem {
        private TextView tv_match_type, tv_left_odds, tv_right_odds, tv_match_time, tv_left_win, tv_right_win;
        private Anticlockwise tv_time;
        private LinearLayout ll_video;
        private Button btn_data_live, btn_video_live;

    }

    /**
     * Called through the listener that getChildView registers on each child's countdown; the
     * adapter changes no state here.
     */
    @Override
    public void onTimeComplete() {
    }

}
