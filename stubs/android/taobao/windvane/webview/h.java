// Stand-in for the WindVane hybrid web container SDK: the error page model of a web view.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class h {

    protected final Context mContext;
    protected final View mWebView;
    private View errorView;

    public h(Context context, View webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /** Sets the view shown on a load error. */
    public void b(View view) {
        this.errorView = view;
    }

    /** Shows the error view over the web view. */
    public void e() {
        if (errorView != null && mWebView instanceof ViewGroup && errorView.getParent() == null) {
            ((ViewGroup) mWebView).addView(errorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the error view. */
    public void f() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
