/*
 * Draws a progress percentage as text whose horizontal position follows the progress across the
 * view's width. setProgress builds the text and caches its measured bounds. onDraw centres the
 * text on the point at progress percent of the width, clamps it inside the view and centres it
 * vertically.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.sdk.utils.ColorParser;

import app.support.DeviceInfo2;

/**
 * <p>
 * 显示进度文字，文字位置随进度移动
 * </p>
 *
 */
public class TextProgressView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mProgressText;

    private int mProgressTextWidth;
    private int mProgressTextHeight;

    private int mTextColor = ColorParser.parseColor("#999999");
    /**
     * Default of 10 dp, replaced in init by the textSize attribute when the view is inflated with
     * attributes.
     */
    private int mTextSize = DeviceInfo2.toPx(10);

    private Rect mBounds = new Rect();

    private int mProgress;

    public TextProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (null != attrs) {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.TextProgressView, defStyle, 0);
            try {
                mTextSize = a.getDimensionPixelSize(R.styleable.TextProgressView_textSize, DeviceInfo2.toPx(10));
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading the dimension
                // throws.
                a.recycle();
            }
        }

        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mProgressText = mProgress + "%";

        // Bounds are measured here rather than in onDraw, so every draw reuses the size of the
        // current text.
        mPaint.getTextBounds(mProgressText, 0, mProgressText.length(), mBounds);
        mProgressTextWidth = mBounds.width();
        mProgressTextHeight = mBounds.height();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setProgress has been called once.
        if (TextUtils.isEmpty(mProgressText)) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Example: width 200, progress 50 and text width 20 give x = 100 - 10 = 90. At progress 0,
        // x is -10 and is clamped to 0.
        float textX = mProgress / 100f * viewWidth - mProgressTextWidth / 2f;
        float textY = (viewHeight - mProgressTextHeight) / 2f;

        if (textX < 0.0f) {
            textX = 0.0f;
        } else if (textX + mProgressTextWidth > viewWidth) {
            textX = viewWidth - mProgressTextWidth;
        }

        if (textY < 0.0f) {
            textY = 0.0f;
        } else if (textY + mProgressTextHeight > viewHeight) {
            textY = viewHeight - mProgressTextHeight;
        }

        // drawText takes a baseline, and mBounds.top is the negative offset of the text's top
        // above it. Subtracting it places the top of the text at textY.
        canvas.drawText(mProgressText, textX, textY - mBounds.top, mPaint);

    }

}
