// Stand-in for the mini-app engine (Triver kit, a host this build has not): the proxy that loads images for the kit;
// the app gives the implementation through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageProxy {

    /** Loading options; sizeMode limits the image by one side (e.g. "HEIGHT_LIMIT"). */
    class ImageOptions {
        public String sizeMode;
    }

    /** The same options under their other name. */
    class ImageStrategy extends ImageOptions {
        public String sizeLimitType;
    }

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    void setImageUrl(ImageView imageView, String url, ImageOptions options);

    void loadImage(String url, ImageOptions options, ImageListener listener);
}
