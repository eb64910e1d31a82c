/*
 * Fills the small item grid inside a roll row from the preview entries the caller passes, plus the
 * room's total item count. Each cell shows an image, a quality text and a value, and cells are
 * recycled through a ViewHolder tag. An entry with id 1 uses a bundled coin icon and a fixed
 * label. When the fourth cell holds a regular item, it also shows an overlay with the total count.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.RollItem;
import com.brilavan.brilavan.R;

import java.util.List;

public class RollItemAdapter extends BaseAdapter {

    private List<RollItem> list;
    private Activity mContext;
    private LayoutInflater mInflater;

    private int width;
    private int heigth;
    /**
     * The room's total item count, which can exceed list.size(); it only feeds the overlay text.
     */
    private int goodsNum;

    public RollItemAdapter(Activity mContext, List<RollItem> list, int goodsNum) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
        this.goodsNum = goodsNum;
    }

    @Override
    public int getCount() {
        // The cell count comes from the passed list, at most four when the roll adapters build it.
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
        // Views are looked up only for a new cell; recycled cells bring their holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_guesses, null);
            viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_quality = (TextView) convertView.findViewById(R.id.tv_quality);
            viewHolder.rl_state = (RelativeLayout) convertView.findViewById(R.id.rl_state);
            viewHolder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Id 1 marks the coin entry, which skips the Glide load and the overlay.
        if (list.get(position).getId() == 1) {
            viewHolder.iv_goods_img.setImageResource(R.mipmap.brilavan_bi);
            viewHolder.tv_quality.setText("星运币");
        } else {
            Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_goods_img);
            // If either part is null only quality is set, so "null" is never printed; with quality
            // Q and rarity R the text is "Q R".
            if ((list.get(position).getQuality()==null)||(list.get(position).getRarity()==null)){
                viewHolder.tv_quality.setText(list.get(position).getQuality());
            } else {
                viewHolder.tv_quality.setText(list.get(position).getQuality() + " " + list.get(position).getRarity());
            }

            // Index 3 is the last slot of a four-item preview; with goodsNum 7 the overlay reads
            // 共7件, the total of 7 items.
            if (position == 3) {
                viewHolder.rl_state.setVisibility(View.VISIBLE);
                viewHolder.tv_goods_num.setText("共" + goodsNum + "件");
            }
        }
        // Concatenation with "" makes the value a string, so setText does not treat a number as a
        // resource id.
        viewHolder.tv_price.setText("" + list.get(position).getSl_value());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price;
        TextView tv_quality;
        RelativeLayout rl_state;
        TextView tv_goods_num;
    }

}
