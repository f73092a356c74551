/*
 * Embeds an RWebView. initView creates the web view, and both onAttached and any styles update
 * load the href attribute when it is non-empty. Pause, resume and destroy are forwarded to the web
 * view.
 */
package app.support;

import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.render.platform.view.web.RWebView;

import java.util.List;
import java.util.Map;

public class WebPlatformView extends PlatformView {

    private RWebView webView;

    @Override
    public void initView(RenderView renderView, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        super.bind(renderView, attrs, styles, events);
        webView = new RWebView(renderView.getContext());
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void onAttached() {
        // href is read from the map bound in initView; onAttrs is not overridden, so attribute
        // updates do not change it.
        String href = getAttrs().get("href");
        if (TextUtils.isEmpty(href)) {
            return;
        }
        webView.loadUrl(href);
    }

    @Override
    public void onStyles(Map<String, String> styles) {
        // Any styles update reloads the current href, because it re-runs onAttached.
        onAttached();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
