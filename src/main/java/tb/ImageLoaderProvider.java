package tb;

import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The SKU panel's picture loader: the view shows the placeholder at the given scale type, then a URL
 * image view loads the picture.
 */
public class ImageLoaderProvider {

    private static final ImageLoaderProvider LOADER = new ImageLoaderProvider();

    public static ImageLoaderProvider getLoader() {
        return LOADER;
    }

    public void loadImage(String url, ImageView view, ImageLoadOptions options) {
        if (options != null) {
            if (options.scaleType != null) {
                view.setScaleType(options.scaleType);
            }
            if (options.placeholder != 0) {
                view.setImageResource(options.placeholder);
            }
        }
        ImageManager.getInstance().load(url, view, options);
    }
}
