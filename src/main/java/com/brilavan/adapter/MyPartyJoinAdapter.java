/*
 * Turns a list of PartyRoll entries into item_roll_room rows for a list view. Each getView call
 * either inflates a row or reuses a recycled one, keeping the row's child views in a ViewHolder
 * tag. It then fills in the creator avatar, level badge, value, room number, member count, the
 * lock, star and reward markers, the status label, the award time and a grid of at most four award
 * items. Tapping a row starts RollStarRoomInfoActivity with that entry's room id and the type
 * given to the constructor. The adapter reads the caller's list directly each time it binds or
 * handles a click, so the caller edits that list and then calls notifyDataSetChanged.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.PartyRoll;
import com.brilavan.bean.RollItem;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.roll.RollStarRoomInfoActivity;
import com.brilavan.utils.DateUtils;
import com.brilavan.view.CircleImageView;
import com.brilavan.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyPartyJoinAdapter extends BaseAdapter {
    /**
     * Stored as an Activity rather than a plain Context because the click handler calls
     * startActivity on it, and Glide.with ties image loads to its lifecycle.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference; getCount, getView and the click handlers all read whatever this list
     * holds at the time of the call.
     */
    private List<PartyRoll> list;
    /**
     * Used only as the "type" extra on the Intent fired when a row is tapped.
     */
    private int type;
    /**
     * Reassigned on every bind, so it only refers to the grid adapter of the row bound most
     * recently.
     */
    private RollItemAdapter goodsAdapter;

    public MyPartyJoinAdapter(Activity mContext, List<PartyRoll> list, int type) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, and getItemId below returns 0 for every row, so code
        // relying on either gets nothing useful; rows are read from list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Built fresh on each bind so a recycled row's grid never keeps award items from an
        // earlier entry.
        final List<RollItem> fourList = new ArrayList<>();
        // A null view means there is no recycled row, so the layout is inflated and each child is
        // looked up once and kept in the tag; later binds skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_roll_room, null);
            viewHolder.iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_level = (TextView) view.findViewById(R.id.tv_level);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tv_award_time = (TextView) view.findViewById(R.id.tv_award_time);
            viewHolder.tv_room = (TextView) view.findViewById(R.id.tv_room);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.gv_data = (MyGridView) view.findViewById(R.id.gv_data);
            viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
            viewHolder.iv_lock = (ImageView) view.findViewById(R.id.iv_lock);
            viewHolder.civ_img = (CircleImageView) view.findViewById(R.id.civ_img);
            viewHolder.tv_user = (TextView) view.findViewById(R.id.tv_user);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every view below is set on both branches or unconditionally, because a recycled row
        // would otherwise keep the previous entry's state.
        Glide.with(mContext).load(list.get(position).getCreator().getAvatar185()).crossFade().into(viewHolder.iv_head);
        // Any positive if_reward shows the reward marker, while zero or a negative value hides it.
        if (list.get(position).getIf_reward() > 0) {
            viewHolder.iv_state.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_state.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(list.get(position).getCreator().getNickname());
        viewHolder.tv_money.setText(list.get(position).getValue()+"");
        viewHolder.tv_level.setText("Lv."+list.get(position).getCreator().getUser_sl_level());
        // The stored color carries no leading hash, for example "ff6600" becomes "#ff6600".
        // Color.parseColor throws IllegalArgumentException unless the result is six or eight hex
        // digits.
        viewHolder.tv_level.setBackgroundColor(Color.parseColor("#"+list.get(position).getCreator().getUser_sl_level_color()));
        // The label is followed by the raw member count; a count of 12 shows the label and then
        // 12.
        viewHolder.tv_num.setText("参与人数:"+list.get(position).getMemeber_count());
        viewHolder.tv_room.setText(list.get(position).getRoom_number()+"");
        // Only the exact value 1 shows the lock icon, and every other value hides it.
        if(list.get(position).getIf_enc() == 1){
            viewHolder.iv_lock.setVisibility(View.VISIBLE);
            viewHolder.iv_lock.setImageResource(R.mipmap.lock);
        }else{
            viewHolder.iv_lock.setVisibility(View.GONE);
        }
        // The star avatar and star name appear together only when if_star is exactly 1.
        if(list.get(position).getIf_star() == 1){
            viewHolder.civ_img.setVisibility(View.VISIBLE);
            viewHolder.tv_user.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(list.get(position).getStar_pic()).crossFade().into(viewHolder.civ_img);
            viewHolder.tv_user.setText(list.get(position).getStar());
        }else{
            viewHolder.civ_img.setVisibility(View.GONE);
            viewHolder.tv_user.setVisibility(View.GONE);
        }
        // Status 1 clears the label, while 2 and 3 both show the ended label. Other values leave
        // tv_state unchanged.
        switch (list.get(position).getStatus()){
            case 1:
                viewHolder.tv_state.setText("");
                break;
            case 2:
                viewHolder.tv_state.setText("(已结束)");
                break;
            case 3:
                viewHolder.tv_state.setText("(已结束)");
                break;

        }

        // award_time is parsed as a decimal long before it is formatted with the minute-level
        // pattern. A null or non-numeric string makes Long.parseLong throw NumberFormatException
        // while the row is being bound.
        viewHolder.tv_award_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm",Long.parseLong(list.get(position).getAward_time())));
        // Limits the grid to four entries. With 7 award items, indexes 0 to 3 are copied; with 3
        // items, all three are copied.
        if (list.get(position).getAward_items().size()>4){
            for (int i = 0;i<4;i++){
                fourList.add(list.get(position).getAward_items().get(i));
            }
        }else{
            fourList.addAll(list.get(position).getAward_items());
        }
        // The grid receives the trimmed list plus the untrimmed count, which is 7 in the example
        // above.
        goodsAdapter = new RollItemAdapter(mContext,fourList,list.get(position).getAward_items().size());
        viewHolder.gv_data.setAdapter(goodsAdapter);
        // A new listener replaces the old one on each bind so the captured position matches this
        // row. The list entry is read again when the click happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, RollStarRoomInfoActivity.class).
                        putExtra("roll_id",list.get(position).getRoom_id()).putExtra("type",type));
            }
        });
        return view;
    }

    /**
     * Holds a row's child views and is stored as that row's tag.
     */
    class ViewHolder{
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_level;
        TextView tv_money;
        TextView tv_award_time;
        TextView tv_room;
        TextView tv_num;
        MyGridView gv_data;
        TextView tv_state;
        ImageView iv_state;
        ImageView iv_lock;
        CircleImageView civ_img;
        TextView tv_user;
    }
}
