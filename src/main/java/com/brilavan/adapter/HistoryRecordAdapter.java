/*
 * Turns a list of HistoryRecord entries into list rows, each showing the record's description, a
 * signed amount with a unit suffix, and a formatted creation time. getView inflates a row layout
 * only when no recycled view is supplied. It caches that row's three TextViews in a ViewHolder
 * stored as the view's tag, so later rebinds skip the lookups. The adapter-wide type picks the
 * unit suffix, while each record's own type picks the sign and text color.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.HistoryRecord;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HistoryRecord> list;
    /**
     * Fixed for the adapter's lifetime and read on every getView call: 1, 2 and 3 each select one
     * of three unit suffixes, and any other value means the switch never touches tv_num.
     */
    private int type;

    public HistoryRecordAdapter(Context context, List<HistoryRecord> list, int type) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The list is the reference the caller passed in, read directly on each call; a null list
        // throws here.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Only a fresh view needs inflating and lookups; a recycled view already carries its
        // ViewHolder in the tag set below.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_history_record, null);
            viewHolder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_des.setText(list.get(position).getDescription());
        switch (type) {
            case 1:
                // A record type of 2 is shown as a deduction: for value 50 under adapter type 1
                // the text becomes "-50" followed by the suffix, in the first color; every other
                // record type gets "+" and the second color.
                if (list.get(position).getType() == 2) {
                    viewHolder.tv_num.setText("-" + list.get(position).getValue() + "星钻碎片");
                    viewHolder.tv_num.setTextColor(Color.parseColor("#7b221b"));
                } else {
                    viewHolder.tv_num.setText("+" + list.get(position).getValue() + "星钻碎片");
                    viewHolder.tv_num.setTextColor(Color.parseColor("#2d741b"));
                }
                break;
            case 2:
                if (list.get(position).getType() == 2) {
                    viewHolder.tv_num.setText("-" + list.get(position).getValue() + "星钻");
                    viewHolder.tv_num.setTextColor(Color.parseColor("#7b221b"));
                } else {
                    viewHolder.tv_num.setText("+" + list.get(position).getValue() + "星钻");
                    viewHolder.tv_num.setTextColor(Color.parseColor("#2d741b"));
                }
                break;
            case 3:
                if (list.get(position).getType() == 2) {
                    viewHolder.tv_num.setText("-" + list.get(position).getValue() + "星运币");
                    viewHolder.tv_num.setTextColor(Color.parseColor("#7b221b"));
                } else {
                    viewHolder.tv_num.setText("+" + list.get(position).getValue() + "星运币");
                    viewHolder.tv_num.setTextColor(Color.parseColor("#2d741b"));
                }
                break;
        }

        // create_time must be a numeric string, because Long.parseLong throws
        // NumberFormatException on null or non-digit text and aborts the row bind.
        viewHolder.tv_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", Long.parseLong(list.get(position).getCreate_time())));


        return view;
    }

    class ViewHolder {
        TextView tv_des;
        TextView tv_num;
        TextView tv_time;
    }
}
