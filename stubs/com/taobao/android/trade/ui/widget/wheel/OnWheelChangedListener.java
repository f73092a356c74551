// Stand-in for the trade UI kit's wheel picker (com.taobao.android.trade.ui.widget.wheel): told when a wheel's current item changes.
package com.taobao.android.trade.ui.widget.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
