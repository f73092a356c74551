/*
 * Builds a clickable action view from a listener, label text and event name.
 */
package com.taobao.homeai.liquid_ext.bestpractice.common;

import android.view.View;

public interface LiquidActionViewFactory {

    View createView(View.OnClickListener listener, String text, String event);
}
