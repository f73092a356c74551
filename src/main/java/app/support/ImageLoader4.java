package app.support;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * The order page's picture loader: the view loads the picture of the URL.
 */
public class ImageLoader4 {

    public static void load(String url, AliImageView view) {
        view.setImageUrl(url);
    }
}
