package app.support;

import com.taobao.tphome.share.InterceptorChainFactory;

/**
 * The share library's handler mappings; the app puts its interceptor chain factory here.
 */
public class ShareHandlerMappings implements IHandlerMappings {
    public InterceptorChainFactory interceptorFactory;
}
