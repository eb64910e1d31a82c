/*
 * Shows Quailty entries as a single-choice set of radio buttons, driven by each entry's selected
 * flag. A click on the row or on its button marks that entry selected and posts its id as a string
 * on the default EventBus under the tag "qualityId". It then clears every other entry's flag and
 * redraws with notifyDataSetChanged. getView then sets each button's text color and checked state
 * from the flags.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.brilavan.bean.Quailty;
import com.brilavan.brilavan.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class QuailtyAdapter extends BaseAdapter {
    private Context mConext;
    private LayoutInflater mInflater;
    /**
     * The selected flags live on these caller-owned objects, so the caller sees the same selection
     * the adapter draws.
     */
    private List<Quailty> list;

    public QuailtyAdapter(Context mConext, List<Quailty> list) {
        this.mConext = mConext;
        mInflater = LayoutInflater.from(mConext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position returns a null item, and getItemId returns 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_type, null);
            viewHolder.rb_type = (RadioButton) view.findViewById(R.id.rb_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The same handler goes on both the row and its radio button, because the button handles
        // its own clicks and those would not reach the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the entry that is already selected posts nothing and changes no flags,
                // but the list is still redrawn.
                if (!list.get(position).isSelected()){
                    list.get(position).setSelected(true);
                    String qualityId = String.valueOf(list.get(position).getId());
                    // An id of 5 is posted as the string "5". The post happens before the other
                    // entries' flags are cleared.
                    EventBus.getDefault().post(qualityId,"qualityId");
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setSelected(false);
                        }
                    }
                }
                // The tapped button checks itself, but the other rows' buttons only change when
                // getView runs again.
                notifyDataSetChanged();
            }
        });
        viewHolder.rb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!list.get(position).isSelected()){
                    list.get(position).setSelected(true);
                    String qualityId = String.valueOf(list.get(position).getId());
                    EventBus.getDefault().post(qualityId,"qualityId");
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.rb_type.setText(list.get(position).getQuality());
        // White text marks the selected entry, and black marks all others.
        if (list.get(position).isSelected()){
            viewHolder.rb_type.setTextColor(Color.parseColor("#ffffff"));
        }else{
            viewHolder.rb_type.setTextColor(Color.parseColor("#000000"));
        }
        // Brings the button back in line with the model, overriding any checked state left by a
        // click or by a recycled row.
        viewHolder.rb_type.setChecked(list.get(position).isSelected());
        return view;
    }

    class ViewHolder{
        RadioButton rb_type;
    }
}
