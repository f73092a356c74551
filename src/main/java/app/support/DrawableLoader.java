package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.detail.datasdk.protocol.adapter.core.ImageLoadAdapter;

public abstract class DrawableLoader {

    public static final String TAG = "DrawableFactory";

    /**
     * Load the image through the registered image adapter with the given width.
     * Nothing is loaded when a drawable loader is passed.
     *
     * @param url            drawable url
     * @param context        context
     * @param imageWidth     requested image width
     * @param callback       callback after load completion
     * @param drawableLoader optional loader; the image adapter is only used when it is null
     */
    public static void loadDrawable(@NonNull String url, @NonNull Context context, int imageWidth,
                                    ImageLoadAdapter.ImageLoadListener callback, @Nullable DrawableLoader drawableLoader) {
        // Passing any non-null loader skips loading entirely, and the callback is never invoked.
        if (drawableLoader == null) {
            ImageLoadAdapter imageAdapter =
                    ImageLoader3.getImageAdapter();
            // If no image adapter is registered, nothing loads and the callback is never called.
            // Callers must not rely on the callback to finish.
            if (imageAdapter != null) {
                imageAdapter.loadImage(url, context, imageWidth, callback);
            }
        }
    }

    /**
     * Load the image with the default width (-1)
     *
     * @param url            drawable url
     * @param context        context
     * @param callback       callback after load completion
     * @param drawableLoader optional loader; the image adapter is only used when it is null
     */
    public static void loadDrawableDefaultSize(@NonNull String url, @NonNull Context context,
                                               ImageLoadAdapter.ImageLoadListener callback, @Nullable DrawableLoader drawableLoader) {
        // The width -1 is passed straight to loadDrawable. It is this method's "default width".
        loadDrawable(url, context, -1, callback, drawableLoader);
    }

}
