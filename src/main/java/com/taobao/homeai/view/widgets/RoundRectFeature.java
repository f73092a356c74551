/*
 * beforeDraw saves the canvas and clips it to a rounded path; afterDraw restores the canvas and
 * then strokes the same shape, inset by half the stroke width. Once either elliptical radius has
 * been set, it takes precedence over the four per-corner radii.
 */
package com.taobao.homeai.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.features.AbsFeature;

/**
 * 图片圆角与描边：绘制前按四个角的半径裁剪画布，绘制后按需描边
 */
public class RoundRectFeature extends AbsFeature<ImageView> implements CanvasCallback {

    // 左上、右上、右下、左下
    private final float[] radii = new float[4];
    // 椭圆角：设置后四个角统一按 x、y 半径绘制
    private float radiusX = -1;
    /**
     * -1 means unset. The setters clamp to 0 or above, so once one of them is called, elliptical
     * mode stays on.
     */
    private float radiusY = -1;
    private boolean strokeEnable;
    private float strokeWidth;
    private int strokeColor;
    private final Path path = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectFeature() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setLeftTopRadius(float radius) {
        // A negative radius is stored as 0; the same holds for each corner setter.
        radii[0] = Math.max(0, radius);
    }

    public void setRightTopRadius(float radius) {
        radii[1] = Math.max(0, radius);
    }

    public void setRightBottomRadius(float radius) {
        radii[2] = Math.max(0, radius);
    }

    public void setLeftBottomRadius(float radius) {
        radii[3] = Math.max(0, radius);
    }

    public void setRadiusX(float radius) {
        radiusX = Math.max(0, radius);
    }

    public void setRadiusY(float radius) {
        radiusY = Math.max(0, radius);
    }

    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    private void buildPath(Rect bounds, float inset) {
        path.reset();
        RectF rect = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // If either elliptical radius is set, all four corners use it, and an unset one is drawn
        // as 0.
        if (radiusX >= 0 || radiusY >= 0) {
            path.addRoundRect(rect, Math.max(0, radiusX), Math.max(0, radiusY), Path.Direction.CW);
            return;
        }
        // Each corner uses its radius for both x and y, going clockwise from the top left.
        path.addRoundRect(rect, new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]},
                Path.Direction.CW);
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // This save is paired with the restore in afterDraw, so the clip is removed before the
        // stroke is drawn.
        canvas.save();
        buildPath(canvas.getClipBounds(), 0);
        canvas.clipPath(path);
    }

    @Override
    public void afterDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.restore();
        // A stroke is drawn only when it is enabled and its width is positive.
        if (strokeEnable && strokeWidth > 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            // Half-width inset keeps the stroke inside the bounds: with a width of 4, the path
            // lies 2 px in and the stroke covers 0 to 4 px.
            buildPath(canvas.getClipBounds(), strokeWidth / 2);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {
    }

    @Override
    public void afterOnDraw(Canvas canvas) {
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
