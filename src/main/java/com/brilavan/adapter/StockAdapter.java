/*
 * Shows the user's stock items as rows whose look depends on status. Status 0 is selectable
 * through a checkbox toggled by tapping the row. Statuses 1, 2 and 3 show a state label and no
 * checkbox. Each toggle updates the item's selected flag and selectList, posts selectList on the
 * EventBus under the tag "stockid", and redraws the list. Selection is stored on the Stock
 * objects, so recycled rows restore their checkbox from isSelected().
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Stock;
import com.brilavan.brilavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class StockAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<Stock> list;
    private int limit;
    /**
     * This map is static, so creating an adapter replaces it for all instances. initDate fills it
     * with false for each position.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public StockAdapter(Activity mContext, List<Stock> list, int limit) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);

        this.list = list;
        this.limit = limit;
        isSelected = new HashMap<Integer, Boolean>();
        initDate(list);
    }

    @Override
    public int getCount() {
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

    /**
     * Holds the selected items for the whole adapter, in tap order. Toggles on any row add to or
     * remove from it.
     */
    private List<Stock> selectList = new ArrayList<>();

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_stock, null);

            holder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            holder.tv_quality = (TextView) view.findViewById(R.id.tv_quality);
            holder.rl_state = (RelativeLayout) view.findViewById(R.id.rl_state);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(list.get(position).getUrl()).crossFade().into(holder.iv_goods_img);
        holder.tv_price.setText(list.get(position).getPrice());
        holder.tv_quality.setText(list.get(position).getQuality() + " " + list.get(position).getRarity());
        // A status outside 0–3 matches no case, so nothing on the row is changed.
        switch (list.get(position).getStatus()) {
            case 0:
                holder.rl_state.setVisibility(View.GONE);
                holder.cb_check.setVisibility(View.VISIBLE);
                // Only the row listener toggles the checkbox, which keeps its state tied to the
                // Stock's selected flag.
                holder.cb_check.setClickable(false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The checkbox state restored at bind time decides the direction. Checked
                        // means deselect and remove; unchecked means select and add. Removal
                        // relies on Stock equality.
                        if (holder.cb_check.isChecked()) {
                            list.get(position).setSelected(false);
                            selectList.remove(list.get(position));
                        } else {
                            list.get(position).setSelected(true);
                            selectList.add(list.get(position));
                        }
                        // The post comes after selectList is updated. The rebind that follows
                        // redraws every checkbox from its item's flag.
                        EventBus.getDefault().post(selectList, "stockid");
                        StockAdapter.this.notifyDataSetChanged();
                    }

                });
                // The checkbox is set from the model after the listener, so a recycled view shows
                // this item's selection and not the previous item's.
                holder.cb_check.setChecked(list.get(position).isSelected());

                break;
            case 1:
                // Status 1 is labelled "竞猜中" (in a guess), status 2 "roll奖中" (in a roll draw) and
                // status 3 "冻结中" (frozen). Each hides the checkbox and disables clicks on the row.
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("竞猜中");
                holder.cb_check.setVisibility(View.GONE);
                view.setClickable(false);
                break;
            case 2:
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("roll奖中");
                holder.cb_check.setVisibility(View.GONE);
                view.setClickable(false);
                break;
            case 3:
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("冻结中");
                holder.cb_check.setVisibility(View.GONE);
                view.setClickable(false);
                break;
        }
        return view;
    }

    /**
     * Puts false for each index from 0 to size-1; an empty list adds nothing.
     */
    private void initDate(List<Stock> list) {
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price;
        CheckBox cb_check;
        TextView tv_quality;
        RelativeLayout rl_state;
        TextView tv_state;
    }
}
