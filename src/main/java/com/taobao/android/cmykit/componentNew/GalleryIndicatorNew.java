/*
 * Shows a row of dot images that follows a ViewPager's page. There is one child per adapter item;
 * the current item shows selectedResId and the others show normalResId. setViewPager hooks both
 * page-change events and adapter data changes. Width, height and gap are read only when the row is
 * rebuilt. A data change, or a child count that differs from the adapter count, rebuilds the row;
 * a plain page change only swaps the images.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GalleryIndicatorNew extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int normalResId;
    private int selectedResId;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorGap;
    private int currentItemPos;
    /**
     * Starts true so the first update always builds the row.
     */
    private boolean hasChanged = true;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    /**
     * On any adapter change, marks the row stale and reads the pager's current item again before
     * rebuilding.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            hasChanged = true;
            currentItemPos = viewPager.getCurrentItem();
            update();
        }
    };

    public GalleryIndicatorNew(Context context) {
        super(context);
        init();
    }

    public GalleryIndicatorNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Requires the pager to already have an adapter, because its data observer is registered here.
     * Nothing is drawn until the first page selection or data change.
     */
    public GalleryIndicatorNew setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        this.viewPager.addOnPageChangeListener(this);
        adapter = this.viewPager.getAdapter();
        adapter.registerDataSetObserver(dataSetObserver);
        return this;
    }

    public GalleryIndicatorNew setIndicatorWidth(int width) {
        this.indicatorWidth = width;
        return this;
    }

    public GalleryIndicatorNew setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        return this;
    }

    public GalleryIndicatorNew setIndicatorGap(int gap) {
        this.indicatorGap = gap;
        return this;
    }

    public GalleryIndicatorNew setNormalResId(int resId) {
        this.normalResId = resId;
        return this;
    }

    public GalleryIndicatorNew setSelectedResId(int resId) {
        this.selectedResId = resId;
        return this;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pos) {
        if (viewPager == null) {
            throw new NullPointerException("You must set ViewPager into BannerIndicator");
        }

        currentItemPos = pos;
        update();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void update() {
        // Example: an adapter that grows from 3 to 5 items still has 3 children, so the mismatch
        // forces a rebuild even without a data callback.
        if (hasChanged || getChildCount() != adapter.getCount()) {
            initIndicator();
            hasChanged = false;
        } else {
            updateIndicator();
        }
    }

    private void initIndicator() {
        removeAllViews();

        int count = adapter.getCount();
        //only one item, not show indicator
        if (count <= 1) {
            return;
        }

        for (int i = 0; i<count; i++) {
            ImageView indicatorView = new ImageView(getContext());

            //set res attrs while init
            if (i == currentItemPos) {
                indicatorView.setImageResource(selectedResId);
            } else {
                indicatorView.setImageResource(normalResId);
            }

            LinearLayout.LayoutParams layoutParams = new LayoutParams(indicatorWidth, indicatorHeight);
            // The gap goes only before each dot after the first, so n dots take n widths plus n-1
            // gaps.
            if (i != 0) {
                ((MarginLayoutParams) layoutParams).leftMargin = indicatorGap;
            }
            addView(indicatorView, layoutParams);
        }
    }

    private void updateIndicator() {
        int size = getChildCount();

        //select pos while every time
        for (int i = 0; i<size; i++) {
            ImageView indicatorView = (ImageView) getChildAt(i);
            // A currentItemPos outside the child range leaves every dot showing the normal image.
            if (i == currentItemPos) {
                indicatorView.setImageResource(selectedResId);
            } else {
                indicatorView.setImageResource(normalResId);
            }
        }
    }
}
