package app.support;

/**
 * A built-in step of the share chain, kept at its place in the order; it claims no component.
 */
public class SecondShareInterceptor extends ShareInterceptor {

    public SecondShareInterceptor(InterceptorContext interceptorContext) {
        super(interceptorContext);
    }
}
