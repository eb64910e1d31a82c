/*
 * Shows heroes as an image with a radio button and keeps a single selection among them. The
 * selection lives in the isSelected flag of the Hero objects in the caller's list. Tapping either
 * the row or its radio button marks that hero selected and clears the flag on all the others. It
 * then posts the hero id as a string on EventBus under the tag "heroId" and redraws the list. Each
 * redraw sets the checked state and background from those flags.
 */
package com.brilavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Hero;
import com.brilavan.brilavan.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class HeroAdapter extends BaseAdapter{
    private List<Hero> list;
    private Context mConext;
    private LayoutInflater mInflater;

    public HeroAdapter(Context context,List<Hero> list ){
        this.mConext=context;
        mInflater=LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so code that needs a Hero reads it from the list the adapter was
        // built with.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder=new ViewHolder();
            // Inflating with a null parent means the layout_* attributes on the row's root are not
            // applied from a parent.
            view=mInflater.inflate(R.layout.item_hero,null);
            viewHolder.rb_type= (RadioButton) view.findViewById(R.id.rb_type);
            viewHolder.iv_hero= (ImageView) view.findViewById(R.id.iv_hero);

            view.setTag(viewHolder);
        }
        else{
            viewHolder= (ViewHolder) view.getTag();
        }

        // The row and the radio button get identical logic. Both are reattached on each bind so
        // they capture the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected hero posts nothing and changes no flags, but
                // notifyDataSetChanged still redraws the list.
                if(!list.get(position).isSelected()){ //防止重复点击
                    list.get(position).setSelected(true);
                    EventBus.getDefault().post(String.valueOf(list.get(position).getId()),"heroId");
                    for (int i=0;i<list.size();i++){
                        if (i!=position){
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.rb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!list.get(position).isSelected()){
                    list.get(position).setSelected(true);
                    String heroId=String.valueOf(list.get(position).getId());
                    EventBus.getDefault().post(heroId,"heroId");
                    for (int i=0;i<list.size();i++){
                        if (i!=position){
                            list.get(i).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        Glide.with(mConext)
                .load(list.get(position).getImg())
                .crossFade()
                .into(viewHolder.iv_hero);
        // The checked state and the background are set after the listeners from the hero's flag,
        // so recycled rows reflect the current selection.
        viewHolder.rb_type.setChecked(list.get(position).isSelected());
        if (list.get(position).isSelected()){
            viewHolder.rb_type.setBackgroundColor(Color.parseColor("#000000"));
        }else{
            viewHolder.rb_type.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        viewHolder.rb_type.setChecked(list.get(position).isSelected());
        return view;
    }

    class ViewHolder{
        RadioButton rb_type;
        ImageView iv_hero;
    }
}
