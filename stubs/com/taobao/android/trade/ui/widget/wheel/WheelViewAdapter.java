// Stand-in for the trade UI kit's wheel picker (com.taobao.android.trade.ui.widget.wheel): the items a wheel shows.
package com.taobao.android.trade.ui.widget.wheel;

public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
