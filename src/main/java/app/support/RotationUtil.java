package app.support;

import android.view.Surface;

public class RotationUtil {

    /**
     * A display rotation (Surface.ROTATION_*) in degrees.
     */
    public static int toDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * An angle in degrees within [0, 360), e.g. -90 gives 270.
     */
    public static int normalize(int degrees) {
        return (degrees % 360 + 360) % 360;
    }
}
