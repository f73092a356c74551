/*
 * Loads cart row images through Phenix: an empty URL clears the view, no listener means a plain
 * load, and otherwise success and failure are forwarded to the ImageLoadListener.
 */
package app.support;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * Loads a cart row's image into its view; no URL clears the view. A listener hears how it ended.
 */
public class ImageLoader7 {

    public static void load(String url, ImageView view) {
        load(url, view, null, null);
    }

    public static void load(String url, ImageView view, ImageOptions2 options, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        if (listener == null) {
            Phenix.instance().load(url).into(view);
            return;
        }
        Phenix.instance().load(url).succListener(new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent event) {
                // No image info bundle is built, so onImageSuccess always gets null; the drawable
                // follows through onImageLoaded.
                listener.onImageSuccess(null);
                listener.onImageLoaded(event.getDrawable());
                // Returning false leaves the success event unconsumed.
                return false;
            }
        }).failListener(new ImageEventListener<ImageFailEvent>() {
            @Override
            public boolean onHappen(ImageFailEvent event) {
                // The listener's answer becomes the consumed flag; the base ImageLoadListener
                // returns false.
                return listener.onImageFailure(null);
            }
        }).into(view);
    }

    public static void loadWithOptions(String url, ImageView view, ImageOptions2 options, ImageLoadListener listener) {
        load(url, view, options, listener);
    }
}
