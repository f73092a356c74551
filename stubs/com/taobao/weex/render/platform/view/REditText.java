// Stand-in for the Weex render engine's input platform view: a plain EditText that knows its page view.
package com.taobao.weex.render.platform.view;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.render.frame.RenderView;

public class REditText extends EditText {
    private RenderView renderView;

    public REditText(Context context) {
        super(context);
    }

    public void setRenderView(RenderView renderView) {
        this.renderView = renderView;
    }
}
