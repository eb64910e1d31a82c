/*
 * Binds a list of AchieveBean entries to rows of the item_achieve layout, each showing the entry's
 * picture and name. getView inflates a row only when the list offers no recycled view. It caches
 * the two child views in a ViewHolder stored as the view's tag. It rebinds both on every call, so
 * a reused row never keeps an earlier entry's data.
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
import com.brilavan.bean.AchieveBean;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 我的成就(成就页最多六个)
 */
public class AchieveAdapter extends BaseAdapter {

    private List<AchieveBean> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public AchieveAdapter(Context mContext, List<AchieveBean> list) {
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row can be reused, so a new one is inflated and its children
        // are looked up once; later binds take them back from the tag instead of searching the
        // view tree again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_achieve, null);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(viewHolder.iv_pic);
        viewHolder.tv_name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
    }

}
