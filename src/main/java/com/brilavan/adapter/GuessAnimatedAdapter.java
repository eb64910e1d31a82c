/*
 * Binds a two-level expandable list in which each group row shows one Match and each child row
 * shows one MatchType belonging to it. gData index i pairs with iData index i, so the inner list
 * at i holds the children of group i, and both lists must have the same length and order. Group
 * rows show team names, logos, the time difference to the start, and either a status badge or the
 * score. Child rows show odds, a countdown or status text, winner markers and an optional map
 * background. Views are recycled through holder objects kept in view tags, so every bind sets
 * visibility and colors again. Tapping a child opens its guess page, and the first child of each
 * group also carries buttons that open the data or video live page.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Match;
import com.brilavan.bean.MatchType;
import com.brilavan.jpush.ExampleApplication;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.WebDataActivity;
import com.brilavan.brilavan.guess.GuessMatchActivity;
import com.brilavan.brilavan.guess.VideoPlayActivity;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.AnimatedExpandableListView;
import com.brilavan.view.Anticlockwise;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 *竞猜列表中 父item显示竞猜赛事，子item显示比赛类型
 */
public class GuessAnimatedAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements Anticlockwise.OnTimeCompleteListener{
    /**
     * 题目列表
     */
    private  ArrayList<Match> gData;
    /**
     * 选项列表
     */
    private  ArrayList<ArrayList<MatchType>> iData;
    /**
     * Created once in the constructor from mContext and used to inflate both the group layout and
     * the child layout.
     */
    private LayoutInflater mInflater;
    /**
     * Used to start activities, read button drawables and load map images for child rows.
     */
    private Context mContext;
    /**
     * The fields hold the caller's list references, so later changes to the lists show up after
     * notifyDataSetChanged. iData needs an entry for every index of gData, or the child methods
     * throw IndexOutOfBoundsException.
     */
    public GuessAnimatedAdapter(ArrayList<Match> gData,
                              ArrayList<ArrayList<MatchType>> iData, Context mContext){
        this.gData=gData;
        this.iData=iData;
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }
    //儿子Item是多少
    @Override
    public int getRealChildrenCount(int groupPosition){
        // Reads the inner list for this group, so an iData shorter than gData makes this throw for
        // the extra groups.
        return iData.get(groupPosition).size();
    }

    //爸爸Item是多少
    @Override
    public int getGroupCount() {
        return gData.size();
    }

    //爸爸Item数据
    @Override
    public Match getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    //儿子Item是数据
    @Override
    public MatchType getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    /**
     * The group id is simply its position, so a group's id shifts when items are inserted before
     * it.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first child of every group has id 0, the second
        // id 1, and so on.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //爸爸Item，内容显示
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupconvertView, ViewGroup parent) {

         // Holder pattern: findViewById runs only when a new row is inflated, and reused rows read
         // their cached views from the tag.
         ViewHolderGroup groupHolder;
        if (groupconvertView == null){
            groupHolder = new ViewHolderGroup();
            // Passing parent with false applies the parent's layout params without attaching the
            // row, because the list attaches it itself.
            groupconvertView=mInflater.inflate(R.layout.item_guess, parent, false);
            groupHolder.tv_match_name= (TextView) groupconvertView.findViewById(R.id.tv_match_name);
            groupHolder.tv_team_left_name= (TextView) groupconvertView.findViewById(R.id.tv_team_left_name);
            groupHolder.tv_team_right_name= (TextView) groupconvertView.findViewById(R.id.tv_team_right_name);
            groupHolder.iv_team_left_img= (ImageView) groupconvertView.findViewById(R.id.iv_team_left_img);
            groupHolder.iv_team_right_img= (ImageView) groupconvertView.findViewById(R.id.iv_team_right_img);
            groupHolder.tv_match_type= (TextView) groupconvertView.findViewById(R.id.tv_match_type);
            groupHolder.tv_bifen= (TextView) groupconvertView.findViewById(R.id.tv_bifen);
            groupHolder.tv_match_time= (TextView) groupconvertView.findViewById(R.id.tv_match_time);
            groupHolder.iv_video= (ImageView) groupconvertView.findViewById(R.id.iv_video);
            groupconvertView.setTag(groupHolder);
        }
        else{
            groupHolder= (ViewHolderGroup) groupconvertView.getTag();
        }
        // Logos load through the application context rather than mContext, so these requests are
        // not tied to the hosting activity.
        Glide.with(ExampleApplication.getContext())
                .load(gData.get(groupPosition).getTeam_a_imgurl())
                .crossFade()
                .into(groupHolder.iv_team_left_img);
        Glide.with(ExampleApplication.getContext())
                .load(gData.get(groupPosition).getTeam_b_imgurl())
                .crossFade()
                .into(groupHolder.iv_team_right_img);
        groupHolder.tv_match_name.setText(gData.get(groupPosition).getTitle());
        groupHolder.tv_team_left_name.setText(gData.get(groupPosition).getTeam_a_name());
        groupHolder.tv_team_right_name.setText(gData.get(groupPosition).getTeam_b_name());
        // The current time is taken once per bind, so the text shown is fixed until the row is
        // bound again rather than ticking.
        long timestamp=DateUtils.getSecondTimestamp(new Date());
        // start_time must be a numeric string, since Long.parseLong throws NumberFormatException
        // on an empty or non-numeric value. The start and the current time go through the same
        // format-then-parse round trip so getDatePoor receives two Dates built the same way, start
        // first.
        String beginTime=DateUtils.formatData("yyyy-MM-dd HH:mm:ss",Long.parseLong(gData.get(groupPosition).getStart_time()));
        String currentTime=DateUtils.formatData("yyyy-MM-dd HH:mm:ss",timestamp);
        groupHolder.tv_match_time.setText(DateUtils.getDatePoor(DateUtils.getDate(beginTime),DateUtils.getDate(currentTime)));
        // Each case sets the visibility of both the badge and the score view, because a recycled
        // row may still show whichever one the previous match used.
        int status=gData.get(groupPosition).getStatus();
        switch (status){
            case 0: //待开始

                groupHolder.tv_match_type.setVisibility(View.VISIBLE);
                groupHolder.tv_bifen.setVisibility(View.GONE);
                groupHolder.tv_match_type.setText("竞猜中");
                groupHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape);
                // While waiting, the video icon appears only when bo_status is positive. Its image
                // then depends only on whether video_live is the empty string; a null video_live
                // would throw here.
                if(gData.get(groupPosition).getBo_status()>0){
                    groupHolder.iv_video.setVisibility(View.VISIBLE);
                    if (gData.get(groupPosition).getVideo_live().equals("")){
                        groupHolder.iv_video.setBackgroundResource(R.mipmap.video_01);
                    }else{
                        groupHolder.iv_video.setBackgroundResource(R.mipmap.video_02);
                    }

                }
                else{
                    groupHolder.iv_video.setVisibility(View.GONE);
                }

                break;
            // In play the video icon is always shown, with the same empty-string test choosing its
            // image as in the waiting case.
            case 1: //进行中
                groupHolder.tv_match_type.setVisibility(View.VISIBLE);
                groupHolder.tv_bifen.setVisibility(View.GONE);
                groupHolder.tv_match_type.setText("比赛中");
                groupHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape02);
                groupHolder.iv_video.setVisibility(View.VISIBLE);
                if (gData.get(groupPosition).getVideo_live().equals("")){
                    groupHolder.iv_video.setBackgroundResource(R.mipmap.video_01);
                }else{
                    groupHolder.iv_video.setBackgroundResource(R.mipmap.video_02);
                }
                break;
            case 2: //已结束
                groupHolder.tv_match_type.setVisibility(View.GONE);
                groupHolder.tv_bifen.setVisibility(View.VISIBLE);
                // The score is the two point values joined by a colon, so team_a_point 2 and
                // team_b_point 1 display "2:1".
                groupHolder.tv_bifen.setText(gData.get(groupPosition).getTeam_a_point()+":"+gData.get(groupPosition).getTeam_b_point());
                groupHolder.iv_video.setVisibility(View.GONE);
                break;
            // Shows the badge with its text and hides both the score and the video icon.
            case 3: //已取消
                groupHolder.tv_match_type.setVisibility(View.VISIBLE);
                groupHolder.tv_bifen.setVisibility(View.GONE);
                groupHolder.tv_match_type.setText("已取消");
                groupHolder.iv_video.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return groupconvertView;
    }

    //儿子Item，内容显示
    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View childconvertView, ViewGroup parent) {
        ViewHolderItem itemHolder;

        // New child rows inflate item_match_type and cache all thirteen views, including the
        // countdown widget and the live-links bar.
        if (childconvertView == null){
            itemHolder = new ViewHolderItem();
            childconvertView=mInflater.inflate(R.layout.item_match_type, parent, false);
            itemHolder.tv_match_type= (TextView) childconvertView.findViewById(R.id.tv_match_type);
            itemHolder.tv_left_odds= (TextView) childconvertView.findViewById(R.id.tv_left_odds);
            itemHolder.tv_right_odds= (TextView) childconvertView.findViewById(R.id.tv_right_odds);
            itemHolder.tv_match_time= (TextView) childconvertView.findViewById(R.id.tv_match_time);
            itemHolder.tv_left_win = (ImageView) childconvertView.findViewById(R.id.tv_left_win);
            itemHolder.tv_right_win= (ImageView) childconvertView.findViewById(R.id.tv_right_win);
            itemHolder.tv_time= (Anticlockwise) childconvertView.findViewById(R.id.id_timer);
            itemHolder.ll_video= (LinearLayout) childconvertView.findViewById(R.id.ll_video);
            itemHolder.btn_data_live= (Button) childconvertView.findViewById(R.id.btn_data_live);
            itemHolder.btn_video_live= (Button) childconvertView.findViewById(R.id.btn_video_live);
            itemHolder.iv_map = (ImageView) childconvertView.findViewById(R.id.iv_map);
            itemHolder.tv_01 = (TextView) childconvertView.findViewById(R.id.tv_01);
            itemHolder.tv_02 = (TextView) childconvertView.findViewById(R.id.tv_02);
            // The countdown reports completion to this adapter, whose onTimeComplete is empty, so
            // a finished countdown changes nothing here.
            itemHolder.tv_time.setOnTimeCompleteListener(this);
            childconvertView.setTag(itemHolder);

        }
        else{
            itemHolder= (ViewHolderItem) childconvertView.getTag();
        }
        // Only the first child of a group hosts the live-links bar; the else branch hides it so a
        // recycled first-child view does not leak the bar into other positions.
        if(childPosition==0){ //父布局下id为0的详情下 视频直播
            // An empty string means a link is absent. The four conditions cover every combination
            // of empty and non-empty video_live and data_live, so exactly one of them runs per
            // bind.
            if (gData.get(groupPosition).getVideo_live().equals("") && gData.get(groupPosition).getData_live().equals("")){
                itemHolder.ll_video.setVisibility(View.GONE);
            }
            //数据直播有视频直播没有
            if (gData.get(groupPosition).getVideo_live().equals("") && !gData.get(groupPosition).getData_live().equals("")){
                itemHolder.ll_video.setVisibility(View.VISIBLE);
                itemHolder.btn_video_live.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_data));
                itemHolder.btn_data_live.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_video));

                // The listener captures the final groupPosition and reads the link from gData at
                // click time, so it follows any change made to that Match object after binding.
                itemHolder.btn_data_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, WebDataActivity.class)
                            .putExtra("url",gData.get(groupPosition).getData_live())
                            .putExtra("title","数据直播"));
                    }
                });
                itemHolder.btn_video_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MakeToast.showToast(mContext,"暂无视频直播");
                    }
                });
            }
            //视频直播有数据直播没有
            if (!gData.get(groupPosition).getVideo_live().equals("") && gData.get(groupPosition).getData_live().equals("")){
                itemHolder.ll_video.setVisibility(View.VISIBLE);
                itemHolder.btn_video_live.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_video));
                itemHolder.btn_data_live.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_data));

                itemHolder.btn_data_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MakeToast.showToast(mContext,"暂无数据直播");
                    }
                });
                itemHolder.btn_video_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, VideoPlayActivity.class)
                            .putExtra("video",gData.get(groupPosition).getVideo_live()));
                    }
                });
            }
            //视频直播和数据直播都有
            if (!gData.get(groupPosition).getVideo_live().equals("") && !gData.get(groupPosition).getData_live().equals("")){
                itemHolder.ll_video.setVisibility(View.VISIBLE);
                itemHolder.btn_video_live.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_video));
                itemHolder.btn_data_live.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_video));
                itemHolder.btn_data_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, WebDataActivity.class)
                            .putExtra("url",gData.get(groupPosition).getData_live())
                            .putExtra("title","数据直播"));
                    }
                });
                itemHolder.btn_video_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, VideoPlayActivity.class)
                            .putExtra("video",gData.get(groupPosition).getVideo_live()));
                    }
                });
            }

        }else{
            itemHolder.ll_video.setVisibility(View.GONE);
        }
        // The left and right option labels are set before the styling branch below picks their
        // text color.
        itemHolder.tv_01.setText(iData.get(groupPosition).get(childPosition).getMatch_left());
        itemHolder.tv_02.setText(iData.get(groupPosition).get(childPosition).getMatch_right());
        // An empty map selects the plain style. Odds are rounded to two decimals with Locale.US,
        // so the separator is a dot and parses back. The comparison runs on the rounded values:
        // left "2.1" and right "1.7" become 2.10 > 1.70, so left gets the first color of the pair
        // and right the second. Values 1.501 and 1.499 both round to 1.50 and take the equal
        // branch.
        if (iData.get(groupPosition).get(childPosition).getMap().equals("")){
            // Odds strings must parse as doubles; Double.valueOf throws NumberFormatException on
            // non-numeric text.
            String leftOdds=String.format(Locale.US,"%.2f",Double.valueOf(iData.get(groupPosition).get(childPosition).getLeft_odds()));
            String rightOdds=String.format(Locale.US,"%.2f",Double.valueOf(iData.get(groupPosition).get(childPosition).getRight_odds()));
            if(Double.parseDouble(leftOdds)>Double.parseDouble(rightOdds)){
                itemHolder.tv_left_odds.setTextColor(Color.parseColor("#2d741b"));
                itemHolder.tv_right_odds.setTextColor(Color.parseColor("#7b221b"));
            }
            if(Double.parseDouble(leftOdds)<Double.parseDouble(rightOdds)){
                itemHolder.tv_left_odds.setTextColor(Color.parseColor("#7b221b"));
                itemHolder.tv_right_odds.setTextColor(Color.parseColor("#2d741b"));
            }
            if(Double.parseDouble(leftOdds)==Double.parseDouble(rightOdds)){
                itemHolder.tv_left_odds.setTextColor(Color.parseColor("#33000000"));
                itemHolder.tv_right_odds.setTextColor(Color.parseColor("#33000000"));
            }
            itemHolder.iv_map.setVisibility(View.GONE);
            itemHolder.tv_match_time.setTextColor(Color.parseColor("#000000"));
            itemHolder.tv_time.setTextColor(Color.parseColor("#000000"));
            itemHolder.tv_01.setTextColor(Color.parseColor("#7c7d7d"));
            itemHolder.tv_02.setTextColor(Color.parseColor("#7c7d7d"));
        }else{
            // With a map URL the image is loaded behind the row, and all six text views switch to
            // one shared color.
            itemHolder.iv_map.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                .load(iData.get(groupPosition).get(childPosition).getMap())
                .crossFade()
                .into(itemHolder.iv_map);
            itemHolder.tv_left_odds.setTextColor(Color.parseColor("#ffffff"));
            itemHolder.tv_right_odds.setTextColor(Color.parseColor("#ffffff"));
            itemHolder.tv_match_time.setTextColor(Color.parseColor("#ffffff"));
            itemHolder.tv_time.setTextColor(Color.parseColor("#ffffff"));
            itemHolder.tv_01.setTextColor(Color.parseColor("#ffffff"));
            itemHolder.tv_02.setTextColor(Color.parseColor("#ffffff"));
        }

        // The plate title goes in the badge, and the odds text is formatted again to two decimals
        // for display.
        itemHolder.tv_match_type.setText(iData.get(groupPosition).get(childPosition).getPlate_title());
        itemHolder.tv_left_odds.setText(String.format("%.2f",Double.valueOf(iData.get(groupPosition).get(childPosition).getLeft_odds())));
        itemHolder.tv_right_odds.setText(String.format("%.2f",Double.valueOf(iData.get(groupPosition).get(childPosition).getRight_odds())));
        // The status decides whether the countdown widget or the static status text is visible.
        // Each case sets both views, because recycled rows keep the previous state.
        switch (iData.get(groupPosition).get(childPosition).getStatus()){
            case 0: //待开始
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape);
                itemHolder.tv_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setVisibility(View.GONE);
                // The countdown length is start_time minus the current value from
                // getSecondTimestamp. For example, start 1000 and now 940 give 60, which is passed
                // to initTime before start(). A start already in the past gives a negative value.
                long beginTime= Long.parseLong(iData.get(groupPosition).get(childPosition).getStart_time());
                long currentTime=DateUtils.getSecondTimestamp(new Date());
                long time=beginTime-currentTime;
                itemHolder.tv_time.initTime(time);
                itemHolder.tv_time.start();
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1: //比赛中
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape02);
                itemHolder.tv_time.setVisibility(View.GONE);
                itemHolder.tv_match_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setText("比赛中");
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2: //等待结算
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape03);
                itemHolder.tv_time.setVisibility(View.GONE);
                itemHolder.tv_match_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setText("等待结算");
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#000000"));
                break;
            case 3: //结算中
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape03);
                itemHolder.tv_time.setVisibility(View.GONE);
                itemHolder.tv_match_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setText("结算中");
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#000000"));
                break;
            case 4: //已结算
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape03);
                itemHolder.tv_time.setVisibility(View.GONE);
                itemHolder.tv_match_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setText("已结算");
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#000000"));
                break;
            case 5: //已取消
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape04);
                itemHolder.tv_time.setVisibility(View.GONE);
                itemHolder.tv_match_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setText("已取消");
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#ffffff"));
                break;
            // Status 6 is drawn exactly like status 5.
            case 6: //已取消
                itemHolder.tv_match_type.setBackgroundResource(R.drawable.tv_shape04);
                itemHolder.tv_time.setVisibility(View.GONE);
                itemHolder.tv_match_time.setVisibility(View.VISIBLE);
                itemHolder.tv_match_time.setText("已取消");
                itemHolder.tv_match_type.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
        // win_side 1 shows only the left marker and 2 only the right. Both 0 and any other value
        // hide both markers, so a recycled row never keeps a stale winner.
        switch (iData.get(groupPosition).get(childPosition).getWin_side()){
            case 0:
                itemHolder.tv_left_win.setVisibility(View.GONE);
                itemHolder.tv_right_win.setVisibility(View.GONE);

                break;
            case 1: //赢得方 1=左选项，2=右选项
                itemHolder.tv_left_win.setVisibility(View.VISIBLE);
                itemHolder.tv_right_win.setVisibility(View.GONE);

                break;
            case 2: //赢得方 1=左选项，2=右选项
                itemHolder.tv_left_win.setVisibility(View.GONE);
                itemHolder.tv_right_win.setVisibility(View.VISIBLE);

                break;
            default:
                itemHolder.tv_left_win.setVisibility(View.GONE);
                itemHolder.tv_right_win.setVisibility(View.GONE);
                break;
        }
        // The listener is replaced on every bind so it captures this row's current positions. It
        // opens GuessMatchActivity with this child's id under "id".
        childconvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GuessMatchActivity.class)
                        .putExtra("id",iData.get(groupPosition).get(childPosition).getId()));
            }
        });
        return childconvertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reports every child as selectable.
        return true;
    }

    /**
     * Holds the views of one group row, stored in the row's tag so reuse skips the view lookups.
     */
    private static class ViewHolderGroup{
        private TextView tv_match_name;
        private TextView tv_team_left_name;
        private TextView tv_team_right_name;
        private ImageView iv_team_left_img;
        private ImageView iv_team_right_img;
        private TextView tv_match_type;
        private TextView tv_bifen;
        private TextView tv_match_time;
        private ImageView iv_video;
    }
    /**
     * Holds the views of one child row; tv_time is the countdown widget and ll_video is the bar
     * holding the two live buttons.
     */
    private static class ViewHolderItem{
        private TextView tv_match_type;
        private TextView tv_left_odds;
        private TextView tv_right_odds;
        private TextView tv_match_time;
        private ImageView tv_left_win;
        private ImageView tv_right_win;
        private LinearLayout ll_video;
        private Button btn_data_live;
        private Button btn_video_live;
        private Anticlockwise tv_time;
        private ImageView iv_map;
        private TextView tv_01;
        private TextView tv_02;
    }


    /**
     * Called when a child's countdown finishes; the body is empty.
     */
    @Override
    public void onTimeComplete() {

    }
}
