package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.Surface;
import android.view.WindowManager;

import com.taobao.homeai.AppContext2;

import java.io.InputStream;
import java.util.List;

/**
 * Camera settings for the scanner (preview size, focus mode, orientation, the framing square) and loading a picked
 * image.
 */
public class CameraUtils {

    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * The supported preview size whose shape is nearest the screen's (taken landscape, as the camera is) with between
     * minPixels and maxPixels pixels; the current size when none fits.
     */
    public static Point findBestPreviewSize(List<Camera.Size> sizes, Camera.Size current, Point screen, int minPixels, int maxPixels) {
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Point best = new Point(current.width, current.height);
        float bestDiff = Float.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int pixels = size.width * size.height;
                if (pixels < minPixels || pixels > maxPixels) {
                    continue;
                }
                float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - screenRatio);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = new Point(size.width, size.height);
                }
            }
        }
        return best;
    }

    /** The first of the wanted focus modes that the camera supports, or null. */
    public static String findFocusMode(List<String> supported, String... wanted) {
        if (supported != null) {
            for (String mode : wanted) {
                if (supported.contains(mode)) {
                    return mode;
                }
            }
        }
        return null;
    }

    /** The rotation that shows the back camera's preview upright on the current display. */
    public static int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        WindowManager windowManager = (WindowManager) AppContext2.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int degrees;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The centred square of the preview frame (in its own, landscape, coordinates) that is decoded. */
    public static Rect calculateFramingRect(Context context, int previewWidth, int previewHeight) {
        int side = Math.min(previewWidth, previewHeight) * 5 / 8;
        int left = (previewWidth - side) / 2;
        int top = (previewHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** The image that the gallery answered with, scaled down to at most 1024 pixels a side; null when unreadable. */
    public static Bitmap loadBitmapFromIntent(Activity activity, Intent data) throws Exception {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
