/*
 * Shows a room's RollItem prizes in item_roll_star cells, one cell per list entry, each with an
 * image, quality text and value. An item whose id is 1 gets a bundled coin image and a fixed label
 * instead of a loaded picture and its quality.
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

public class RollStarRoomAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    private List<RollItem> list;
    private int width, heigth;


    public RollStarRoomAdapter(Activity activity, List<RollItem> list) {
        mContext = activity;
        mInflater = LayoutInflater.from(activity);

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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // Inflates and caches the child views for a new cell; a recycled cell supplies its cached
        // holder from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_roll_star, null);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            viewHolder.tv_quality = (TextView) view.findViewById(R.id.tv_quality);
            viewHolder.rl_state = (RelativeLayout) view.findViewById(R.id.rl_state);
            viewHolder.tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }



        // Id 1 is handled specially: it uses a local mipmap image and fixed text, and skips Glide
        // and the quality fields.
        if (list.get(position).getId() == 1) {
            viewHolder.iv_goods_img.setImageResource(R.mipmap.brilavan_bi);
            viewHolder.tv_quality.setText("星运币");
        } else {
            Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_goods_img);
            // When both are present the text is quality and rarity joined by a space, for example
            // "A B"; if either is missing only the quality is set.
            if (list.get(position).getQuality() != null && list.get(position).getRarity() != null) {
                viewHolder.tv_quality.setText(list.get(position).getQuality() + " " + list.get(position).getRarity());

            } else {
                viewHolder.tv_quality.setText(list.get(position).getQuality() );

            }
        }
        // The value is always written, for both the id 1 case and other items, so recycled cells
        // never keep an old price.
        viewHolder.tv_price.setText(list.get(position).getSl_value() + "");


        return view;
    }


    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price, tv_quality, tv_goods_num;
        RelativeLayout rl_state;


    }
}
