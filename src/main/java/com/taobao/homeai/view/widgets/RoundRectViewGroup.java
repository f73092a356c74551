/*
 * A FrameLayout that draws its children into an offscreen layer and then clears every pixel
 * outside a rounded rectangle, so the children appear with rounded corners. The outline path is
 * built in onSizeChanged from the current corner radius, and dispatchDraw applies it after the
 * children are drawn. Because of this, setCornerRadius only takes effect at the next size change.
 */
package com.taobao.homeai.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that clips its children to a rounded rectangle by clearing the corners.
 */
public class RoundRectViewGroup extends FrameLayout {

    private float mCornerRadius;
    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;

    public RoundRectViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public RoundRectViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        // CLEAR zeroes the destination pixels wherever the path fills, whatever the paint color,
        // so the white color has no visible effect.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPath = new Path();
        mRectF = new RectF();
        // Lets this ViewGroup take part in drawing normally instead of being skipped as a view
        // with nothing to draw.
        setWillNotDraw(false);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clearing happens inside this layer, bounded by mRectF, so only this view's own pixels
        // become transparent. Without the layer, CLEAR would also erase what lies beneath in the
        // window. Before the first size change, mRectF is empty.
        canvas.saveLayerAlpha(mRectF, 0xff, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF.set(0, 0, w, h);
        mPath.reset();
        mPath.setFillType(Path.FillType.WINDING);
        // For a radius of 0 or less, the path stays empty with WINDING fill, so drawing it clears
        // nothing and the children keep square corners.
        if (mCornerRadius > 0){
            mPath.moveTo(mRectF.left, mRectF.top + mCornerRadius);
            // Each corner is a quadratic curve whose control point is the rectangle's corner,
            // which gives a slightly tighter curve than a circular arc of the same radius.
            mPath.quadTo(mRectF.left, mRectF.top , mRectF.left + mCornerRadius, mRectF.top);
            mPath.lineTo(mRectF.right - mCornerRadius, mRectF.top);
            mPath.quadTo(mRectF.right, mRectF.top, mRectF.right, mRectF.top + mCornerRadius);
            mPath.lineTo(mRectF.right, mRectF.bottom - mCornerRadius);
            mPath.quadTo(mRectF.right, mRectF.bottom , mRectF.right - mCornerRadius,mRectF.bottom);
            mPath.lineTo(mRectF.left + mCornerRadius, mRectF.bottom);
            mPath.quadTo(mRectF.left, mRectF.bottom, mRectF.left, mRectF.bottom - mCornerRadius);
            mPath.lineTo(mRectF.left, mRectF.top + mCornerRadius);
            mPath.close();
            // INVERSE_WINDING fills everything outside the closed outline, so the clear removes
            // only the four corner areas.
            mPath.setFillType(Path.FillType.INVERSE_WINDING);
        }
    }
}
