package app.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Abstracts image loading: it creates ImageViews and loads a URL into one, reporting through a
 * callback.
 */
public interface ImageLoaderAdapter {
    void loadImage(ImageView target, String url, com.taobao.android.dinamicx.widget.i.c callback);

    public ImageView createImageView(Context context, AttributeSet attrs);
}
