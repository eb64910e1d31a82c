/*
 * Shows a flat grid of award items in the item_goods_guesses layout, one cell per RollItem, with
 * its image, quality text and value. Child views are looked up once when a cell is inflated, kept
 * in a ViewHolder tag and reused when the cell is recycled. An entry whose id is 1 is drawn with a
 * bundled coin icon and a fixed label instead of a remote picture.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.RollItem;
import com.brilavan.brilavan.R;

import java.util.List;

public class RollAwardAdapter extends BaseAdapter {

    /**
     * Stored as passed; getCount and getView read it directly, so its size sets the number of
     * cells.
     */
    private List<RollItem> list;
    private Activity mContext;
    private LayoutInflater mInflater;

    private int width;
    private int heigth;
    private int goodsNum;

    public RollAwardAdapter(Activity mContext, List<RollItem> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Lookups run only for a fresh cell; a recycled one supplies its holder through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_guesses, null);
            viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_quality = (TextView) convertView.findViewById(R.id.tv_quality);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Id 1 marks the coin entry: a local image resource and a fixed label are used, and no
        // Glide load is made.
        if (list.get(position).getId() == 1) {
            viewHolder.iv_goods_img.setImageResource(R.mipmap.brilavan_bi);
            viewHolder.tv_quality.setText("星运币");
        } else {
            Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_goods_img);
            // When either part is null only quality is set, and setText(null) shows empty text, so
            // the word null never appears; with quality Q and rarity R the text reads "Q R".
            if ((list.get(position).getQuality() == null) || (list.get(position).getRarity() == null)) {
                viewHolder.tv_quality.setText(list.get(position).getQuality());
            } else {
                viewHolder.tv_quality.setText(list.get(position).getQuality() + " " + list.get(position).getRarity());
            }

        }
        // Set for every entry, coin included; concatenating with "" makes it a string, so a
        // numeric value is not taken as a resource id by setText.
        viewHolder.tv_price.setText("" + list.get(position).getSl_value());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price;
        TextView tv_quality;
    }

}
