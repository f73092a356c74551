// Stand-in for the WindVane hybrid web container SDK: the client of the UC kernel's extension
// (short name j), told of kernel events by type.
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.WebView;

public class j {

    public void onWebViewEvent(WebView view, int type, Object data) {
    }
}
