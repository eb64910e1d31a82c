/*
 * Lists Notice entries with title, content, and a line joining the author's nickname and the
 * creation time. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.Notice;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 星座公告
 */
public class NoticeAdapter extends BaseAdapter {

    private List<Notice> list;
    private LayoutInflater mInflater;

    public NoticeAdapter(Context mContext, List<Notice> list) {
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
        // The holder is created with a fresh inflation or taken back from the recycled row's tag,
        // so the three lookups run once per row view.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_notice, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_title.setText(list.get(position).getTitle());
        viewHolder.tv_content.setText(list.get(position).getContent());
        // Nickname and time share one TextView separated by two spaces, so "abc" and "t1" show as
        // "abc  t1"; string concatenation turns a null nickname into the text "null".
        viewHolder.tv_name.setText(list.get(position).getNickname() + "  " + list.get(position).getCreate_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_name;
    }

}
