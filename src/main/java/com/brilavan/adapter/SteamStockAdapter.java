/*
 * Shows the user's Steam inventory items as selectable rows. An item with if_add below 1 is
 * labelled and has no checkbox; any other item has a checkbox that is toggled by tapping the whole
 * row. Each toggle updates the item's selected flag and selectList, posts selectList on the
 * EventBus under the tag "assid", and redraws the list. Selection lives on the SteamStock objects,
 * so a recycled row restores its checkbox from isSelected().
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
import com.brilavan.bean.SteamStock;
import com.brilavan.brilavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SteamStockAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<SteamStock> list;
    /**
     * This map is static, so each new adapter replaces it for every instance. initDate fills it
     * with false for each position.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private String s = "";
    private String names = "";
    /**
     * Items are added in tap order. The same list object is posted on every toggle.
     */
    private List<SteamStock> selectList = new ArrayList<>();

    public SteamStockAdapter(Activity mContext, List<SteamStock> list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);

        this.list = list;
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
        holder.tv_price.setText(list.get(position).getBrilavan_price() + "");
        holder.tv_quality.setText(list.get(position).getQuality() + " " + list.get(position).getRarity());
        // An if_add of 0 or any negative value shows the "不可存入" (cannot be deposited) label and
        // hides the checkbox.
        if (list.get(position).getIf_add() < 1) {
            holder.rl_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("不可存入");
            holder.cb_check.setVisibility(View.GONE);
            view.setClickable(false);
        } else {
            holder.rl_state.setVisibility(View.GONE);
            holder.cb_check.setVisibility(View.VISIBLE);
            // The checkbox ignores touches, so the row listener is the only way to toggle it, and
            // its state always comes from the model.
            holder.cb_check.setClickable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The checked state set at bind time decides the direction. Checked means
                    // clear the flag and remove the item; unchecked means set the flag and add it.
                    // Removal matches by SteamStock equality.
                    if (holder.cb_check.isChecked()) {
                        list.get(position).setSelected(false);
                        selectList.remove(list.get(position));
                    } else {
                        list.get(position).setSelected(true);
                        selectList.add(list.get(position));
                    }
                    // The post happens after selectList changes, so subscribers get the updated
                    // selection. notifyDataSetChanged then rebinds every row so the checkboxes
                    // follow the flags.
                    EventBus.getDefault().post(selectList, "assid");
                    SteamStockAdapter.this.notifyDataSetChanged();
                }

            });
            // Restores the checkbox from the model on every bind, including for recycled views.
            holder.cb_check.setChecked(list.get(position).isSelected());
        }


        return view;
    }

    /**
     * Puts false for each index from 0 to size-1; an empty list leaves the map empty.
     */
    private void initDate(List<SteamStock> list) {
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
