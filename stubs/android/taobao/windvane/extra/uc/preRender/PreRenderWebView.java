// Stand-in for the WindVane hybrid web container SDK: a web view that may be prepared before it is shown.
package android.taobao.windvane.extra.uc.preRender;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

public class PreRenderWebView extends WVUCWebView {

    public PreRenderWebView(Context context) {
        super(context);
    }
}
