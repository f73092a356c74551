/*
 * Fetches an image for a URL and passes the resulting drawable to a callback. It can also set the
 * drawable's bounds so it draws at a given pixel height, with the width scaled in proportion. load
 * is loadWithHeight with height -1, which leaves the bounds alone. The callback gets the drawable
 * even when it or its bitmap is unusable, so receivers must check it.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Loads drawables through Phenix, optionally scaled to a requested height.
 */
public abstract class DrawableLoader2 {
    public static final String TAG = "DrawableFactory";
    /**
     * Receives the loaded drawable, which may be null or carry a null or recycled bitmap.
     */
    public interface DrawableCallback {
        void onDrawableLoaded(@Nullable Drawable drawable);
    }

    public static void load(@NonNull String url, @NonNull Context context, DrawableCallback callback, @Nullable DrawableLoader2 loader) {
        // -1 is the value that means no scaling.
        loadWithHeight(url, context, -1, callback, loader);
    }

    public static void loadWithHeight(@NonNull String url, @NonNull final Context context, final int height, final DrawableCallback callback, @Nullable DrawableLoader2 loader) {
        if (loader != null) {
            return;
        }
        // Only a null loader reaches this request; succListener attaches the handler below and
        // fetch() starts the request.
        com.taobao.phenix.intf.b.h().a(context).a(url).succListener(new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent succPhenixEvent) {
                Drawable drawable = succPhenixEvent.getDrawable();
                // Bounds are set only when the drawable has a live bitmap; otherwise it goes to
                // the callback untouched.
                if (drawable != null && null !=succPhenixEvent.getDrawable().getBitmap() && !succPhenixEvent.getDrawable().getBitmap().isRecycled()) {
                    if (height != -1) {
                        int origHeight = drawable.getIntrinsicHeight();
                        if (height != origHeight) {
                            int origWidth = drawable.getIntrinsicWidth();
                            // Keeps the aspect ratio with integer division: a 200x100 image asked
                            // for height 50 gets width 200*50/100 = 100, so its bounds are 100x50.
                            int newWidth = origWidth * height / origHeight;
                            drawable.setBounds(0, 0, newWidth, height);
                        } else {
                            // Heights already match, so the bounds are simply the intrinsic size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }
                    }
                }
                if (callback != null) {
                    callback.onDrawableLoaded(drawable);
                }
                return false;
            }
        }).fetch();
    }
}
