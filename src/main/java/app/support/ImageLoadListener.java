package app.support;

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

    public void onLoadCanceled() {
    }
}
