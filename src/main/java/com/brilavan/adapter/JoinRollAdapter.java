/*
 * Lists JoinRoll members with avatar and nickname. When the owner value given to the constructor
 * is above zero, tapping a row also opens ConstellatoryUserActivity with the member's id, nickname
 * and avatar185. Otherwise no click listener is set.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.brilavan.constellatory.ConstellatoryUserActivity;
import com.brilavan.bean.JoinRoll;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 参与成员（头像+昵称）；星座主（owner > 0）点成员进入成员详情
 */
public class JoinRollAdapter extends BaseAdapter {

    private List<JoinRoll> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Only compared against zero. Because it is fixed for the adapter, every row follows the same
     * branch, and a recycled row never carries a listener that the current setting would not give
     * it.
     */
    private int owner;

    public JoinRollAdapter(Context mContext, List<JoinRoll> list, int owner) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
        this.owner = owner;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_join_roll, null);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(list.get(position).getAvatar185()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(list.get(position).getNickname());
        // With an owner of 0 or less, no listener is set at all. With an owner of 1, each bind
        // sets a fresh listener that captures the current position.
        if (owner > 0) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three extras are read from the tapped entry at click time through the
                    // captured position, not from values cached at bind time.
                    Intent intent = new Intent(mContext, ConstellatoryUserActivity.class);
                    intent.putExtra("member_id", list.get(position).getId());
                    intent.putExtra("nickname", list.get(position).getNickname());
                    intent.putExtra("avatar185", list.get(position).getAvatar185());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
    }

}
