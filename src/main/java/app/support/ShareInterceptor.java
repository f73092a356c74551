package app.support;

import android.content.Context;

import com.taobao.share.globalmodel.ShareComponent;
import com.taobao.share.ui.engine.render.InterceptorCallback;

/**
 * One step of the share chain: it may claim a tapped panel component and then handles it. The
 * base claims nothing.
 */
public class ShareInterceptor {

    protected final InterceptorContext interceptorContext;

    public ShareInterceptor(InterceptorContext interceptorContext) {
        this.interceptorContext = interceptorContext;
    }

    public boolean canHandle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
        return false;
    }

    public void handle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
    }
}
