/*
 * Lists MyMatchGuess entries as rows, each showing the guess total, an ordinal label, the creation
 * time and a nested grid of that guess's items. getView reuses recycled rows through a ViewHolder
 * tag. It builds a new GoodGuessAdapter for the inner MyGridView on every bind, so a reused grid
 * never shows another row's items.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.MyMatchGuess;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;
import com.brilavan.view.MyGridView;

import java.util.List;

public class MyMatchGuessAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MyMatchGuess> list;
    private GoodGuessAdapter goodGuessAdapter;
    private int num;

    public MyMatchGuessAdapter(Activity context, List<MyMatchGuess> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        num=list.size();
        // A null list throws here, since size is read without a check.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_my_match_guess, null);
            viewHolder.tv_price_total = (TextView) view.findViewById(R.id.tv_price_total);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            viewHolder.gv_data = (MyGridView) view.findViewById(R.id.gv_data);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_price_total.setText(list.get(position).getGuess_sum()+"");
        // The ordinal counts down from the list size: with 3 entries, positions 0, 1 and 2 are
        // labeled 3, 2 and 1, so the first row is the latest guess only when the list is ordered
        // newest first.
        viewHolder.tv_num.setText("第"+(list.size()-position)+"次竞猜");
        // create_time must parse as a long; a null or non-numeric string throws
        // NumberFormatException.
        viewHolder.tv_create_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(list.get(position).getCreate_time())));
        goodGuessAdapter=new GoodGuessAdapter(mContext,list.get(position).getGuess_items_info());
        viewHolder.gv_data.setAdapter(goodGuessAdapter);
        return view;
    }

    class ViewHolder {
        TextView tv_price_total,tv_num,tv_create_time;
        MyGridView gv_data;
    }
}
