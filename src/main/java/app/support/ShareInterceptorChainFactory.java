package app.support;

/**
 * Builds the share interceptor chain for one share.
 */
public interface ShareInterceptorChainFactory {

    ShareInterceptorChain createChain(InterceptorContext interceptorContext);
}
