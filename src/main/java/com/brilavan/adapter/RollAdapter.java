/*
 * Turns a list of Roll rooms into list rows, one per room, using the item_roll_room layout.
 * getView inflates a row only when no recycled view is offered, and caches its child views in a
 * ViewHolder stored as the row's tag. It then fills every field from the Roll at that position:
 * host avatar and name, level badge and its colour, worth, participant count, room number, lock
 * and star markers, status text and award time. Up to four of the room's items go to a nested
 * RollItemAdapter grid, which also receives the full item count. A tap on a row starts
 * RollRoomInfoActivity with the room id and the constructor's type.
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

public class RollAdapter extends BaseAdapter {

    /**
     * Stored as passed, not copied, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<Roll> list;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced on every getView call, so it only ever holds the grid adapter of the row bound
     * last.
     */
    private RollItemAdapter goodsAdapter;
    /**
     * Not read while binding; it is only forwarded as the "type" extra when a row opens the room
     * screen.
     */
    private int type;

    public RollAdapter(Activity mContext, List<Roll> list, int type) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
        this.type = type;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Built fresh on each call, so the nested grid of one row never shares a list with another
        // row.
        List<RollItem> fourList = new ArrayList<>();
        // Inflation and the findViewById lookups run only for a new row; a recycled convertView
        // brings its ViewHolder in the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_roll_room, null);
            viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_award_time = (TextView) convertView.findViewById(R.id.tv_award_time);
            viewHolder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.gv_data = (MyGridView) convertView.findViewById(R.id.gv_data);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.iv_lock = (ImageView) convertView.findViewById(R.id.iv_lock);
            viewHolder.civ_img = (CircleImageView) convertView.findViewById(R.id.civ_img);
            viewHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide binds the request to the ImageView, so on a recycled row the new avatar load
        // replaces the earlier one.
        Glide.with(mContext).load(list.get(position).getUser().getAvatar185()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(list.get(position).getUser().getNickname());
        viewHolder.tv_money.setText("" + list.get(position).getWorth());
        viewHolder.tv_level.setText("Lv." + list.get(position).getUser().getUser_sl_level());
        // The colour value is stored without a hash sign, so "#" is prefixed, e.g. "ff8800"
        // becomes "#ff8800"; parseColor throws IllegalArgumentException on a value it cannot read.
        viewHolder.tv_level.setBackgroundColor(Color.parseColor("#" + list.get(position).getUser().getUser_sl_level_color()));
        viewHolder.tv_num.setText("参与人数:" + list.get(position).getMember_count());
        viewHolder.tv_room.setText("" + list.get(position).getRoom_number());
        // Both branches set visibility, so a recycled row does not keep the lock icon of a
        // previous room.
        if (1 == (list.get(position).getIf_enc())) {
            viewHolder.iv_lock.setVisibility(View.VISIBLE);
            viewHolder.iv_lock.setImageResource(R.mipmap.lock);
        } else {
            viewHolder.iv_lock.setVisibility(View.GONE);
        }
        // The star picture and star name are shown together or hidden together.
        if (1 == (list.get(position).getIf_star())) {
            viewHolder.civ_img.setVisibility(View.VISIBLE);
            viewHolder.tv_user.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(list.get(position).getStar_pic()).crossFade().into(viewHolder.civ_img);
            viewHolder.tv_user.setText(list.get(position).getStar());
        } else {
            viewHolder.civ_img.setVisibility(View.GONE);
            viewHolder.tv_user.setVisibility(View.GONE);
        }

        // Status 1 clears the label, while 2 and 3 both show the same ended marker; any other
        // value leaves the text already in the view.
        switch (list.get(position).getStatus()) {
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


        // The award time arrives as a numeric string; Long.parseLong throws NumberFormatException
        // on a null or non-numeric value before formatting as yyyy-MM-dd HH:mm.
        viewHolder.tv_award_time.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", Long.parseLong(list.get(position).getAward_time())));
        // The preview is capped at four: a room with 7 items puts items 0 to 3 into fourList, and
        // a room with 3 items copies all three.
        if (list.get(position).getItems().size() > 4) {
            for (int i = 0; i < 4; i++) {
                fourList.add(list.get(position).getItems().get(i));
            }
        } else {
            fourList.addAll(list.get(position).getItems());
        }
        // The full count is passed rather than fourList's size, so the grid can show the total, 7
        // in the example above.
        goodsAdapter = new RollItemAdapter(mContext, fourList, list.get(position).getItems().size());
        viewHolder.gv_data.setAdapter(goodsAdapter);

        //上面是获取数据，下面是点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            // A new listener is attached on each bind, so position refers to the room this row
            // currently shows.
            @Override
            public void onClick(View v) {
                //点击事件 跳转到房间详情界面
                mContext.startActivity(new Intent(mContext, RollRoomInfoActivity.class)
                        .putExtra("roll_id", list.get(position).getRoom_id())
                        .putExtra("type", type));
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row so rebinding avoids repeated findViewById lookups.
     */
    class ViewHolder {
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_level;
        TextView tv_money;
        TextView tv_award_time;
        TextView tv_room;
        TextView tv_num;
        MyGridView gv_data;
        TextView tv_state;
        ImageView iv_lock;
        CircleImageView civ_img;
        TextView tv_user;
    }

}
