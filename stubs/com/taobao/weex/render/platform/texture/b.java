// Stand-in for the Weex render engine's texture platform view (a renderer, not rebuilt): a platform view whose view the
// subclass makes in a(Context); where the engine would draw it into the page's texture, the stand-in lays the view out
// and hands it touches.
package com.taobao.weex.render.platform.texture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.render.frame.RenderView;

import java.util.List;
import java.util.Map;

import app.support.PlatformView;

public abstract class b extends PlatformView {

    /** The view the subclass made. */
    protected View a;

    public abstract View a(Context context);

    @Override
    public void initView(RenderView renderView, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        bind(renderView, attrs, styles, events);
        a = a(renderView.getContext());
    }

    @Override
    public View getView() {
        return a;
    }

    /** Lays the view out at the texture's bounds. */
    public void b(float x, float y, float w, float h) {
        if (a != null) {
            a.layout((int) x, (int) y, (int) (x + w), (int) (y + h));
        }
        onLayout(x, y, w, h);
    }

    /** A touch on the texture at (x, y). */
    public void b(MotionEvent event, float x, float y) {
        onTouch(event, x, y);
    }
}
