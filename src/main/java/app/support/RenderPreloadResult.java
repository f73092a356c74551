/*
 * The result type BasicRenderPreloadJob builds from a RenderHandle; it adds nothing beyond the
 * constructor.
 */
package app.support;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

public class RenderPreloadResult extends RenderHandle {
    public RenderPreloadResult(WMLTRWebView webView, long timestamp) {
        super(webView, timestamp);
    }
}
