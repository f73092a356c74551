// Stand-in for the uikit ImageShapeFeature: clips its host image to a rounded rectangle (shape 1) or a circle (shape 0) and draws a border.
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.uikit.feature.callback.CanvasCallback;

public class ImageShapeFeature extends AbsFeature<ImageView> implements CanvasCallback {

    private int mShape;
    private final float[] mRadii = new float[8];
    private boolean mStrokeEnable;
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageShapeFeature() {
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidate();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidate();
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidate();
    }

    private void invalidate() {
        if (mHost != null) {
            mHost.invalidate();
        }
    }

    private Path shapePath() {
        Path path = new Path();
        RectF rect = new RectF(0, 0, mHost.getWidth(), mHost.getHeight());
        if (mShape == 0) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, mRadii, Path.Direction.CW);
        }
        return path;
    }

    @Override
    public void beforeDraw(Canvas canvas) {
    }

    @Override
    public void afterDraw(Canvas canvas) {
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(shapePath());
    }

    @Override
    public void afterOnDraw(Canvas canvas) {
        canvas.restore();
        if (mStrokeEnable && mStrokePaint.getStrokeWidth() > 0) {
            canvas.drawPath(shapePath(), mStrokePaint);
        }
    }
}
