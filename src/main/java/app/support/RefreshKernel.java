package app.support;

/**
 * What the refresh layout does for its header or footer when asked.
 */
public interface RefreshKernel {
    /** Fills the area behind the component with the colour. */
    void requestDrawBackground(int backgroundColor);
}
