/*
 * Supplies a custom error page for a WVUCWebView, built from a TBErrorView showing a network
 * error. The view is created only on the first call to e(), passed once to b(), and reused
 * afterwards. Its left button reloads the web view and then calls f(), and its right button is
 * hidden.
 */
package com.taobao.homeai.browser.ui;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.h;
import android.view.View;

import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.error.Error;

/**
 * 定制化的错误页
 */
public class WebErrorPage extends h {

    private WVUCWebView webView;

    private View errorView;

    private Context context;

    public WebErrorPage(Context context, WVUCWebView webView) {
        super(context, webView);
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void e() {
        // Guard so the view is built and passed to b() only once, however often e() runs.
        if (errorView == null) {
            errorView = createErrorView();
            b(errorView);
        }
        super.e();
    }

    private View createErrorView() {
        TBErrorView errorView = new TBErrorView(context);
        errorView.setBackgroundColor(Color.parseColor(""));
        Error error = Error.Factory.newError("ANDROID_SYS_NETWORK_ERROR", "");
        // Records the web view's URL at the moment the view is first built.
        error.url = webView.getCurrentUrl();
        errorView.setError(error);
        // 设置button
        errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the page before calling f() on this error page.
                webView.reload();
                WebErrorPage.this.f();
            }
        });
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        return errorView;
    }
}
