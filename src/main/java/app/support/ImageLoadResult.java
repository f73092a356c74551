package app.support;

import android.graphics.drawable.Drawable;

/**
 * The outcome of a detail picture's load: the picture, when it came.
 */
public class ImageLoadResult {
    public Drawable drawable;
}
