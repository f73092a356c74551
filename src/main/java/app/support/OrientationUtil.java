package app.support;

/**
 * EXIF orientation codes (1 is the unchanged image).
 */
public class OrientationUtil {

    /**
     * Codes 5 to 8 (transpose, rotate 90, transverse, rotate 270) swap width and height.
     */
    public static boolean isTransposed(int orientation) {
        return orientation >= 5 && orientation <= 8;
    }
}
