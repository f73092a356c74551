// Stand-in for the WindVane hybrid web container SDK: the page-load client of a WindVane web view (short name n).
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

public class n extends WebViewClient {

    protected java.lang.ref.WeakReference<Context> mContext;

    public n(Context context) {
        this.mContext = new java.lang.ref.WeakReference<>(context);
    }
}
