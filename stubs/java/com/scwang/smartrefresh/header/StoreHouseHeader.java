/*
 * Stand-in for StoreHouseHeader of SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served),
 * a small replacement written for this app: a refresh header that shows the text given to
 * initWithString, bold and centred.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class StoreHouseHeader extends TextView implements RefreshHeader {

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void initWithString(String text) {
        // Shown as plain text; the library draws the string as animated line segments.
        setText(text);
    }
}
