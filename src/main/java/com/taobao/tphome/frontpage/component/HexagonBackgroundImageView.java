/*
 * Shows an image cut to a shape parsed from a fixed SVG path. The path is parsed once at
 * construction, and a uniform scale that fits its bounds into the view is computed on each size
 * change. onDraw then scales the canvas and clips to the path before the image draws. The scale
 * type is forced to MATRIX.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.taobao.homeai.liquid_ext.bestpractice.TopCropImageView;
import com.taobao.tphome.frontpage.util.SvgPathUtil;

public class HexagonBackgroundImageView extends TopCropImageView {

    /**
     * Path in its own unit space, about 750 wide and 557 tall, which onSizeChanged scales to the
     * view.
     */
    private String pathSvg = "M0,0 L750,0 L750,452.307692 L403.188508,552.061644 " +
            "C385.153629,557.249046 366.023021,557.257024 347.983822,552.084666 " +
            "L0,452.307692 L0,452.307692 L0,0 Z";

    private Path mBitmapPath = new Path();
    private RectF svgRectF = new RectF();

    // 缩放系数
    private float mScale = Float.NaN;

    public HexagonBackgroundImageView(Context context) {
        super(context);
        init();
    }

    public HexagonBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HexagonBackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmapPath = SvgPathUtil.parsePath(pathSvg);
        mBitmapPath.computeBounds(svgRectF, true);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getWidth() != 0 && getHeight() != 0) {
            // The smaller ratio keeps the whole shape inside the view: a 375 by 600 view gives
            // min(375/750, 600/557) = 0.5.
            mScale = Math.min(getWidth() / svgRectF.width(), getHeight() / svgRectF.height());
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!Float.isNaN(mScale)) {
            // Scaling comes before the clip so the path's unit coordinates map to pixels; the
            // image is then drawn under the same scale.
            canvas.scale(mScale, mScale);
            canvas.clipPath(mBitmapPath);
        }
        super.onDraw(canvas);
    }

}
