package app.support;

/**
 * Hands out the mtop request a caller sends.
 */
public interface MtopRequestProvider {
    MtopRequest2 getRequest();
}
