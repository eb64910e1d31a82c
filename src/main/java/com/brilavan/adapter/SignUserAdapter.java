/*
 * Renders one row per SignUser with a position-based rank, an avatar, the nickname, an "Lv." level
 * label tinted with a colour taken from the data, and a value text. Child views are cached in a
 * ViewHolder kept in each row's tag, so recycled rows skip the lookups. Because every field,
 * including the background colour, is set on each bind, a reused row never keeps the previous
 * entry's look.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.SignUser;
import com.brilavan.brilavan.R;
import com.brilavan.view.CircleImageView;

import java.util.List;

/**
 * 签到排行
 */
public class SignUserAdapter extends BaseAdapter {

    private List<SignUser> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public SignUserAdapter(Context mContext, List<SignUser> list) {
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
            convertView = mInflater.inflate(R.layout.item_sign_user, null);
            viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            // The avatar target is a CircleImageView; the cast fails if the layout holds another
            // view type under iv_head.
            viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 0 shows "1"; the "" prefix makes this the text overload of setText rather than
        // the resource-id one.
        viewHolder.tv_rank.setText("" + (position + 1));
        Glide.with(mContext).load(list.get(position).getAvatar()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(list.get(position).getNickname());
        // A level of 5 becomes "Lv.5".
        viewHolder.tv_level.setText("Lv." + list.get(position).getSl_level());
        // A "#" is prepended, so levelcolor must hold six or eight hex digits without one:
        // "ff8800" becomes "#ff8800". Any other form makes Color.parseColor throw
        // IllegalArgumentException, and nothing here catches it. The colour is applied on every
        // bind, so recycled rows take the current entry's colour.
        viewHolder.tv_level.setBackgroundColor(Color.parseColor("#" + list.get(position).getLevelcolor()));
        viewHolder.tv_value.setText(list.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView tv_rank;
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_level;
        TextView tv_value;
    }

}
