/*
 * Lists an agent's income records in a RecyclerView. One of two row layouts is used for the whole
 * list, chosen by the level passed in. Level 0 gives the short layout with the period, guess sum
 * and personal income. Any other level gives the full layout, which adds the agency share and the
 * rounded total of both. getItemViewType links the layout choice in onCreateViewHolder to
 * onBindViewHolder, which tells the holders apart by class.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.bean.GetAgentDetailByUseridBean;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RvIncomeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty initial list is replaced by the constructor's argument; getItemCount treats a null
     * list as zero rows.
     */
    private List<GetAgentDetailByUseridBean.DataBean.RecordsBean > list = new ArrayList<>();
    private Context context;
    private final LayoutInflater mInflater;
    private int level;
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;

    public RvIncomeDetailsAdapter(Context context, List<GetAgentDetailByUseridBean.DataBean.RecordsBean> list,int level){
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.level = level;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        RecyclerView.ViewHolder holder = null;

        // TYPE_ONE, which comes from level 0, maps to the short ViewHolder2 layout; TYPE_TWO maps
        // to the full ViewHolder.
        if (viewType==TYPE_ONE){
            inflate = mInflater.inflate(R.layout.item_income_details2,null);
            holder = new ViewHolder2(inflate);
        }else {
            inflate = mInflater.inflate(R.layout.item_income_details,null);
            holder = new ViewHolder(inflate);
        }



        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GetAgentDetailByUseridBean.DataBean.RecordsBean bean = list.get(position);
        //时间段
        String periodOfTime = DateUtils.getPeriodOfTime2(Integer.parseInt(bean.getStart_time()), Integer.parseInt(bean.getEnd_time()));
        //个人收益
        double self_income = bean.getGuess_rebate();
        //代理收益
        double agency_income = bean.getGet_rebate();


         if (holder instanceof ViewHolder){
             ViewHolder h = (ViewHolder)holder;
             h.date.setText(periodOfTime);
             h.sum.setText(bean.getGuess_sum()+"");
             // The total is the only rounded value, half up to two places: self 1.234 plus agency
             // 2.5 gives 3.734, which shows as "+3.73". The two parts are printed unrounded.
             h.income.setText("+"+new BigDecimal(self_income+agency_income).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
             h.self.setText("+"+self_income);
             h.agency.setText("+"+agency_income);
         }else if (holder instanceof ViewHolder2){
             ViewHolder2 hh = (ViewHolder2)holder;
             hh.date.setText(periodOfTime);
             hh.sum.setText(bean.getGuess_sum()+"");
             // The short layout shows only the personal rebate; the agency rebate is read but not
             // displayed here.
             hh.income.setText("+"+self_income);
         }



    }

    @Override
    public int getItemViewType(int position) {
        // The result does not depend on position, so every row in one adapter uses the same
        // layout.
        return level == 0? TYPE_ONE:TYPE_TWO;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView date;
        TextView sum;
        TextView income;
        TextView self;
        TextView agency;
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.user_details_date);
            sum = (TextView) itemView.findViewById(R.id.user_details_sum);
            income = (TextView) itemView.findViewById(R.id.user_details_income);
            self = (TextView) itemView.findViewById(R.id.user_details_self);
            agency = (TextView) itemView.findViewById(R.id.user_details_agency);
        }
    }
    /**
     * Looks up the "2"-suffixed ids, which belong to the item_income_details2 layout inflated for
     * TYPE_ONE.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder{
        TextView date;
        TextView sum;
        TextView income;

        public ViewHolder2(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.user_details_date2);
            sum = (TextView) itemView.findViewById(R.id.user_details_sum2);
            income = (TextView) itemView.findViewById(R.id.user_details_income2);
        }
    }
}
