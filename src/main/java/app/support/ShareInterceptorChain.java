package app.support;

import android.content.Context;

import com.taobao.share.globalmodel.ShareComponent;
import com.taobao.share.ui.engine.render.InterceptorCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The interceptors in the order they see a tapped component; the first that claims it handles it.
 */
public class ShareInterceptorChain {

    private final List<ShareInterceptor> interceptors;

    public ShareInterceptorChain(List<ShareInterceptor> interceptors) {
        this.interceptors = interceptors == null ? new ArrayList<ShareInterceptor>() : interceptors;
    }

    /**
     * @return true when an interceptor claimed the component
     */
    public boolean handle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
        for (ShareInterceptor interceptor : interceptors) {
            if (interceptor.canHandle(context, component, i, callback)) {
                interceptor.handle(context, component, i, callback);
                return true;
            }
        }
        return false;
    }
}
