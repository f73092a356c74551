package com.taobao.tao.sku.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The SKU panel's pager (the area list's levels, one page each).
 */
public class SkuViewPager extends ViewPager {

    public SkuViewPager(Context context) {
        super(context);
    }

    public SkuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
