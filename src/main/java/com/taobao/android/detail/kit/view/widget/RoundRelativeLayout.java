/*
 * Keeps eight corner radii and clips the children to a rounded rectangle, rebuilt from the current
 * size on every dispatchDraw. The setRadius overloads store the radii and invalidate.
 */
package com.taobao.android.detail.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that clips its children to rounded corners, each corner with its own radius (px).
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final Path clip = new Path();
    private final float[] radii = new float[8];

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Path.addRoundRect reads x/y pairs clockwise from top-left, so bottom-right takes slots
        // 4-5 and bottom-left 6-7, not the parameter order.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Save and restore limit the clip to the children's drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
