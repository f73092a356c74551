/*
 * Wraps the platform horizontal scroll view so that each scroll-offset change is passed on, after
 * the superclass has handled it, to one optional listener holding the new and old offsets.
 */
package com.taobao.android.detail.kit.view.widget.main;

import android.content.Context;
import android.view.View;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public HorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Only one listener is kept, so a second call replaces the first; passing null stops the
     * callbacks.
     */
    public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int leftX, int topY, int oleftX, int otopY) {
        super.onScrollChanged(leftX, topY, oleftX, otopY);

        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged2(this, leftX, topY, oleftX, otopY);
        }
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged2(View view , int leftx, int topy, int oleftx, int otopy);
    }
}
