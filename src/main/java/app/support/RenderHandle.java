/*
 * Holds a preloaded web view together with the timestamp it was given and an integer flags value.
 * destroy releases the view and clears the reference, so getView returns null afterwards.
 */
package app.support;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

public class RenderHandle {
    private WMLTRWebView webView;

    private String cacheKey;

    private long timestamp;

    private int flags;

    public RenderHandle(WMLTRWebView webView, long timestamp) {
        this.webView = webView;
        this.timestamp = timestamp;
    }

    public WMLTRWebView getView() {
        return webView;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags () {return flags;}

    /**
     * Any exception from the view's destroy is printed and the reference is cleared anyway; a
     * second call finds it null and does nothing.
     */
    public void destroy () {
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = null;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
