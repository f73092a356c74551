package app.support;

/**
 * Declares one no-argument release method for implementers to provide.
 */
public interface Releasable2 {
    public void release();
}
