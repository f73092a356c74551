package com.taobao.android.detail.core.detail.kit.utils;

import android.content.Context;

import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;

/**
 * The core description's picture loader: loads a URL into a detail image view through the kit's
 * DetailImageLoader.
 */
public class ImageLoaderHelper {

    private final DetailImageLoader loader;

    private ImageLoaderHelper(Context context) {
        loader = DetailImageLoader.getInstance(context);
    }

    public static ImageLoaderHelper getInstance(Context context) {
        return new ImageLoaderHelper(context);
    }

    public void loadImage(DetailImageView view, String url) {
        loader.loadImage(view, url);
    }
}
