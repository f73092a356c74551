/*
 * Contract for loading a Bitmap for an ExportRequest as a single asynchronous RxJava result.
 */
package app.support;

import android.graphics.Bitmap;

public interface BitmapLoader {
    io.reactivex.Single<Bitmap> load(ExportRequest request);
}
