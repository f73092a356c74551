/*
 * Recomputes the image matrix on every frame change, using the width of the new frame before the
 * superclass stores it.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.widgets.TPImageView;

/**
 * 将intrinsic宽度按imageview宽度等比缩放，并且在imageview中置顶显示的ImageView。
 */
public class TopCropImageView extends TPImageView {

    public static transient volatile IpChange $ipChange;

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX scale type is required, because otherwise the view ignores the matrix set in
        // setFrame. All three constructors set it.
        this.setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setFrame.(IIII)Z", new Object[]{this, new Integer(frameLeft), new Integer(frameTop), new Integer(frameRight), new Integer(frameBottom)})).booleanValue();
        }
        // Without a drawable, the matrix is left as it is.
        if (getDrawable() != null) {

            Matrix matrix = getImageMatrix();

            int width = frameRight - frameLeft;

            // With a frame 1080 wide and an intrinsic width of 540, the scale is 2.0. A 540 by 800
            // image is then drawn at 1080 by 1600 from the top, and whatever falls below the view
            // is cut off.
            float scale = width / (float) getDrawable().getIntrinsicWidth();
            // Scaling about (0, 0) keeps the image's top-left corner pinned to the view's top-left
            // corner.
            matrix.setScale(scale, scale, 0, 0);

            setImageMatrix(matrix);
        }

        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }

}
