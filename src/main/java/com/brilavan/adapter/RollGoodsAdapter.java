/*
 * Lists the items picked for a new roll in item_add_goods cells, each with an image, value,
 * quality and a delete button. An entry whose pic is the string "last" serves as the add-more
 * cell: it shows an add icon and hides price, quality and delete. Tapping delete on any other cell
 * builds a comma-separated id string from the remaining entries, removes that entry from the
 * shared list, refreshes the cells and posts the string on EventBus under the tag "sid". Cells are
 * recycled through a ViewHolder tag.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.RollItem;
import com.brilavan.brilavan.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class RollGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's own list; delete clicks remove from it directly, so the caller sees removals
     * too.
     */
    private ArrayList<RollItem> list;
    /**
     * Reset to empty at the start of each delete click; it holds the string posted last.
     */
    private String assetIds;

    public RollGoodsAdapter(Context mContext, ArrayList<RollItem> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_add_goods, null);
            viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_quality = (TextView) convertView.findViewById(R.id.tv_quality);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getPic() must not be null here, since equals is called on it.
        if (list.get(position).getPic().equals("last")) {
            viewHolder.iv_goods_img.setImageResource(R.mipmap.additems);
            viewHolder.tv_price.setVisibility(View.GONE);
            viewHolder.tv_quality.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_goods_img);
            viewHolder.tv_price.setText("" + list.get(position).getSl_value());
            // Visibility is restored because a recycled cell may have been the placeholder, with
            // these views hidden.
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            viewHolder.tv_quality.setText(list.get(position).getQuality() + " " + list.get(position).getRarity());
            viewHolder.tv_quality.setVisibility(View.VISIBLE);
            viewHolder.iv_goods_img.setClickable(false);
        }
        // The placeholder has nothing to delete, so its button is hidden and no listener is
        // attached.
        if (list.get(position).getPic().equals("last")) {
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收集其余饰品的id，删除当前项后通知
                    assetIds = "";
                    // Every entry except the clicked one is included, placeholder too; e.g. ids 5,
                    // 8, 9 with position 1 give "5,9,", trailing comma kept.
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            assetIds += list.get(i).getId() + ",";
                        }
                    }
                    // Removal comes after the loop, so indices still line up with position while
                    // the string is built.
                    list.remove(position);
                    // Rebinding reattaches the delete listeners with the shifted positions.
                    notifyDataSetChanged();
                    // Posted after the list changed, so subscribers receive only the ids still
                    // selected.
                    EventBus.getDefault().post(assetIds, "sid");
                    Log.d("STATLUCK1", "创建roll饰品的id=" + assetIds);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price;
        TextView tv_quality;
        ImageView iv_delete;
    }

}
