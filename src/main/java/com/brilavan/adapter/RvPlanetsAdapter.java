/*
 * Lists users under an agent in a RecyclerView. Each item_rv_planets row shows the user's id,
 * nickname, avatar, weekly guess sum, a level badge and income. The income shows as a rounded
 * total of personal and invite rebates, plus a text breakdown over a period from DateUtils. Taps
 * on the reward button and on the income-details area are passed by position to the OnItemClick
 * set with setOnItemClick.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.GetAgentUserBean;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;
import com.brilavan.view.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RvPlanetsAdapter extends RecyclerView.Adapter<RvPlanetsAdapter.ViewHolder> {
    private List<GetAgentUserBean.DataBean> list = new ArrayList<>();
    private Context context;
    private final LayoutInflater mInflater;
    /**
     * Must be set through setOnItemClick before any tap, since both click handlers call it
     * directly.
     */
    private OnItemClick onic;

    public void setOnItemClick(OnItemClick onic) {
        this.onic = onic;
    }

    public RvPlanetsAdapter(Context context, List<GetAgentUserBean.DataBean> list){
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing.
        return list != null ? list.size() : 0;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_rv_planets,null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GetAgentUserBean.DataBean bean = list.get(position);
        holder.userId.setText("ID:"+bean.getUser_id());
        holder.userName.setText(bean.getNickname());
        Glide.with(context).load(bean.getAvatar()).crossFade().into(holder.userHead);
        holder.weekGuessSum.setText(bean.getWeek_guess_sum()+"");
        // Level 0 sets its text but hides the badge, while level 1 shows it; both branches set
        // visibility because rows are recycled.
        if (bean.getLevel()== 0){
            holder.userLevel.setText("行星");
            holder.userLevel.setVisibility(View.GONE);
        }else if(bean.getLevel()==1){
            holder.userLevel.setText("恒星");
            holder.userLevel.setVisibility(View.VISIBLE);
        }

        //总收益
        double planets_all_income = bean.getGuess_rebate()+bean.getGet_rebate();
        holder.planetsIncomeSum.setText(""+new BigDecimal(planets_all_income).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        //收益详情
        String time = DateUtils.getPeriodOfTime(bean.getStart_time(), bean.getEnd_time());
        // The breakdown prints both rebates unrounded after the period text from start and end
        // times.
        holder.planetsDetailsIncome.setText(time+"收益:个人"+bean.getGuess_rebate()+"+邀请"+bean.getGet_rebate()+"(不包含本人)");



        // Listeners are set again on each bind and capture this bind's position, which is then
        // passed to the callback.
        holder.planets_reward_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onic.onRewardClick(position);
            }
        });
        holder.rl_income_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onic.onIncomeClick(position);
            }
        });


    }

    /**
     * The host implements this to act on the reward button or the income area of a given row
     * position.
     */
    public interface OnItemClick{
        void onRewardClick(int position);
        void onIncomeClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView userId;
        TextView userName;
        CircleImageView userHead;
        TextView userLevel;
        TextView weekGuessSum;
        TextView planetsIncomeSum;
        TextView planetsDetailsIncome;
        Button planets_reward_btn;
        RelativeLayout rl_income_details;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_income_details=(RelativeLayout)itemView.findViewById(R.id.rl_income_details);
            planets_reward_btn  = (Button) itemView.findViewById(R.id.planets_reward_btn);
            userId = (TextView) itemView.findViewById(R.id.plants_user_id);
            userName = (TextView) itemView.findViewById(R.id.plants_user_name);
            userHead = (CircleImageView) itemView.findViewById(R.id.plants_user_head);
            userLevel = (TextView) itemView.findViewById(R.id.plants_user_level);
            weekGuessSum = (TextView) itemView.findViewById(R.id.week_guess_sum);
            planetsIncomeSum = (TextView) itemView.findViewById(R.id.planets_income_sum);
            planetsDetailsIncome = (TextView) itemView.findViewById(R.id.planets_details_income);
        }
    }
}
