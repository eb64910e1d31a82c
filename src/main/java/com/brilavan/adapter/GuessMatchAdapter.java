/*
 * Lists Guess entries, each with the player's avatar, nickname, guess total and a nested grid of
 * that guess's items shown through GoodGuessAdapter. The Activity is kept because
 * GoodGuessAdapter's constructor takes one. Rows are recycled through a ViewHolder in the view
 * tag.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Guess;
import com.brilavan.brilavan.R;
import com.brilavan.view.CircleImageView;
import com.brilavan.view.MyGridView;

import java.util.List;

/**
 * 子玩法的最新/土豪竞猜
 */
public class GuessMatchAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Guess> list;

    public GuessMatchAdapter(Activity context, List<Guess> list) {
        this.mContext = context;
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
            view = mInflater.inflate(R.layout.item_guess_match, null);
            viewHolder.iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_price_total = (TextView) view.findViewById(R.id.tv_price_total);
            viewHolder.gv_data = (MyGridView) view.findViewById(R.id.gv_data);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Guess guess = list.get(position);
        Glide.with(mContext).load(guess.getUser_avatar185()).crossFade().into(viewHolder.iv_head);
        viewHolder.tv_name.setText(guess.getUser_nickname());
        // Appending "" passes text, so a numeric total shows as digits rather than being read as a
        // resource id.
        viewHolder.tv_price_total.setText(guess.getGuess_sum() + "");
        // A new grid adapter is made on each bind because a recycled row's grid still points at an
        // earlier guess's items.
        viewHolder.gv_data.setAdapter(new GoodGuessAdapter(mContext, guess.getGuess_items_info()));
        return view;
    }

    class ViewHolder {
        CircleImageView iv_head;
        TextView tv_name, tv_price_total;
        MyGridView gv_data;
    }
}
