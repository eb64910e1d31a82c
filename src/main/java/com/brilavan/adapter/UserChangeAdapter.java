/*
 * Lists UserChange entries, one row each, with time, list text and number copied straight from the
 * entry without formatting. No Context is kept after the constructor because no images are loaded;
 * only the inflater made from it is stored. Inflated rows keep a ViewHolder in their tag, so
 * reused rows skip findViewById.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.UserChange;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 星座成员变动（加入/退出）
 */
public class UserChangeAdapter extends BaseAdapter {

    private List<UserChange> list;
    private LayoutInflater mInflater;

    /**
     * The Context is used only to obtain the inflater here.
     */
    public UserChangeAdapter(Context mContext, List<UserChange> list) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the list supplies no layout params when the row is
            // created.
            convertView = mInflater.inflate(R.layout.item_user_change, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_list = (TextView) convertView.findViewById(R.id.tv_list);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The three values go to setText as returned, so the entry's own strings appear verbatim.
        viewHolder.tv_time.setText(list.get(position).getCon_time());
        viewHolder.tv_list.setText(list.get(position).getList());
        viewHolder.tv_number.setText(list.get(position).getCon_number());
        return convertView;
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_list;
        TextView tv_number;
    }

}
