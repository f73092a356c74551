// Stand-in for the UI kit's banner (com.taobao.uikit.component.Banner): a frame holding a pager layout, sized by its
// height-to-width ratio, turning to the next page every few seconds when auto scroll is on.
package com.taobao.uikit.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    private static final long SCROLL_INTERVAL = 3000;

    private float ratio;
    private boolean autoScroll;
    private ViewPager pager;
    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager == null ? null : pager.getAdapter();
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        removeCallbacks(scrollNext);
        if (autoScroll) {
            postDelayed(scrollNext, SCROLL_INTERVAL);
        }
    }

    /** Shows the layout; its first pager takes the banner's pages. */
    public void setLayout(View layout) {
        removeAllViews();
        addView(layout);
        pager = findPager(layout);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        setAutoScroll(autoScroll);
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
