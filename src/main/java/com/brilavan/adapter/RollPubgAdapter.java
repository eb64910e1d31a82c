/*
 * Binds a list of Roll rooms to item_roll_room rows, one row per room. getView reuses a recycled
 * row through the ViewHolder kept in its tag. It refills the owner details, worth, member count,
 * lock and star markers, status text and award time. It then hands at most four of the room's
 * items to a new RollItemAdapter on the row's grid. Tapping a row opens RollRoomInfoActivity with
 * the room id and the type given to the constructor.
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
import com.brilavan.bean.Roll;
import com.brilavan.bean.RollItem;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.roll.RollRoomInfoActivity;
import com.brilavan.utils.DateUtils;
import com.brilavan.view.CircleImageView;
import com.brilavan.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RollPubgAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getCount reads its size directly, so it must not be null.
     */
    private List<Roll> list;
    /**
     * Replaced on every getView call, so it only ever refers to the grid adapter of the row bound
     * last.
     */
    private RollItemAdapter goodsAdapter;
    /**
     * Not used for display; it is only forwarded as the "type" extra when a row is tapped.
     */
    private int type;

    public RollPubgAdapter(Activity activity, List<Roll> list, int type) {
        mContext = activity;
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
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Built fresh on each call, so every row's grid gets its own list rather than one shared
        // between rows.
        List<RollItem> fourList = new ArrayList<>();
        // A null view means a new row: inflate it and cache the child lookups in its tag;
        // otherwise the tag already holds them.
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
            viewHolder.iv_lock = (ImageView) view.findViewById(R.id.iv_lock);
            viewHolder.civ_img= (CircleImageView) view.findViewById(R.id.civ_img);
            viewHolder.tv_user= (TextView) view.findViewById(R.id.tv_user);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every field is set on each bind, because a recycled row may still show another room's
        // values.
        Glide.with(mContext).load(list.get(i).getUser().getAvatar185()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(list.get(i).getUser().getNickname());
        viewHolder.tv_money.setText(list.get(i).getWorth() + "");
        viewHolder.tv_level.setText("Lv." + list.get(i).getUser().getUser_sl_level());
        // The stored color gets a "#" prefix; Color.parseColor throws IllegalArgumentException if
        // the result is not a valid hex color.
        viewHolder.tv_level.setBackgroundColor(Color.parseColor("#" + list.get(i).getUser().getUser_sl_level_color()));
        viewHolder.tv_num.setText("参与人数:" + list.get(i).getMember_count());
        viewHolder.tv_room.setText(list.get(i).getRoom_number() + "");
        // The lock icon shows only when if_enc is 1; any other value hides it with GONE, so a
        // recycled row never keeps a stale lock.
        if (list.get(i).getIf_enc()==1){
            viewHolder.iv_lock.setVisibility(View.VISIBLE);
            viewHolder.iv_lock.setImageResource(R.mipmap.lock);
        }else {
            viewHolder.iv_lock.setVisibility(View.GONE);
        }
        if (list.get(i).getIf_star() == 1) {
            viewHolder.civ_img.setVisibility(View.VISIBLE);
            viewHolder.tv_user.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(list.get(i).getStar_pic()).crossFade().into(viewHolder.civ_img);
            viewHolder.tv_user.setText(list.get(i).getStar());
        } else {
            viewHolder.civ_img.setVisibility(View.GONE);
            viewHolder.tv_user.setVisibility(View.GONE);
        }


        // Status 1 clears the label, while 2 and 3 both show the same ended label.
        switch (list.get(i).getStatus()) {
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
        // The award time string must hold a whole number; Long.parseLong throws
        // NumberFormatException otherwise, and the parsed value is formatted by
        // DateUtils.formatData.
        viewHolder.tv_award_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", Long.parseLong(list.get(i).getAward_time())));

        // Caps the grid at four cells: with 6 items the first 4 are copied, and with 3 items all 3
        // are used.
        if (list.get(i).getItems().size() > 4) {
            for (int j = 0; j < 4; j++) {
                fourList.add(list.get(i).getItems().get(j));
            }
        } else {
            fourList.addAll(list.get(i).getItems());
        }

        // The full item count, for example 6, still goes to RollItemAdapter as its third argument,
        // even when only four items are passed.
        goodsAdapter = new RollItemAdapter(mContext, fourList, list.get(i).getItems().size());
        viewHolder.gv_data.setAdapter(goodsAdapter);




        // A new listener is set on each bind and captures the final i, so a tap reads the room at
        // this row's bound position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, RollRoomInfoActivity.class).putExtra("roll_id", list.get(i).getRoom_id()).putExtra("type", type));
            }
        });

        return view;
    }

    class ViewHolder {
        CircleImageView iv_head;
        TextView tv_name, tv_level, tv_money, tv_award_time, tv_room, tv_num,tv_state,tv_user;
        MyGridView gv_data;
        ImageView iv_lock;
        CircleImageView civ_img;
    }
}
