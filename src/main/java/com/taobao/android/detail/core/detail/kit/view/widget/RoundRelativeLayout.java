/*
 * Clips the children to a rectangle whose top two corners are rounded by 12dp. The path is rebuilt
 * on every dispatchDraw from the current size, so it follows resizes. The layout's own background
 * is drawn before dispatchDraw and is not clipped.
 */
package com.taobao.android.detail.core.detail.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose top corners are rounded: its children are clipped to them.
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final Path clip = new Path();
    private final float radius;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels; at density 3 the radius is 36px.
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners round.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore keep the clip from reaching whatever the canvas draws after the
        // children.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
