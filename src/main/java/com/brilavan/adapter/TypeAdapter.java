/*
 * Shows Category items as radio buttons and keeps a single selection in the beans' selected flags.
 * Tapping the row or its radio button selects that category if it was not already selected. It
 * then posts the category id as a String under the EventBus tag "typeId", clears the flag on every
 * other item and redraws. Tapping the category that is already selected only redraws.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.brilavan.bean.Category;
import com.brilavan.brilavan.R;

import java.util.List;

import org.simple.eventbus.EventBus;

/*
 * 类型列表
 */
public class TypeAdapter extends BaseAdapter{

    private Context mConext;
    private LayoutInflater mInflater;
    private List<Category> list;

    public TypeAdapter(Context mConext, List<Category> list) {
        this.mConext = mConext;
        this.mInflater = LayoutInflater.from(mConext);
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
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled view brings its
        // holder in the tag.
        if(view==null){
            holder=new ViewHolder();
            view=mInflater.inflate(R.layout.item_type,null);
            holder.rb_type=(RadioButton) view.findViewById(R.id.rb_type);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        // The row and the radio button get the same handler, because the RadioButton takes taps on
        // its own area and those taps would not reach the row's listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With items 0, 1 and 2 and item 0 selected, tapping item 2 sets item 2 and posts
                // its id, then clears items 0 and 1. Tapping item 0 again posts nothing.
                if(!list.get(position).isSelected()){
                    list.get(position).setSelected(true);
                    String typeId = String.valueOf(list.get(position).getId());
                    EventBus.getDefault().post(typeId,"typeId");
                    for(int i=0;i<list.size();i++){
                        if(i!=position){
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Same steps as the row handler, so a tap on the button behaves like a tap anywhere on the
        // row.
        holder.rb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!list.get(position).isSelected()){
                    list.get(position).setSelected(true);
                    String typeId = String.valueOf(list.get(position).getId());
                    EventBus.getDefault().post(typeId,"typeId");
                    for(int i=0;i<list.size();i++){
                        if(i!=position){
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.rb_type.setText(list.get(position).getCategory());
        // Text is white for the selected category and black for the others, read from the bean on
        // every bind.
        if(list.get(position).isSelected()){
            holder.rb_type.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.rb_type.setTextColor(Color.parseColor("#000000"));
        }
        // The checked state comes from the bean, so after notifyDataSetChanged any toggle the
        // radio button made by itself is replaced by the model's flag.
        holder.rb_type.setChecked(list.get(position).isSelected());
        return view;
    }

    class ViewHolder{
        RadioButton rb_type;
    }
}
