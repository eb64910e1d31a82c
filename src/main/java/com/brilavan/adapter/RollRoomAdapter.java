/*
 * Shows one prize row per RollItem: a Glide-loaded picture, a quality label with the rarity
 * appended when present, and the item's value as text. Rows are recycled through a ViewHolder
 * stored in each inflated view's tag. getItem and getItemId return null and 0 for every position,
 * so row data is read only from the list passed in.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.RollItem;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * roll房间的奖品（图片、品质、价格）
 */
public class RollRoomAdapter extends BaseAdapter {

    private List<RollItem> list;
    /**
     * Kept as an Activity and passed to Glide.with, which ties image requests to that activity's
     * lifecycle.
     */
    private Activity mContext;
    private LayoutInflater mInflater;

    public RollRoomAdapter(Activity mContext, List<RollItem> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The null start value is overwritten on both branches below.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_guesses, null);
            viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_quality = (TextView) convertView.findViewById(R.id.tv_quality);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RollItem item = list.get(position);
        Glide.with(mContext).load(item.getPic()).crossFade().into(viewHolder.iv_goods_img);
        // A null rarity shows the quality alone. Otherwise both are joined by one space, so
        // quality "Q" and rarity "R" show "Q R". An empty rarity is not null and still takes the
        // joined branch.
        if (item.getRarity() == null) {
            viewHolder.tv_quality.setText(item.getQuality());
        } else {
            viewHolder.tv_quality.setText(item.getQuality() + " " + item.getRarity());
        }
        // String concatenation turns the value into text whatever its type, so setText always gets
        // a CharSequence.
        viewHolder.tv_price.setText("" + item.getSl_value());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price;
        TextView tv_quality;
    }

}
