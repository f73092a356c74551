/*
 * Draws an image with rounded corners. setRadius turns a whole-dp string into pixels and gives it
 * to a RoundCornerHelper. onDraw wraps the parent's drawing with that helper's layer and corner
 * painting, unless the helper reports it is already clipped.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.taobao.android.cmykit.component.RoundCornerHelper;
import com.taobao.uikit.feature.view.TImageView;

import app.support.DensityUtils2;

public class APNGImageView extends TImageView {

    private RoundCornerHelper cLipRadiusHandler = new RoundCornerHelper();

    public APNGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public APNGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APNGImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == cLipRadiusHandler) {
            super.onDraw(canvas);
            return;
        }

        // RoundCornerHelper's saveLayer and drawCorners must wrap super.onDraw in this order, so
        // its drawing state is in place while the image is drawn.
        if (cLipRadiusHandler.isClipped()) {
            super.onDraw(canvas);
        } else {
            cLipRadiusHandler.saveLayer(this, canvas);
            super.onDraw(canvas);
            cLipRadiusHandler.drawCorners(this, canvas);
        }
    }

    /**
     * Parses the radius as a whole number of dp and converts it to pixels before passing it to the
     * helper. If anything fails, such as a null or non-numeric string, the helper is never called
     * and the previous radius stays.
     */
    public void setRadius(String radius) {
        try {
            int value = DensityUtils2.dip2px(getContext(), Integer.valueOf(Integer.parseInt(radius)), 0);
            cLipRadiusHandler.setRadius(this, value);
        } catch (Exception e) {
            // ignore
        }
    }
}
