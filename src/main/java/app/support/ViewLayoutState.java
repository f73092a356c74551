package app.support;

/**
 * The last layout PlatformViewManager gave a platform view: all zero until the first set.
 */
public class ViewLayoutState {
    public float x;
    public float y;
    public float width;
    public float height;

    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
