/*
 * Lists the winners of a roll, showing for each Roll the user's avatar and nickname, its total
 * worth, and a nested grid of that roll's items fed by a RollAwardAdapter. Rows are recycled
 * through a ViewHolder kept in the view's tag. Every bind sets all four views again, including a
 * fresh grid adapter.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Roll;
import com.brilavan.brilavan.R;
import com.brilavan.view.CircleImageView;
import com.brilavan.view.MyGridView;

import java.util.List;

/**
 * roll房间的中奖名单：中奖人、奖品总价和所得奖品
 */
public class AwardAdapter extends BaseAdapter {

    private List<Roll> list;
    private Activity mContext;
    private LayoutInflater mInflater;

    public AwardAdapter(Activity mContext, List<Roll> list, int type) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_award, null);
            viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.gv_data = (MyGridView) convertView.findViewById(R.id.gv_data);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The Roll is read once and used for all four views; getUser() must return non-null, or
        // the avatar load throws NullPointerException.
        Roll roll = list.get(position);
        Glide.with(mContext).load(roll.getUser().getAvatar185()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(roll.getUser().getNickname());
        // Concatenating with "" passes a String, so a numeric worth shows as digits rather than
        // being taken by the setText overload that looks up a string resource id.
        viewHolder.tv_price.setText("" + roll.getWorth());
        // A new RollAwardAdapter is built on each bind because a recycled row's grid still holds
        // the previous roll's items.
        viewHolder.gv_data.setAdapter(new RollAwardAdapter(mContext, roll.getItems()));
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_price;
        MyGridView gv_data;
    }

}
