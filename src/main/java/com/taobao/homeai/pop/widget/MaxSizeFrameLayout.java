/*
 * A FrameLayout that caps its measured width and height at maxima read from the popMaxWidth and
 * popMaxHeight XML attributes or set at runtime. A negative maximum, the default of -1, leaves
 * that axis uncapped. The setters store the new value and request a layout, and onMeasure rewrites
 * the incoming measure specs before handing them to FrameLayout's normal measurement. Each public
 * method first checks $ipChange; when it is set, the call is passed to it and the method's own
 * body is skipped.
 */
package com.taobao.homeai.pop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.pop.R;

public class MaxSizeFrameLayout extends FrameLayout {
    /**
     * When non-null, each method passes its arguments, with a signature string, to this object's
     * ipc$dispatch and returns without running its own code.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Pixels; -1 means no limit, while any value of 0 or more, including 0, caps that axis.
     */
    private int mMaxWidth  = -1;
    private int mMaxHeight = -1;

    public MaxSizeFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MaxSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getDimension returns pixels as a float, and the cast truncates it; when an attribute is
        // absent the -1 default is kept. The TypedArray must be recycled after reading.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeFrameLayout);
        mMaxWidth = (int) arr.getDimension(R.styleable.MaxSizeFrameLayout_popMaxWidth, mMaxWidth);
        mMaxHeight = (int) arr.getDimension(R.styleable.MaxSizeFrameLayout_popMaxHeight, mMaxHeight);
        arr.recycle();
    }

    /**
     * Takes pixels; pass a negative value to remove the cap. requestLayout is needed so the new
     * cap is applied in the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMaxWidth.(I)V", new Object[]{this, new Integer(maxWidth)});
            return;
        }
        mMaxWidth = maxWidth;
        requestLayout();
    }

    public void setMaxHeight(int height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMaxHeight.(I)V", new Object[]{this, new Integer(height)});
            return;
        }
        mMaxHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V",
                    new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }

        // Only the size part of each spec is capped and the mode is kept, except that a capped
        // UNSPECIFIED spec becomes AT_MOST. An EXACTLY spec of 800 with a max of 600 becomes
        // EXACTLY 600, and an UNSPECIFIED spec becomes AT_MOST the max.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: an AT_MOST 500 spec with a max of 600 stays AT_MOST 500, because min keeps the
        // smaller size.
        wSize = mMaxWidth >= 0 ? (wMode == MeasureSpec.UNSPECIFIED ? mMaxWidth : Math.min(mMaxWidth, wSize)) : wSize;
        wMode = mMaxWidth >= 0 && wMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : wMode;
        hSize = mMaxHeight >= 0 ? (hMode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(mMaxHeight, hSize)) : hSize;
        hMode = mMaxHeight >= 0 && hMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : hMode;

        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, wMode), MeasureSpec.makeMeasureSpec(hSize, hMode));
    }

    /**
     * Entry point for reaching FrameLayout's onMeasure from outside this instance. Any name whose
     * hash differs from the single accepted value throws InstantReloadException. Otherwise the
     * first two arguments are unboxed and passed on as the width and height specs.
     */
    public static Object ipc$super(MaxSizeFrameLayout layout, String methodName, Object... args) throws InstantReloadException {
        if (methodName.hashCode() != 650865254) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/pop/widget/MaxSizeFrameLayout"));
        }
        layout.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
        return null;
    }

    /**
     * A wrapper is needed because the static ipc$super cannot call super directly.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
