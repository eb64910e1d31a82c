/*
 * Shows a second Rank list by reusing RichAdapter unchanged: same row layout, position-based rank
 * and two-decimal profit.
 */
package com.brilavan.adapter;

import android.content.Context;

import com.brilavan.bean.Rank;

import java.util.List;

/**
 * 竞猜封神榜（黑暗榜），行与光明榜相同
 */
public class TianTaiAdapter extends RichAdapter {

    public TianTaiAdapter(Context mContext, List<Rank> list) {
        super(mContext, list);
    }
}
