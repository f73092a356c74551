// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.extra.uc.preRender.PreRenderWebView.
package android.taobao.windvane.extra.uc.preRender;

public class PreRenderWebView extends android.taobao.windvane.extra.uc.WVUCWebView {

    public PreRenderWebView(android.content.Context context) {
        super(context);
    }
}
