package app.support;

/**
 * A built-in step of the share chain, kept at its place in the order; it claims no component.
 */
public class FourthShareInterceptor extends ShareInterceptor {

    public FourthShareInterceptor(InterceptorContext interceptorContext) {
        super(interceptorContext);
    }
}
