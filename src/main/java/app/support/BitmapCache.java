/*
 * Keeps at most one bitmap in a static weak reference, so the cache never keeps it from being
 * collected; getCachedBitmap returns null when none was set, after clearing, or after collection.
 */
package app.support;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class BitmapCache {

    private static WeakReference<Bitmap> cachedBitmap;

    public static void setCachedBitmap(Bitmap bitmap) {
        if (cachedBitmap != null) {
            cachedBitmap.clear();
        }
        cachedBitmap = new WeakReference<>(bitmap);
    }

    public static Bitmap getCachedBitmap() {
        return cachedBitmap == null ? null : cachedBitmap.get();
    }

    public static void clearCachedBitmap() {
        if (cachedBitmap == null) {
            return;
        }
        cachedBitmap.clear();
        cachedBitmap = null;
    }
}
