/*
 * Shows each MatchCategory as a row of the item_category layout that holds only its name.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.MatchCategory;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 竞猜赛事类目
 */
public class CategoryAdapter extends BaseAdapter {

    private List<MatchCategory> list;
    private LayoutInflater mInflater;

    public CategoryAdapter(Context mContext, List<MatchCategory> list) {
        mInflater = LayoutInflater.from(mContext);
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
        // No ViewHolder is used here. The single TextView is looked up on every bind, and only a
        // null convertView causes a new inflation. A recycled row simply gets the current
        // category's name written over the old one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
