// Stand-in for the Weex render engine's page render (a renderer, not rebuilt): it holds the page's context and view,
// and takes the lifecycle calls (a resume, b pause, c low memory, d destroy) without drawing.
package com.taobao.weex.render.frame;

import android.content.Context;

public class a_2 {

    private final Context context;
    private final RenderView view;

    public a_2(Context context, RenderView view) {
        this.context = context;
        this.view = view;
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public Context e() {
        return context;
    }

    public RenderView f() {
        return view;
    }
}
