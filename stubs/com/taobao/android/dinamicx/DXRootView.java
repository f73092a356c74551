// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.DXRootView.
package com.taobao.android.dinamicx;

public class DXRootView extends android.widget.FrameLayout {

    public DXRootView(android.content.Context context) {
        super(context);
    }
}
