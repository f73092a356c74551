// Stand-in for the Taobao SKU SDK's web view (com.taobao.tao.sku.widget.hybrid.webview): the
// WindVane web view the H5 SKU panel loads its page in.
package com.taobao.tao.sku.widget.hybrid.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

public class SkuWebView extends WVUCWebView {

    public SkuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
