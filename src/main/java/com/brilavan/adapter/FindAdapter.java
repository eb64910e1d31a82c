/*
 * Lists Constellation entries with picture and name. Tapping a row opens PlayerInfoActivity,
 * passing the tapped entry's id as "star_id" and the constellation_id given to the constructor.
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
import com.brilavan.bean.Constellation;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.constellatory.PlayerInfoActivity;

import java.util.List;

/**
 * 发现：星座列表；点星座进入主播详情（已加入星座时不能再加入）
 */
public class FindAdapter extends BaseAdapter {

    private List<Constellation> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Fixed for the adapter's life and sent unchanged with every tap, whichever row is chosen.
     */
    private int constellation_id;

    public FindAdapter(Context mContext, List<Constellation> list, int constellation_id) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
        this.constellation_id = constellation_id;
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

    /**
     * position is final so that the click listener created below can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_find, null);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_pic);
        viewHolder.tv_name.setText(list.get(position).getName());
        // A listener is set on every bind, replacing whatever a recycled row had, so the captured
        // position is always the entry currently shown; the id is read from the list at click
        // time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlayerInfoActivity.class);
                intent.putExtra("star_id", list.get(position).getId());
                intent.putExtra("constellation_id", constellation_id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
    }

}
