package tb;

import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The SKU panel's image loader: a URL image view loads the picture itself; any other view is left as it is.
 */
public class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /** Options are not used: the view loads the picture at its own size. */
    public void load(String url, ImageView view, Object options) {
        if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).setImageUrl(url);
        }
    }
}
