/*
 * Shows GuessItemsInfo items as grid cells with image, price, and quality joined with rarity.
 * Items whose win value is 2 are marked by showing the rl_state layer. GoodGuessAdapter reuses
 * this binding unchanged.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.GuessItemsInfo;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 竞猜的饰品：win 1 为下注的饰品，2 为赢得的饰品（标出）
 */
public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GuessItemsInfo> list;

    public GoodsAdapter(Context mContext, List<GuessItemsInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_guesses, null);
            viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_quality = (TextView) convertView.findViewById(R.id.tv_quality);
            viewHolder.rl_state = (RelativeLayout) convertView.findViewById(R.id.rl_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GuessItemsInfo item = list.get(position);
        Glide.with(mContext).load(item.getImgurl()).crossFade().into(viewHolder.iv_goods_img);
        // Concatenating with "" passes a String, so a numeric price is shown as its digits.
        viewHolder.tv_price.setText("" + item.getPrice());
        // Quality and rarity are joined by one space, so the values "A" and "B" show as "A B".
        viewHolder.tv_quality.setText(item.getQuality() + " " + item.getRarity());
        // Visibility is set in both branches; otherwise a recycled cell that showed the mark for a
        // winning item would keep it for the next item. Only the value 2 shows the mark, and win 1
        // or any other value hides it.
        viewHolder.rl_state.setVisibility(item.getWin() == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price;
        TextView tv_quality;
        RelativeLayout rl_state;
    }
}
