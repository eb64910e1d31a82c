/*
 * Shows a list of achievement types as radio buttons and keeps exactly one of them selected. A tap
 * on a row or on its button marks that bean selected and clears all the others. It then posts the
 * bean's value as a String under the EventBus tag "typeId" and refreshes the list. Selection lives
 * in the beans of the list the caller passes in, so the caller sees the same flags that getView
 * draws from.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.brilavan.bean.AchieveTypeBean;
import com.brilavan.brilavan.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AchieveTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mConext;
    /**
     * Shared with the caller; each bean's selected flag is the only selection state, and getCount
     * is its size.
     */
    private List<AchieveTypeBean> list;

    public AchieveTypeAdapter(Context context, List<AchieveTypeBean> list) {
        mConext = context;
        mInflater = LayoutInflater.from(mConext);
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
            convertView = mInflater.inflate(R.layout.item_achieve_type, null);
            viewHolder.rb_type = (RadioButton) convertView.findViewById(R.id.rb_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every call because convertView is recycled and the captured
        // position changes with each bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the item is already selected, nothing is posted, but the refresh still
                // redraws it. Example with four items: tapping position 2 selects item 2, posts
                // its value, and clears items 0, 1 and 3.
                if (!list.get(position).isSelected()) {
                    list.get(position).setSelected(true);
                    String typeId = String.valueOf(list.get(position).getValue());
                    EventBus.getDefault().post(typeId, "typeId");
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        // A RadioButton consumes its own clicks, so it needs the same handler; otherwise a tap on
        // it would check it without updating the beans.
        viewHolder.rb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!list.get(position).isSelected()) {
                    list.get(position).setSelected(true);
                    String typeId = String.valueOf(list.get(position).getValue());
                    EventBus.getDefault().post(typeId, "typeId");
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.rb_type.setText(list.get(position).getTitle());
        // Selected rows get white text and all others black; both branches are needed so a
        // recycled view never keeps the old colour.
        if (list.get(position).isSelected()) {
            viewHolder.rb_type.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.rb_type.setTextColor(Color.parseColor("#000000"));
        }
        viewHolder.rb_type.setChecked(list.get(position).isSelected());
        return convertView;
    }

    class ViewHolder {
        RadioButton rb_type;
    }
}
