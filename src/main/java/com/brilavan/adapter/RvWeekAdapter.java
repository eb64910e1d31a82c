/*
 * Shows one row per weekly agent record, with the period built from the start and end times, a
 * guess sum and a rebate sum. Tapping a row opens WeekIncomeDetailsActivity with that record's id
 * and the same formatted period text. The adapter keeps the caller's list by reference, so changes
 * to it appear only after the owner notifies the adapter.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.bean.GetAgentRecordBean;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.WeekIncomeDetailsActivity;
import com.brilavan.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RvWeekAdapter extends RecyclerView.Adapter<RvWeekAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows.
     */
    private List<GetAgentRecordBean.DataBean> list = new ArrayList<>();
    private Context context;
    private final LayoutInflater mInflater;

    public RvWeekAdapter(Context context, List<GetAgentRecordBean.DataBean> list) {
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
        // The item is inflated with no parent, so it is not attached here; RecyclerView attaches
        // it itself.
        View inflate = mInflater.inflate(R.layout.item_rv_week, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Start and end times arrive as strings and are parsed to ints before formatting, so a
        // non-numeric value throws NumberFormatException during binding. The result is kept final
        // because the click listener reuses it as the "date" extra.
        final String periodOfTime = DateUtils.getPeriodOfTime(Integer.parseInt(list.get(position).getStart_time()), Integer.parseInt(list.get(position).getEnd_time()));
        holder.date.setText(periodOfTime);

        // Appending "" turns the value into its String form for display.
        holder.GuessSum.setText(list.get(position).getGuess_sum() + "");

        holder.IncomeSum.setText(list.get(position).getRebate_sum() + "");

        holder.rl_income_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WeekIncomeDetailsActivity.class);
                // The id is sent as a String extra, so the receiving activity must read it as a
                // string.
                intent.putExtra("record_id", list.get(position).getRecord_id() + "");
                intent.putExtra("date", periodOfTime);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the four views once per inflated item, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView GuessSum;
        TextView IncomeSum;
        RelativeLayout rl_income_details;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_income_details = (RelativeLayout) itemView.findViewById(R.id.rl_income_details);
            GuessSum = (TextView) itemView.findViewById(R.id.week_guess_sum);
            IncomeSum = (TextView) itemView.findViewById(R.id.week_income_sum);
            date = (TextView) itemView.findViewById(R.id.week_date);

        }
    }
}
