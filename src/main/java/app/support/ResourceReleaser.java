package app.support;

/** A feature that holds bitmaps until its view lets them go. */
public interface ResourceReleaser {
    void release();
}
