package app.support;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The outcome of a detail picture's load: the picture, when it came (image: the order page's
 * rows, which read its bitmap).
 */
public class ImageLoadResult {
    public Drawable drawable;
    public BitmapDrawable image;
}
