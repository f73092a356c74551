// Stand-in for the trade UI kit's wheel picker (com.taobao.android.trade.ui.widget.wheel): told when a wheel stops after the user moved it.
package com.taobao.android.trade.ui.widget.wheel;

public interface OnWheelScrollListener {

    void onScrollingFinished(WheelView wheel);
}
