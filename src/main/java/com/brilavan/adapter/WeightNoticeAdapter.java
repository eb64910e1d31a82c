/*
 * Lists WeightNotice entries, each showing its content and a creation time rendered with
 * DateUtils.formatData using the pattern "yyyy-MM-dd HH:mm". Every row view keeps a ViewHolder in
 * its tag, so recycled rows reuse the cached child views. getItem and getItemId return null and 0
 * for every position, so items are read from the list directly.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.WeightNotice;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;

import java.util.List;

/**
 * 公告列表 (NoticeActivity)
 */
public class WeightNoticeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<WeightNotice> list;

    public WeightNoticeAdapter(Context context, List<WeightNotice> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the list supplies no layout params here.
            view = mInflater.inflate(R.layout.item_weight_notice, null);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_content.setText(list.get(position).getContent());
        // create_time must be a decimal integer string. Null or any non-digit text makes
        // Long.parseLong throw NumberFormatException, which is not caught, so one bad entry stops
        // this row from binding.
        viewHolder.tv_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", Long.parseLong(list.get(position).getCreate_time())));
        return view;
    }

    class ViewHolder {
        TextView tv_content;
        TextView tv_time;
    }
}
