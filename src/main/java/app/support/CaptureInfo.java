/*
 * Plain mutable holder for a capture orientation and a preview width and height.
 */
package app.support;

public class CaptureInfo {

    public int orientation;
    public Dimensions previewSize;

    public static class Dimensions {
        public int width;
        public int height;
    }
}
