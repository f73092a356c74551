/*
 * Spinner view: each constructor adds one image centred in the layout and starts it rotating at a
 * constant rate without end.
 */
package com.taobao.tphome.detail.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;

/**
 * 居中显示旋转图标的等待视图
 */
public class WaitingView extends RelativeLayout {

    public WaitingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaitingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor preview nothing is added, so the view stays empty there.
        if (isInEditMode()) {
            return;
        }
        DetailImageView image = new DetailImageView(context);
        Drawable d = context.getResources().getDrawable(2131233357);
        image.setBackgroundDrawable(d);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(image, params);

        // imageview旋转动画
        int pivotX = d.getMinimumWidth() / 2;
        int pivotY = d.getMinimumHeight() / 2;
        // 360000 degrees over 800000 ms gives 1000 turns in 800 s, one every 0.8 s; linear timing
        // keeps the speed even and -1 repeats without end.
        RotateAnimation ra = new RotateAnimation(0, 360000, pivotX, pivotY);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(800000);
        ra.setRepeatCount(-1);
        image.startAnimation(ra);
    }
}
