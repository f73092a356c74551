package app.support;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The order page's picture loader: the view loads the picture of the URL.
 */
public class ImageLoader4 {

    public static void load(String url, AliImageView view) {
        view.setImageUrl(url);
    }

    /** Loads into a picture view of the given size; the row sizes its view from the layout. */
    public static void loadImage(String url, AliImageView view) {
        load(url, view);
    }

    public static void loadImage(String url, int width, int height, ImageView view) {
        loadImage(url, width, height, view, null);
    }

    /**
     * Loads the picture, then tells the callback what the view shows: a bitmap is a success, no
     * picture a failure.
     */
    public static void loadImage(String url, int width, int height, ImageView view, ImageLoadCallback callback) {
        if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).setImageUrl(url);
        }
        if (callback == null) {
            return;
        }
        ImageLoadResult result = new ImageLoadResult();
        result.drawable = view.getDrawable();
        if (result.drawable instanceof BitmapDrawable) {
            result.image = (BitmapDrawable) result.drawable;
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }
}
