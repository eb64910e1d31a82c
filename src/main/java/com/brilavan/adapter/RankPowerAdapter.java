/*
 * Lists Power entries with avatar, nickname and power value. Unlike PowerRankAdapter, no rank
 * number is shown, so the order is only what the list holds. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
import com.brilavan.bean.Power;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 星座内成员业绩排行（第一行是自己）
 */
public class RankPowerAdapter extends BaseAdapter {

    private List<Power> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public RankPowerAdapter(Context mContext, List<Power> list) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rank_power, null);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_power = (TextView) convertView.findViewById(R.id.tv_power);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When the avatar cannot be loaded, such as a null or unreachable address,
        // error(R.mipmap.default_avatar) makes Glide show the default image. A recycled row then
        // does not keep another member's face.
        Glide.with(mContext).load(list.get(position).getAvatar()).error(R.mipmap.default_avatar).into(viewHolder.iv_head);
        viewHolder.tv_name.setText(list.get(position).getNickname());
        // Prefixing "" gives setText a String, so a numeric power shows as digits rather than
        // being read as a string resource id.
        viewHolder.tv_power.setText("" + list.get(position).getPower());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_power;
    }

}
