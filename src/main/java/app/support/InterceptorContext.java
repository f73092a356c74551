package app.support;

/**
 * What a share interceptor chain is built for; each interceptor of the chain gets it.
 */
public class InterceptorContext {
}
