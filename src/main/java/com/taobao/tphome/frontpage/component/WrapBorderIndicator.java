/*
 * Draws a rounded-rectangle outline around the current tab's content as a pager indicator that
 * follows page scrolls. Tab bounds arrive as a list through onPositionDataProvide. Each
 * onPageScrolled call takes the entries for the current and next page and blends their content
 * edges by the scroll offset through the two interpolators. It then adds the paddings, stores the
 * result in mRect and invalidates, after which onDraw strokes mRect with mFillColor. Unless
 * setRoundRadius has been called, the corner radius is recomputed on each scroll as half the
 * rectangle's height. When $ipChange is set, most methods hand their call to it instead.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import app.support.DensityUtils3;
import app.support.PagerIndicator;
import app.support.PositionData;

/**
 * 绘制包住文字的边框的指示器
 */
public class WrapBorderIndicator extends View implements PagerIndicator {

    public static transient volatile IpChange $ipChange;
    public static Object ipc$super(WrapBorderIndicator hlview, String fname, Object... args) throws InstantReloadException {
        switch (fname.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", fname, Integer.valueOf(fname.hashCode()), "com/taobao/tphome/frontpage/component/WrapBorderIndicator"));
        }
    }

    /**
     * Tab bounds supplied by onPositionDataProvide; while this is null or empty, onPageScrolled
     * returns early.
     */
    private List<PositionData> mPositionDataList;
    /**
     * Created in init with STROKE style, so the rectangle is outlined rather than filled, even
     * though its colour comes from mFillColor.
     */
    private Paint mPaint;

    /**
     * Pixels added above and below the content; init sets this from 1dp.
     */
    private int mVerticalPadding;
    /**
     * Pixels added left and right of the content; init sets this from 10dp.
     */
    private int mHorizontalPadding;
    private int mFillColor;
    private float mRoundRadius;
    /**
     * Set by setRoundRadius and never cleared; once true, onPageScrolled stops deriving the radius
     * from the height.
     */
    private boolean mRoundRadiusSet;

    /**
     * Drives the right edge in onPageScrolled, while mEndInterpolator drives the left edge; both
     * start out linear.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Reused for every draw; it keeps its zero initial bounds until the first onPageScrolled.
     */
    private RectF mRect = new RectF();

    public WrapBorderIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // Default paddings in pixels, converted from dp for this context.
        mVerticalPadding = DensityUtils3.dip2px(context, 1);
        mHorizontalPadding = DensityUtils3.dip2px(context, 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        // The colour is applied on each draw, so setFillColor shows on the next redraw, although
        // the setter itself does not invalidate.
        mPaint.setColor(mFillColor);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
            return;
        }
        // Without position data there is nothing to frame, and mRect keeps its previous bounds.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // 当前页与下一页的位置数据
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        // On the last page, position + 1 lies past the list; getImitativePositionData is used so
        // that an entry is still returned for it.
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        // Example with linear interpolators and 10px horizontal padding: current content spans 100
        // to 160, next spans 200 to 280, offset 0.5. Left is 100 - 10 + 100 * 0.5 = 140, and right
        // is 160 + 10 + 120 * 0.5 = 230.
        mRect.left = current.contentLeft - mHorizontalPadding + (next.contentLeft - current.contentLeft) * mEndInterpolator.getInterpolation(positionOffset);
        // Top and bottom come from the current page only, so the height does not blend during a
        // scroll.
        mRect.top = current.contentTop - mVerticalPadding;
        mRect.right = current.contentRight + mHorizontalPadding + (next.contentRight - current.contentRight) * mStartInterpolator.getInterpolation(positionOffset);
        mRect.bottom = current.contentBottom + mVerticalPadding;

        if (!mRoundRadiusSet) {
            // Example: contentTop 20 and contentBottom 50 with 1px vertical padding give top 19
            // and bottom 51, so the height is 32 and the radius 16, a pill shape.
            mRoundRadius = mRect.height() / 2.0f;
        }

        // Schedules onDraw with the new rectangle.
        invalidate();
    }

    @Override
    public void onPageScrolled(int fromPosition, int toPosition, float positionOffset, int positionOffsetPixels) {
        // Ignores toPosition and delegates to the three-argument version, so the frame always
        // moves from fromPosition toward fromPosition + 1; the hook check happens there.
        onPageScrolled(fromPosition, positionOffset, positionOffsetPixels);
    }

    /**
     * Selection alone does not move the frame; only scroll callbacks update mRect.
     */
    @Override
    public void onPageSelected(int position) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, Integer.valueOf(position)});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, Integer.valueOf(state)});
        }
    }

    /**
     * Stores the list reference as given; mRect is not recomputed until the next scroll callback.
     */
    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPositionDataProvide.(Ljava/util/List;)V", new Object[]{this, dataList});
            return;
        }
        mPositionDataList = dataList;
    }

    /**
     * Returns the paint in use, so changes such as stroke width apply to later draws; its colour
     * is overwritten from mFillColor in onDraw.
     */
    public Paint getPaint() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Paint) change.ipc$dispatch("getPaint.()Landroid/graphics/Paint;", new Object[]{this});
        }
        return mPaint;
    }

    public int getVerticalPadding() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getVerticalPadding.()I", new Object[]{this})).intValue();
        }
        return mVerticalPadding;
    }

    /**
     * Takes effect on the next onPageScrolled, since this setter neither recomputes mRect nor
     * invalidates.
     */
    public void setVerticalPadding(int mVerticalPadding) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setVerticalPadding.(I)V", new Object[]{this, Integer.valueOf(mVerticalPadding)});
            return;
        }
        this.mVerticalPadding = mVerticalPadding;
    }

    public int getHorizontalPadding() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getHorizontalPadding.()I", new Object[]{this})).intValue();
        }
        return mHorizontalPadding;
    }

    /**
     * Like the vertical padding, this applies only from the next onPageScrolled.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setHorizontalPadding.(I)V", new Object[]{this, Integer.valueOf(mHorizontalPadding)});
            return;
        }
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public int getFillColor() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getFillColor.()I", new Object[]{this})).intValue();
        }
        return mFillColor;
    }

    public void setFillColor(int fillColor) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setFillColor.(I)V", new Object[]{this, Integer.valueOf(fillColor)});
            return;
        }
        mFillColor = fillColor;
    }

    public float getRoundRadius() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getRoundRadius.()F", new Object[]{this})).floatValue();
        }
        return mRoundRadius;
    }

    /**
     * Fixes the radius; the flag stops onPageScrolled from replacing it with half the height.
     */
    public void setRoundRadius(float roundRadius) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRoundRadius.(F)V", new Object[]{this, Float.valueOf(roundRadius)});
            return;
        }
        mRoundRadius = roundRadius;
        mRoundRadiusSet = true;
    }

    public Interpolator getStartInterpolator() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Interpolator) change.ipc$dispatch("getStartInterpolator.()Landroid/view/animation/Interpolator;", new Object[]{this});
        }
        return mStartInterpolator;
    }

    /**
     * A null argument is replaced by a linear interpolator, so onPageScrolled always has one to
     * call.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setStartInterpolator.(Landroid/view/animation/Interpolator;)V", new Object[]{this, startInterpolator});
            return;
        }
        mStartInterpolator = startInterpolator;
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Interpolator) change.ipc$dispatch("getEndInterpolator.()Landroid/view/animation/Interpolator;", new Object[]{this});
        }
        return mEndInterpolator;
    }

    /**
     * Same null handling as the start interpolator; this one shapes the left edge.
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setEndInterpolator.(Landroid/view/animation/Interpolator;)V", new Object[]{this, endInterpolator});
            return;
        }
        mEndInterpolator = endInterpolator;
        if (mEndInterpolator == null) {
            mEndInterpolator = new LinearInterpolator();
        }
    }
}
