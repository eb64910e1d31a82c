package com.brilavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with their rows fading in or out.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * This is in milliseconds and is shared by the fade and the delayed collapse.
     */
    private static final int ANIMATION_DURATION = 200;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the group; its rows fade in once they are laid out.
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        boolean expanded = expandGroup(groupPos);
        // The opened rows exist only after the next layout pass. Animating right away would find
        // none of them.
        post(new Runnable() {
            @Override
            public void run() {
                animateChildren(groupPos, 0f, 1f);
            }
        });
        return expanded;
    }

    /**
     * Closes the group after its shown rows have faded out (at once when none is shown).
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        // When none of the group's rows are on screen, there is nothing to wait for, so
        // collapseGroup's own result is returned.
        if (animateChildren(groupPos, 1f, 0f) == 0) {
            return collapseGroup(groupPos);
        }
        // Collapsing waits until the fade has finished. Animations are then cleared so the alpha-0
        // fill does not stay on rows that are recycled later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).clearAnimation();
                }
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        // The collapse happens later, so true is returned without its result.
        return true;
    }

    /**
     * Starts an alpha animation on the shown rows of the group; returns how many there were.
     */
    private int animateChildren(int groupPos, float from, float to) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Child index i on screen is flat position firstVisible + i.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                Animation animation = new AlphaAnimation(from, to);
                animation.setDuration(ANIMATION_DURATION);
                // Only the fade-out keeps its end state, so rows stay invisible until the
                // collapse. A fade-in ends at normal drawing.
                animation.setFillAfter(to == 0f);
                getChildAt(i).startAnimation(animation);
                count++;
            }
        }
        return count;
    }

    /**
     * Adapter of this list: subclasses give their rows through getRealChildView and
     * getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * This is final so subclasses always go through the Real methods.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
