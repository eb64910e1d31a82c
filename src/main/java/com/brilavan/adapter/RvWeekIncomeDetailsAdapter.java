/*
 * Lists the per-user entries of one weekly record and uses two row layouts chosen by each entry's
 * level. getItemViewType maps level 1 to TYPE_ONE and every other level to TYPE_TWO.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the row
 * by checking the holder's class. Level-1 rows show the own rebate, the agency rebate and their
 * rounded total; other rows show only the guess rebate. Avatars load through Glide into circular
 * image views.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.GetAgentDetailByRecordidBean;
import com.brilavan.brilavan.R;
import com.brilavan.view.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RvWeekIncomeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetAgentDetailByRecordidBean.DataBean> list = new ArrayList<>();
    private Context context;
    private final LayoutInflater mInflater;
    /**
     * TYPE_ONE must stay paired with ViewHolder and TYPE_TWO with ViewHolder2, because binding
     * picks its branch by holder class and not by type.
     */
    private final static int TYPE_ONE = 0;
    private final static int TYPE_TWO = 1;

    public RvWeekIncomeDetailsAdapter(Context context, List<GetAgentDetailByRecordidBean.DataBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_ONE falls through to the second layout.
        if (viewType == TYPE_ONE) {
            View inflate = mInflater.inflate(R.layout.item_income_details_week, null);
            holder = new ViewHolder(inflate);
        } else {
            View inflate = mInflater.inflate(R.layout.item_income_details_week2, null);
            holder = new ViewHolder2(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final GetAgentDetailByRecordidBean.DataBean dataBean = list.get(position);
        // Both rebates are read for every row, but the second layout shows only guessRebate.
        final double guessRebate = dataBean.getGuess_rebate();
        final double getRebate = dataBean.getGet_rebate();
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;

            Glide.with(context).load(dataBean.getAvatar()).crossFade().into(holder1.head);

            holder1.sum.setText(dataBean.getGuess_sum() + "");

            holder1.name.setText(dataBean.getNickname());

            // The double sum goes through BigDecimal and is rounded half-up to two places. For
            // example, 0.1 + 0.2 gives 0.30000000000000004, which becomes 0.3 and displays as
            // "+0.3", because doubleValue drops trailing zeros.
            BigDecimal bigDecimal = new BigDecimal(guessRebate + getRebate);
            double value = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder1.income.setText("+" + value);
            // The two parts are shown unrounded in Java's default double text, so the part values
            // and the rounded total can differ in their last digits.
            holder1.self.setText("+" + guessRebate + "");
            holder1.agency.setText("+" + getRebate + "");

        } else if (holder instanceof ViewHolder2) {
            ViewHolder2 holder1 = (ViewHolder2) holder;
            Glide.with(context).load(dataBean.getAvatar()).crossFade().into(holder1.head);
            holder1.name.setText(dataBean.getNickname());
            holder1.sum.setText(dataBean.getGuess_sum() + "");
            holder1.income.setText("+" + guessRebate + "");
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this only for positions below getItemCount, so a null list never
        // reaches here. Only level 1 gets the detailed layout; 0, 2 or any other level gets the
        // compact one.
        if (list.get(position).getLevel() == 1) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    /**
     * Holder for level-1 rows: avatar, name, guess sum, rounded total, own rebate and agency
     * rebate.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView head;
        TextView name;
        TextView sum;
        TextView income;
        TextView self;
        TextView agency;

        public ViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.week_details_head);
            name = (TextView) itemView.findViewById(R.id.week_details_name);
            sum = (TextView) itemView.findViewById(R.id.week_details_sum);
            income = (TextView) itemView.findViewById(R.id.week_details_income);
            self = (TextView) itemView.findViewById(R.id.week_details_self);
            agency = (TextView) itemView.findViewById(R.id.week_details_agency);
        }
    }

    /**
     * Holder for rows of any other level. Its view ids end in "2" to match the second layout.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;
        TextView sum;
        TextView income;

        public ViewHolder2(View itemView) {
            super(itemView);

            head = (CircleImageView) itemView.findViewById(R.id.week_details_head2);
            name = (TextView) itemView.findViewById(R.id.week_details_name2);
            sum = (TextView) itemView.findViewById(R.id.week_details_sum2);
            income = (TextView) itemView.findViewById(R.id.week_details_income2);
        }
    }
}
