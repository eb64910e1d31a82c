/*
 * Lists MajorPatryBean events with picture, title, description and deadline. Rows are recycled
 * through a ViewHolder kept in the view's tag.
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
import com.brilavan.bean.MajorPatryBean;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 重大赛事列表 (MajorPartyActivity)
 */
public class MajorPartyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MajorPatryBean> list;

    public MajorPartyAdapter(Context context, List<MajorPatryBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and attachToRoot false applies the layout root's
            // LayoutParams for the list without adding the row to it; the list adds the returned
            // view itself, while the other adapters pass a null parent instead.
            view = mInflater.inflate(R.layout.item_major_party, viewGroup, false);
            viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The bean is read once, and all four views are rewritten on each bind, so a recycled row
        // shows none of its previous event.
        MajorPatryBean bean = list.get(position);
        Glide.with(mContext).load(bean.getPic()).crossFade().into(viewHolder.iv_pic);
        viewHolder.tv_title.setText(bean.getTitle());
        viewHolder.tv_content.setText(bean.getDescription());
        // The deadline is shown exactly as getDeadline returns it, with no parsing or date
        // formatting here.
        viewHolder.tv_time.setText(bean.getDeadline());
        return view;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
    }
}
