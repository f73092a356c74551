/*
 * Caps the scroll view's height at the screen height minus 200 dp, so a pop-up grows with content
 * up to that limit and then scrolls. For example, a 2400 px screen at density 3 allows 2400 − 600
 * = 1800 px.
 */
package com.taobao.homeai.custom.videougc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.support.ScreenMetrics;

public class VideoUgcPopScrollView extends ScrollView {

    private boolean mHasItem  = false;

    public VideoUgcPopScrollView(Context context) {
        super(context);
    }

    public VideoUgcPopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoUgcPopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasItem(boolean hasItem) {
        this.mHasItem = hasItem;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by AT_MOST; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec,
                /** 限定弹层的最大展示高度 */
                MeasureSpec.makeMeasureSpec(ScreenMetrics.getInstance(getContext().getApplicationContext()).getScreenHeight()
                                - (int) (ScreenMetrics.getInstance(getContext().getApplicationContext()).getDensity() * 200),
                        MeasureSpec.AT_MOST));
    }
}
