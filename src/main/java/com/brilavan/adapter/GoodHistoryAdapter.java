/*
 * Lists GoodsHistory records with picture, market name, price, quantity and creation time. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.GoodsHistory;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;

import java.util.List;

/*
 * 兑换记录列表
 */
public class GoodHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GoodsHistory> list;

    public GoodHistoryAdapter(Context mContext, List<GoodsHistory> list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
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
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_goods_history, null);
            holder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_star_num = (TextView) view.findViewById(R.id.tv_star_num);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The record is read once and used for all five views, so every field of a recycled row is
        // overwritten on each bind.
        GoodsHistory goods = list.get(position);
        Glide.with(mContext).load(goods.getPic()).crossFade().into(holder.iv_goods_img);
        holder.tv_name.setText(goods.getMarket_name());
        // Appending "" gives setText a String, so a numeric price shows as digits rather than
        // being read as a string resource id.
        holder.tv_star_num.setText(goods.getPrice() + "");
        // The count is wrapped in a fixed label and unit; a count of 3 shows as "数量:3件".
        holder.tv_count.setText("数量:" + goods.getCount() + "件");
        // create_time is parsed as a decimal long and formatted by DateUtils.formatData with a
        // minute-precision pattern; Long.parseLong throws NumberFormatException when the string is
        // null, empty or not a number, and that exception leaves getView.
        holder.tv_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", Long.parseLong(goods.getCreate_time())));
        return view;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_name;
        TextView tv_star_num;
        TextView tv_count;
        TextView tv_time;
    }
}
