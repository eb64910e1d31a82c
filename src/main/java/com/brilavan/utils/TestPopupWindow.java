/*
 * Inflates the agent menu layout with no parent and shows it at its wrapped size as a focusable
 * popup. Callers position it and reach the menu's views through getContentView.
 */
package com.brilavan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brilavan.brilavan.R;

/**
 * 代理页右上角"+"弹出的菜单：我的二维码、扫一扫、分享注册、我的邀请人
 */
public class TestPopupWindow extends PopupWindow {

    public TestPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_agent_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
