/*
 * Shows the items of one guess with exactly the rows and binding of GoodsAdapter, taking an
 * Activity as its context.
 */
package com.brilavan.adapter;

import android.app.Activity;

import com.brilavan.bean.GuessItemsInfo;

import java.util.List;

/**
 * 一次竞猜下注的饰品
 */
public class GoodGuessAdapter extends GoodsAdapter {

    public GoodGuessAdapter(Activity mContext, List<GuessItemsInfo> list) {
        super(mContext, list);
    }
}
