/*
 * Binds GrantHistoryBean.DataBean entries to RecyclerView cards showing avatar, nickname, an
 * optional level badge, user ID, a deducted amount and a date. onCreateViewHolder inflates a card
 * whose ViewHolder looks up the six views once. onBindViewHolder then fills them from the entry at
 * the bound position, loading the avatar asynchronously through Glide with a cross-fade.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.GrantHistoryBean;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;
import com.brilavan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LvAwardHistoryAdapter extends RecyclerView.Adapter<LvAwardHistoryAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument, which may be null;
     * getItemCount then reports 0 rather than throwing.
     */
    private List<GrantHistoryBean.DataBean> list = new ArrayList<GrantHistoryBean.DataBean>();

    public LvAwardHistoryAdapter(Context context, List<GrantHistoryBean.DataBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = mInflater.inflate(R.layout.item_my_award_history, null);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GrantHistoryBean.DataBean dataBean = list.get(position);
        Glide.with(context).load(dataBean.getAvatar())
                .crossFade()
                .into(holder.head);
        holder.name.setText(dataBean.getNickname());
        // Level 0 hides the badge and level 1 shows it; for any other level neither branch runs,
        // so a recycled holder keeps the text and visibility from its previous entry.
        if(dataBean.getLevel()==0){
            holder.level.setText("行星");
            holder.level.setVisibility(View.GONE);
        }else if(dataBean.getLevel()==1){
            holder.level.setText("恒星");
            holder.level.setVisibility(View.VISIBLE);
        }

        holder.id.setText("ID" + dataBean.getUser_id());
        // The sign is fixed text, so grant_sum 30 shows as "-30" followed by the unit suffix.
        holder.awardSum.setText("-" + dataBean.getGrant_sum() + "星运币");
        // create_time goes through Integer.parseInt, so it must be digits that fit in an int;
        // anything else throws NumberFormatException during binding.
        holder.date.setText(""+ DateUtils.getDate(Integer.parseInt(dataBean.getCreate_time())));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView head;
        TextView name,level;
        TextView id;
        TextView awardSum;
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);

            head = (CircleImageView) itemView.findViewById(R.id.my_award_head);
            name  = (TextView) itemView.findViewById(R.id.my_award_name);
            level = (TextView) itemView.findViewById(R.id.my_award_level);
            id   = (TextView) itemView.findViewById(R.id.my_award_id);
            awardSum  = (TextView) itemView.findViewById(R.id.my_award_sum);
            date     = (TextView) itemView.findViewById(R.id.my_award_date);
        }
    }

}
