package app.support;

import android.content.Context;

/**
 * A trade page's Ultron context: the view engine instance its components render on.
 */
public class UltronContext {

    private final com.alibaba.android.ultron.vfw.instance.b viewEngine;

    public UltronContext(Context context) {
        viewEngine = new com.alibaba.android.ultron.vfw.instance.b(context);
    }

    public com.alibaba.android.ultron.vfw.instance.b getViewEngine() {
        return viewEngine;
    }
}
