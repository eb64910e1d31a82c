/*
 * Fills a list of shop goods, binding an image, name, price and stock count per item, with the
 * fields and formats chosen by the item's appid. Rows are recycled through a ViewHolder stored in
 * each view's tag. Tapping a row opens ShopGoodsDetailActivity with the item id and the gametype
 * given at construction, except for appid 738080, which opens BoxActivity instead.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.ShopGoods;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.guess.BoxActivity;
import com.brilavan.brilavan.shop.ShopGoodsDetailActivity;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ShopGoods> list;
    /**
     * Binding does not read gametype; it is only forwarded as an extra to the detail screen.
     */
    private int gametype;

    public ShopAdapter(Context mContext, List<ShopGoods> list, int gametype) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.gametype = gametype;
    }

    @Override
    public int getCount() {
        // Unlike the RecyclerView adapters, this does not guard against a null list.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so callers must read items from the list they supplied.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row keeps its holder in its tag. Only new rows inflate the layout and look up
        // views.
        if (view == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_shop_goods, null);

            holder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

            holder.tv_star_num = (TextView) view.findViewById(R.id.tv_star_num);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The image is loaded for every appid, before the appid-specific text.
        Glide.with(mContext).load(list.get(position).getItem().getPic()).crossFade().into(holder.iv_goods_img);

        // The appid checks are independent ifs. An appid listed in none of them sets no text, so a
        // recycled view keeps what it last showed.
        if (list.get(position).getAppid() == 570) {
            holder.tv_name.setText(list.get(position).getItem().getMarket_name());

            // The quality colour must be bare hex digits: for example "ff0000" becomes "#ff0000".
            // Any other value makes Color.parseColor throw. This branch is the only one that sets
            // a text colour.
            holder.tv_name.setTextColor(Color.parseColor("#" + list.get(position).getItem().getQuality_color()));

            holder.tv_star_num.setText(list.get(position).getPrice() + "");

            holder.tv_count.setText("库存:" + list.get(position).getAmount() + "件");
        }
        if (list.get(position).getAppid() == 730) {
            // The quality is appended straight after the market name, with no separator.
            holder.tv_name.setText(list.get(position).getItem().getMarket_name() + list.get(position)
                    .getItem().getQuality());
            holder.tv_star_num.setText(list.get(position).getPrice() + "");
            holder.tv_count.setText("库存:" + list.get(position).getAmount() + "件");
        }
        if (list.get(position).getAppid() == 578080) {
            holder.tv_name.setText(list.get(position).getItem().getMarket_name() + list.get(position)
                    .getItem().getQuality());
            holder.tv_star_num.setText(list.get(position).getPrice() + "");
            holder.tv_count.setText("库存:" + list.get(position).getAmount() + "件");
        }
        // This branch sets no stock count, so tv_count keeps whatever text the view held before.
        if (list.get(position).getAppid() == 738080) {
            holder.tv_name.setText(list.get(position).getItem().getMarket_name());
            holder.tv_star_num.setText(list.get(position).getPrice() + "");
        }
        if (list.get(position).getAppid() == 666) {
            holder.tv_name.setText(list.get(position).getItem().getMarket_name());

            holder.tv_star_num.setText(list.get(position).getPrice() + "");

            holder.tv_count.setText("库存:" + list.get(position).getAmount() + "件");
        }
        // Each bind sets a new listener, replacing the one for the view's previous position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).getAppid() == 738080) { // 宝箱: no id to show details by
                    mContext.startActivity(new Intent(mContext, BoxActivity.class));
                    return;
                }
                // Passes the goods id and gametype as extras for the detail screen.
                mContext.startActivity(new Intent(mContext, ShopGoodsDetailActivity.class).putExtra("id", list.get(position).getId()).putExtra("gametype", gametype));

            }
        });
        return view;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_name;
        TextView tv_star_num;
        TextView tv_count;
    }
}
