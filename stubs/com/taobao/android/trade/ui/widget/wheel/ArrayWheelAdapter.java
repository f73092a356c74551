// Stand-in for the trade UI kit's wheel picker (com.taobao.android.trade.ui.widget.wheel): the given items as text.
package com.taobao.android.trade.ui.widget.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
