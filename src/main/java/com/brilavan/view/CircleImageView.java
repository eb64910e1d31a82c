/*
 * Clips an ordinary ImageView's drawing to the largest circle that fits inside its padding. The
 * circle is rebuilt on every draw, so size and padding changes take effect.
 */
package com.brilavan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture (set by Glide or setImageResource) clipped to a circle.
 */
public class CircleImageView extends ImageView {

    private Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // For example, a 100x80 view with no padding gets a circle centred at (50, 40) with radius
        // 40.
        circle.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
