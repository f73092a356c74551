// Stand-in for the WindVane hybrid web container SDK: the base of a native view that a page embeds by its type.
// The web view stand-in lays out no embeds, so the container calls these only as a page would have it.
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.uc.webview.export.extension.EmbedViewConfig;

public abstract class BaseEmbedView {

    protected IWVWebView webView;
    protected String id;
    protected String type;

    public boolean init(String id, String type, IWVWebView webView, EmbedViewConfig config) {
        this.id = id;
        this.type = type;
        this.webView = webView;
        return true;
    }

    public abstract String getViewType();

    public abstract View generateView(Context context);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onAttachedToWebView() {
    }

    public void onDetachedFromWebView() {
    }

    public void onDestroy() {
    }

    public void onParamChanged(String[] names, String[] values) {
    }

    public void onVisibilityChanged(int visibility) {
    }
}
