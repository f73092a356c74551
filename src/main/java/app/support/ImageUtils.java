package app.support;

import android.content.Context;

/**
 * Sizes and brightness for the scanner's images.
 */
public class ImageUtils {

    private static final int DARK_LUMA = 50;
    private static final int SAMPLE_STEP = 16;

    /** A size drawn for the design width, on this screen. */
    public static float scaleSize(Context context, float size) {
        return size * ScreenAdapter.scale(context);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    /** Whether an NV21 frame is dark: the mean of its sampled luma is under the threshold. */
    public static boolean isDarkImage(byte[] data, int width, int height) {
        int pixels = Math.min(width * height, data == null ? 0 : data.length);
        if (pixels == 0) {
            return false;
        }
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels; i += SAMPLE_STEP) {
            sum += data[i] & 0xff;
            count++;
        }
        return sum / count < DARK_LUMA;
    }
}
