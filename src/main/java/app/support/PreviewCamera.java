/*
 * A concrete camera whose prepareCamera picks a preview size through
 * CameraUtils.findBestPreviewSize, giving it the supported sizes, the current size, the screen
 * size and the pixel counts 153,600 (480*320) and 1,024,000 (1280*800). It prefers
 * continuous-video focus, then continuous-picture focus. It then applies the display orientation
 * and the parameters. Whether a continuous focus mode was found decides isAutoFocusSupported,
 * which BaseCamera uses to skip its timed autofocus loop.
 */
package app.support;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

public class PreviewCamera extends BaseCamera {
    private boolean focusModeSet = false;
    @Override
    protected boolean prepareCamera() {
        try{
            Point bestSize = CameraUtils.findBestPreviewSize(
                    camera.getParameters().getSupportedPreviewSizes(),
                    camera.getParameters().getPreviewSize(),
                    DisplayUtils2.getScreenSize(),
                    480 * 320,
                    1280 * 800
            );

            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(bestSize.x, bestSize.y);
            String.format("find the best previse size = [%d,%d]", bestSize.x, bestSize.y);
            String focusMode = CameraUtils.findFocusMode(camera.getParameters().getSupportedFocusModes(),
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            );
            String.format("set camera focus mode = [%s]", focusMode);
            if( focusMode != null){
                params.setFocusMode(focusMode);
            }

            // Set only here; open() runs prepareCamera before any startPreview reads it through
            // isAutoFocusSupported.
            focusModeSet = focusMode != null;

            camera.setDisplayOrientation(CameraUtils.getDisplayOrientation());
            // Any failure, including a rejected parameter set, makes prepareCamera return false,
            // which open() reports as failure.
            camera.setParameters(params);
            return true;
        }catch (Throwable e){
            Log.e("prepareCamera",String.valueOf(e.getMessage()));
            return false;
        }

    }

    @Override
    protected boolean isAutoFocusSupported() {
        return focusModeSet;
    }
}
