/*
 * Supplies its layout to the base activity and, in initView, finds an image view and a grid view
 * and loads a drawable resource into the image view with Glide, while the event, other and click
 * hooks do nothing.
 */
package com.brilavan.brilavan.guess;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brilavan.adapter.BoxAdapter;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

public class BoxActivity extends BaseActivity {

    private ImageView iv_box;
    private GridView gv_data;
    private BoxAdapter boxAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_box;
    }

    @Override
    public void initView() {
        iv_box = (ImageView) findViewById(R.id.iv_box);
        gv_data = (GridView) findViewById(R.id.gv_data);

        // The target's second argument limits how many times an animated drawable loops, so it
        // plays once instead of repeating.
        Glide.with(this)
                .load(R.drawable.baoxiang)
                .into(new GlideDrawableImageViewTarget(iv_box,1));
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {

    }
}
