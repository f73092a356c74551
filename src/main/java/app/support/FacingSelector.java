package app.support;

/**
 * The rotation that makes a camera image upright, by the camera's facing: 1 back, 2 front. A
 * front camera's preview is mirrored, so its display rotation is turned back the other way.
 */
public class FacingSelector {

    public static int select(int cameraFacing, int displayRotation) {
        if (2 == cameraFacing) {
            return (360 - displayRotation) % 360;
        }
        return displayRotation;
    }
}
