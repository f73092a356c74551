// Stand-in for the Weex render engine's page view (a renderer, not rebuilt): the view a page's platform views are placed in.
package com.taobao.weex.render.frame;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderView extends FrameLayout {

    public RenderView(Context context) {
        super(context);
    }
}
