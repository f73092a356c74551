package app.support;

import android.content.Context;

/**
 * Base of the GL renderers: init runs once a GL context is current, and the view size is kept for
 * the screen-space math of hit tests.
 */
public abstract class Renderer {

    protected int viewWidth;
    protected int viewHeight;

    public void init(Context context) {
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void release() {
    }
}
