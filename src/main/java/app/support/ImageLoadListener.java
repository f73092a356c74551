package app.support;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Told how a cart image load ended; each answer does nothing unless overridden.
 */
public class ImageLoadListener {

    public boolean onImageFailure(Bundle imageInfo) {
        return false;
    }

    public void onImageSuccess(Bundle imageInfo) {
    }

    /** The loaded picture. */
    public void onImageLoaded(Drawable drawable) {
    }

    public void onLoadCanceled() {
    }
}
