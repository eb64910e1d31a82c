/*
 * Shows AddressBean.DataBean entries as rows with name, phone and address, and turns a tap into a
 * choice. The tapped entry is posted on the default EventBus under the tag "address", and the
 * hosting Activity is then closed. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavan.bean.AddressBean;
import com.brilavan.brilavan.R;

import java.util.List;

import org.simple.eventbus.EventBus;

/*
 * 收货地址列表,点击选择地址
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AddressBean.DataBean> list;

    public AddressAdapter(Context mContext, List<AddressBean.DataBean> list) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_address, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_phone.setText(list.get(position).getPhone());
        holder.tv_address.setText(list.get(position).getAddress());
        // A new listener is set on every bind and replaces the one a recycled row carried, so the
        // final position it captures always matches the entry now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post happens before finish(), so subscribers of the "address" tag receive
                // the entry; mContext must be an Activity, or the cast below throws
                // ClassCastException.
                EventBus.getDefault().post(list.get(position), "address");
                ((Activity) mContext).finish();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
    }
}
