package app.support;

/**
 * A built-in step of the share chain, kept at its place in the order; it claims no component.
 */
public class ThirdShareInterceptor extends ShareInterceptor {

    public ThirdShareInterceptor(InterceptorContext interceptorContext) {
        super(interceptorContext);
    }
}
