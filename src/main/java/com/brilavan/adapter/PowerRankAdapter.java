/*
 * Shows PowerRank entries as a ranking with rank number, picture, name, owner name and power. The
 * rank comes from the row position, not from the data, so the shown order is the list's own order.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.PowerRank;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 星座战力排行
 */
public class PowerRankAdapter extends BaseAdapter {

    private List<PowerRank> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public PowerRankAdapter(Context mContext, List<PowerRank> list) {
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row view is inflated once and its five children are cached in the holder; a
        // recycled row brings them back through getTag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_power_rank, null);
            viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
            viewHolder.tv_power = (TextView) convertView.findViewById(R.id.tv_power);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions start at 0, so the first entry shows "1" and the tenth "10". Concatenating
        // with "" keeps setText from treating the number as a string resource id.
        viewHolder.tv_rank.setText("" + (position + 1));
        Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_pic);
        viewHolder.tv_name.setText(list.get(position).getName());
        viewHolder.tv_owner.setText(list.get(position).getOwner_name());
        // The power is turned into text the same way, so a numeric value shows as its digits.
        viewHolder.tv_power.setText("" + list.get(position).getPower());
        return convertView;
    }

    class ViewHolder {
        TextView tv_rank;
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_owner;
        TextView tv_power;
    }

}
