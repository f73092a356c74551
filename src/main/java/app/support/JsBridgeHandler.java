package app.support;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;

/**
 * A PHA bridge as JsBridgeRegistry dispatches to it: a method with its JSON params, called from a
 * web view or from a page container, answering through the callback.
 */
public interface JsBridgeHandler {

    void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback);

    void handle(Context context, PageContainer pageContainer, String method, String params,
        ResultCallback<String> callback);
}
