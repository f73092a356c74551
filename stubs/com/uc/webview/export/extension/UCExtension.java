// Stand-in for the UC web view kernel's extension API: per-view kernel switches (here whether the page is pre-rendered).
package com.uc.webview.export.extension;

public class UCExtension {
    private boolean preRender;
    private android.view.View view;
    private android.taobao.windvane.extra.uc.j client;

    public UCExtension() {
    }

    public UCExtension(android.view.View view) {
        this.view = view;
    }

    /** Told of the kernel's events (type and data); the kernel stand-in raises none. */
    public void setClient(android.taobao.windvane.extra.uc.j client) {
        this.client = client;
    }

    /** Draws the page's view into the bitmap; false when the view is not laid out. */
    public boolean getCurrentPageSnapshot(android.graphics.Rect src, android.graphics.Rect dst, android.graphics.Bitmap bitmap,
        boolean scale, int quality) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.translate(-src.left, -src.top);
        view.draw(canvas);
        return true;
    }

    public void setIsPreRender(boolean preRender) {
        this.preRender = preRender;
    }

    public boolean isPreRender() {
        return preRender;
    }
}
