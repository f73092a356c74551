/*
 * ImageView that shows its content only inside a centered circle, with an optional shadow drawable
 * drawn over it. Layout recomputes the mask paths and the shadow rect from the measured size. Draw
 * saves an offscreen layer, lets the image draw into it, erases outside the mask with a clearing
 * paint, draws the shadow, then restores the layer.
 */
package com.taobao.wopccore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WMLRoundImageView extends ImageView {
    private Path mPath, mPathExtraA, mPathExtraB, mPathExtraC, mPathExtraD;
    private Paint mPaint;
    private RectF mRectF;
    private Rect mRectOut, mRectOld;
    private Drawable mShadowDrawable;
    private boolean mFastEnable = false;
    /**
     * Zero, or any value not below half the shorter side, makes the circle radius half the shorter
     * side.
     */
    private float mRadius = 0.f;
    private int mShadowOffset = 0;
    /**
     * Offset scaled from drawable pixels to view pixels by calcRect; it shrinks the mask circle.
     */
    private int mShadowOffsetPixel;

    public WMLRoundImageView(Context context) {
        super(context);
        init();
    }

    public WMLRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WMLRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        if (!mFastEnable) {
            // CLEAR makes each path drawn with this paint erase pixels rather than paint white.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        mRectF = new RectF();
        mRectOut = new Rect();

        mPath = new Path();

        mRectOld = new Rect();

        mPathExtraA = new Path();
        mPathExtraB = new Path();
        mPathExtraC = new Path();
        mPathExtraD = new Path();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        beforeOnLayout(changed, left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
        afterOnLayout(changed, left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        beforeDraw(canvas);
        super.draw(canvas);
        afterDraw(canvas);
    }

    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    public void beforeDraw(Canvas canvas) {
        // The layer confines the erasing to this view's own pixels instead of clearing whatever is
        // already drawn beneath it.
        if (!mFastEnable) {
            // 4: alpha layer save flag
            canvas.saveLayerAlpha(mRectF, 0xFF, 4);
        }
    }

    public void afterDraw(Canvas canvas) {
        // Erasing happens after the image is drawn, and the shadow comes after the erasing so it
        // is not cleared.
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mPathExtraA, mPaint);
        canvas.drawPath(mPathExtraB, mPaint);
        canvas.drawPath(mPathExtraC, mPaint);
        canvas.drawPath(mPathExtraD, mPaint);
        drawShadow(canvas, mRectOut);
        if (!mFastEnable) {
            // Composites the masked layer back onto the canvas; it pairs with the same check in
            // beforeDraw.
            canvas.restore();
        }
    }

    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        update();
    }

    private void update() {
        float wid = (float) getMeasuredWidth();
        float hei = (float) getMeasuredHeight();

        float suo = 0.f;// 两者最小值的一半
        float ke = (float) mShadowOffsetPixel;// 可缩进距离
        // Example: a 100 by 200 view with mRadius 30 and no shadow gives a half shorter side of
        // 50, so suo becomes 30 and ke becomes 20.
        suo = wid > hei ? hei / 2 : wid / 2;
        if (mRadius > 0.f && mRadius < suo) {
            ke += suo - mRadius;
            suo = mRadius;
        }

        calcRect(mRectOut);
        mRectF.set(0, 0, wid, hei);

        mPath.reset();
        mPathExtraA.reset();
        mPathExtraB.reset();
        mPathExtraC.reset();
        mPathExtraD.reset();

        // Inverse winding fills everything outside this circle, so with the clearing paint only
        // the disc stays visible.
        mPath.addCircle(wid / 2, hei / 2, suo - mShadowOffsetPixel, Path.Direction.CCW);
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        // For the 100 by 200 case above, A covers y 0 to 70 and B covers y 130 to 200, while C and
        // D are 20-wide strips at each side between them.
        if (hei > wid) {
            mPathExtraA.addRect(0, 0, wid, ((hei - wid) / 2) + ke, Path.Direction.CW);
            mPathExtraB.addRect(0, (hei + wid) / 2 - ke, wid, hei, Path.Direction.CW);
            mPathExtraC.addRect(0, ((hei - wid) / 2) + ke, ke, (hei + wid) / 2 - ke, Path.Direction.CW);
            mPathExtraD.addRect(wid - ke, ((hei - wid) / 2) + ke, wid, (hei + wid) / 2 - ke, Path.Direction.CW);
        } else {
            mPathExtraA.addRect(0, 0, ((wid - hei) / 2) + ke, hei, Path.Direction.CW);
            mPathExtraB.addRect((hei + wid) / 2 - ke, 0, wid, hei, Path.Direction.CW);
            mPathExtraC.addRect(((wid - hei) / 2) + ke, 0, (hei + wid) / 2 - ke, ke, Path.Direction.CW);
            mPathExtraD.addRect(((wid - hei) / 2) + ke, hei - ke, (hei + wid) / 2 - ke, hei, Path.Direction.CW);
        }
    }

    /**
     * Fits the drawable, centered, inside the view at its own aspect ratio; for example, a 100 by
     * 50 drawable in a 300 by 100 view gets width 200, so dst is 50,0 to 250,100.
     */
    private void calcRect(Rect dst) {
        if (mShadowDrawable != null) {
            float scale = (float) mShadowDrawable.getIntrinsicWidth() / (float) mShadowDrawable.getIntrinsicHeight();
            int wid = getMeasuredWidth();
            int hei = getMeasuredHeight();
            int windHei = (int) (hei * scale);
            int left, right, top, bottom;
            if (windHei <= wid) {
                left = (wid - windHei) / 2;
                top = 0;
                right = left + windHei;
                bottom = hei;
            } else {
                int leftHei = (int) (wid / scale);
                top = (hei - leftHei) / 2;
                bottom = top + leftHei;
                left = 0;
                right = wid;
            }
            // The integer arithmetic truncates: a 200-pixel fit of a 100-pixel-wide drawable with
            // offset 3 gives 6.
            mShadowOffsetPixel = (int) ((right - left) * mShadowOffset / mShadowDrawable.getIntrinsicWidth());
            dst.set(left, top, right, bottom);
        } else {
            dst.set(0, 0, 0, 0);
        }
    }

    private void drawShadow(Canvas canvas, Rect dst) {
        if (mShadowDrawable != null) {
            // Restores the drawable's own bounds afterwards so drawing here leaves them as they
            // were.
            mRectOld.set(mShadowDrawable.getBounds());
            mShadowDrawable.setBounds(dst);
            mShadowDrawable.draw(canvas);
            mShadowDrawable.setBounds(mRectOld);
        }
    }

    public void setShadowDrawable(Drawable drawable) {
        // Only repaints; the shadow rect and offset are recomputed at the next layout, not here.
        mShadowDrawable = drawable;
        invalidateHost();
    }

    private void invalidateHost() {
        invalidate();
    }


    public void setRadius(float mRadius) {
        // Recomputes the paths at once from the current measured size, which is zero before the
        // first measure.
        if (mRadius != this.mRadius) {
            this.mRadius = mRadius;
            update();
            invalidateHost();
        }
    }
}
