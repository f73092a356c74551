// Stand-in for the UC web view kernel (export API): com.uc.webview.export.WebView.
package com.uc.webview.export;

public class WebView extends android.widget.FrameLayout {

    public WebView(android.content.Context context) {
        super(context);
    }
}
