/*
 * Stand-in for PathTextView of the library com.dk.view.patheffect (not served), a small
 * replacement written for this app: draws its text as outlines (Paint.getTextPath +
 * Canvas.drawPath) of the given colour, stroke weight and size (pixels). With Type.MULTIPLY the outlines
 * of all letters are traced at the same time, from nothing to whole, after init.
 */
package com.dk.view.patheffect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PathTextView extends View {

    public enum Type {
        MULTIPLY
    }

    private static final long TRACE_DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path textPath = new Path();
    private final Path tracedPath = new Path();
    private String text = "";
    private Type type;
    private float progress = 1f;

    public PathTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void init(String text) {
        this.text = text;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TRACE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        requestLayout();
    }

    public void setPaintType(Type type) {
        this.type = type;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextWeight(int weight) {
        paint.setStrokeWidth(weight);
        requestLayout();
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = (int) Math.ceil(paint.getStrokeWidth());
        Paint.FontMetrics fm = paint.getFontMetrics();
        setMeasuredDimension(
                resolveSize((int) Math.ceil(paint.measureText(text)) + 2 * pad + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(fm.descent - fm.ascent) + 2 * pad + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // centred in the view
        float x = (getWidth() - paint.measureText(text)) / 2f;
        float y = (getHeight() - bounds.height()) / 2f - bounds.top;
        paint.getTextPath(text, 0, text.length(), x, y, textPath);
        if (type != Type.MULTIPLY || progress >= 1f) {
            canvas.drawPath(textPath, paint);
            return;
        }
        // every contour of every letter traced up to the same fraction of its length
        tracedPath.reset();
        PathMeasure measure = new PathMeasure(textPath, false);
        do {
            measure.getSegment(0, measure.getLength() * progress, tracedPath, true);
        } while (measure.nextContour());
        canvas.drawPath(tracedPath, paint);
    }
}
