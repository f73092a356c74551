package app.support;

import android.graphics.Bitmap;

/** A feature that works on its view's picture. */
public interface BitmapEditor {
    void setSourceBitmap(Bitmap src);
}
