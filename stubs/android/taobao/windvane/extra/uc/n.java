// Stand-in for the WindVane hybrid web container SDK: the page-load client of a WindVane web view (short name n).
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

public class n extends WebViewClient {

    protected Context mContext;

    public n(Context context) {
        this.mContext = context;
    }
}
