package app.support;

import android.graphics.BitmapFactory;

/**
 * Sizes of the pictures the editor decodes and saves.
 */
public class BitmapFileSaver {

    /** The largest power of two that keeps the decoded picture at least the given size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
