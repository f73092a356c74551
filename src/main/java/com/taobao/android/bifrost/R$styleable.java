/*
 * Attribute table for AVLoadingIndicatorView: indicator is index 0 and indicator_color is index 1,
 * matching the array order.
 */
package com.taobao.android.bifrost;

final class styleable {

    public static final int AVLoadingIndicatorView_indicator = 0;
    public static final int AVLoadingIndicatorView_indicator_color = 1;


    public static final int[] AVLoadingIndicatorView = new int[]{R.attr.indicator, R.attr.indicator_color};

    private styleable() {
    }
}
