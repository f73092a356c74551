/*
 * Adapts the detail kit's decorated-text image calls: icon urls are resized to the given width,
 * and image loads go through DetailImageLoader with the size from the options.
 */
package app.support;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.ImageUrlUtils;
import com.taobao.android.detail.protocol.adapter.core.DecorateTextAdapter;

/**
 * The detail kit's data adapter in this app: pictures load through DetailImageLoader.
 */
public class DetailDataAdapter implements DecorateTextAdapter {

    /** The icon's picture at its width. */
    @Override
    public String resolveText(String iconBgUrl, Size2 originalSize) {
        // Without a size the url comes back unchanged; otherwise only the width goes into the
        // resized url.
        return originalSize == null ? iconBgUrl : ImageUrlUtils.getResizedUrl(iconBgUrl, originalSize.width);
    }

    @Override
    public void loadImageWithCallback(String url, AliImageView imageView, DisplayOptions options, ImageLoadCallback callback) {
        // Null options pass a null size on to the loader.
        Size2 size = options == null ? null : new Size2(options.width, options.height);
        DetailImageLoader.with(imageView.getContext()).load(imageView, url, size, callback);
    }
}
