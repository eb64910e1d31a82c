/*
 * Spins a card view one full turn around its Y axis and turns the card face up when the spin ends.
 * At the end it picks a background from the card's flag, shows the image and text views, loads the
 * card's URL into the image view, sets its text and stops further clicks on the card.
 */
package com.brilavan.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.bean.Pai;
import com.brilavan.brilavan.R;

import java.util.List;

/**
 * 翻转动画，结束后显示牌面的图片和文字
 */

public class AnimUtil {




    /**
     * position is 1-based, so entry position-1 of list supplies the flag, URL and text; position
     * must lie in 1..list.size() when the animation ends.
     */
    public static void FlipAnimatorXViewShow( final Context mContext, final RelativeLayout oldView, final ImageView newView, final TextView textView, final List<Pai> list, final int position, long duration) {
        // Turning from 0 to 360 degrees ends at the starting angle, so only the card's content
        // changes, not its final orientation.
        ObjectAnimator anim = ObjectAnimator.ofFloat(oldView, "rotationY", 0.0F, 360F);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Flags 0 and 1 each pick a card-face background; any other flag leaves the old
                // background in place.
                switch (list.get(position-1).getFlag()){
                    case 0:
                        oldView.setBackgroundResource(R.mipmap.pukepai2);
                        break;
                    case 1:
                        oldView.setBackgroundResource(R.mipmap.pukepai3);
                        break;
                }
                newView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(list.get(position-1).getUrl()).crossFade().into(newView);
                textView.setText(list.get(position-1).getDess());
                // Disabling clicks keeps an already revealed card from being flipped again.
                oldView.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(duration).start();
    }
}
