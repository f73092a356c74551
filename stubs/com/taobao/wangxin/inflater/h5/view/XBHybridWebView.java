// Stand-in for the Wangxin hybrid web view: the platform web view (a host that is not rebuilt).
package com.taobao.wangxin.inflater.h5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XBHybridWebView extends WebView {
    public XBHybridWebView(Context context) {
        super(context);
    }

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
