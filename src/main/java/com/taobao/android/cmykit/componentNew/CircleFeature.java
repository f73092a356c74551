/*
 * Masks a host view into a circle by painting over everything outside it. Before each layout the
 * paths are cleared. After each layout a circle centred in the host's measured size is added with
 * an inverse fill type. After the host draws, that path is painted in mPaint's colour, which is
 * white unless setBgColor changes it. That colour should match whatever lies behind the host so
 * the cut corners blend in.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

public class CircleFeature extends AbsFeature<View> implements CanvasCallback, LayoutCallback {

    private Path mPath;
    private Paint mPaint;
    private float mStrokeWidth;
    private Paint mStrokePaint;
    private Path mStrokePath;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only sets up paints and empty paths; the circle path stays empty until the host's first
        // layout pass fills it.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(Color.GRAY);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokeWidth = 1;
        mStrokePaint.setStrokeWidth(mStrokeWidth);

        mPath = new Path();
        mStrokePath = new Path();
    }

    @Override
    public void beforeDraw(Canvas canvas) {

    }

    @Override
    public void afterDraw(Canvas canvas) {
        // Runs after the host's own drawing, so the inverse-filled circle covers the host's
        // content outside the circle.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setHost(View host) {
        super.setHost(host);
        // Requesting layout makes afterOnLayout run for the new host, so the circle path is built
        // before it is drawn.
        host.requestLayout();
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
    public void beforeOnLayout(boolean changed, int l, int t, int r, int b) {
        // addCircle appends to the path, so without this reset each layout would stack another
        // circle onto it.
        mPath.reset();
        mStrokePath.reset();
    }

    @Override
    public void afterOnLayout(boolean changed, int l, int t, int r, int b) {
        float w = mHost.getMeasuredWidth();
        float h = mHost.getMeasuredHeight();

        // Example: a 200x120 host gives radius 60 centred at (100, 60), so the circle touches top
        // and bottom and the left and right strips get covered.
        float radius = Math.min(w, h) / 2;
        // Paint everything outside the circle to mask the host into a round shape
        mPath.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    public void setBgColor(int color) {
        mPaint.setColor(color);
        // Redraws at once so the new mask colour shows without waiting for a layout; nothing
        // happens while no host is set.
        invalidateHost();
    }

    private void invalidateHost() {
        if (mHost != null) {
            mHost.invalidate();
        }
    }
}
