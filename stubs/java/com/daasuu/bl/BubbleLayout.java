/*
 * Stand-in for BubbleLayout of the library com.daasuu.bl (not served), a small replacement
 * written for this app: a FrameLayout drawn as a white speech bubble whose arrow points up,
 * its children placed below the arrow.
 */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final float arrowSize;
    private final float cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubble = new Path();

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        cornerRadius = 4 * density;
        // Always white with the arrow up; the library's BubbleLayout takes colour, arrow side and
        // size from attributes, which this stub ignores.
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowSize, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        bubble.reset();
        bubble.addRoundRect(new RectF(0, arrowSize, w, getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        // the arrow, near the right end of the top edge
        float tip = w - 3 * arrowSize;
        bubble.moveTo(tip - arrowSize, arrowSize);
        bubble.lineTo(tip, 0);
        bubble.lineTo(tip + arrowSize, arrowSize);
        bubble.close();
        canvas.drawPath(bubble, paint);
        super.onDraw(canvas);
    }
}
