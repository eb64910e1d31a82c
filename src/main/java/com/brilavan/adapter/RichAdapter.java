/*
 * Fills one list row per Rank entry, showing a rank number, the user's avatar, the nickname and
 * the profit. The list is held by reference, not copied, so row count and content follow whatever
 * the caller puts in it. Each row view is inflated once and keeps a ViewHolder in its tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Rank;
import com.brilavan.brilavan.R;
import com.brilavan.view.CircleImageView;

import java.util.List;

/**
 * 竞猜封神榜（光明榜）
 */
public class RichAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Rank> list;

    public RichAdapter(Context mContext, List<Rank> list) {
        this.mContext = mContext;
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
        // The id is just the row position, so it moves when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root of item_rank gets no layout params from the
            // list at inflate time.
            convertView = mInflater.inflate(R.layout.item_rank, null);
            viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_profit = (TextView) convertView.findViewById(R.id.tv_profit);
            // The tag carries the holder so that the recycled-row branch below can fetch the
            // cached child views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Rank rank = list.get(position);
        // The rank comes from the row position, not from the Rank data, so list order decides it:
        // position 0 shows "1". Concatenating with "" turns the int into text; a bare int would
        // select the resource-id overload of setText.
        viewHolder.tv_rank.setText("" + (position + 1));
        // rank.getUser() must not be null here, because nothing checks it before it is
        // dereferenced.
        Glide.with(mContext).load(rank.getUser().getAvatar185()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(rank.getUser().getNickname());
        // Rounds to two decimals using the default locale, e.g. 3.5 becomes "3.50", and some
        // locales use a comma as the separator.
        viewHolder.tv_profit.setText(String.format("%.2f", rank.getProfit()));
        return convertView;
    }

    /**
     * Holds one row's child views so each inflated row looks them up only once.
     */
    class ViewHolder {
        TextView tv_rank;
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_profit;
    }
}
