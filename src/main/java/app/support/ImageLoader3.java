package app.support;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.taobao.android.detail.datasdk.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.datasdk.protocol.adapter.core.ImageLoadAdapter;
import com.taobao.android.detail.datasdk.protocol.adapter.optional.ITrackAdapter;

/**
 * The detail SDK's image, share and track adapters, as the detail host registers them.
 */
public class ImageLoader3 {

    private static final ImageLoader3 instance = new ImageLoader3();

    private static ImageLoadAdapter imageAdapter;
    private static IShareAdapter shareAdapter;
    private static ITrackAdapter trackAdapter;

    /** Null until the detail host (the detail SDK) registers one. */
    public static ImageLoadAdapter getImageAdapter() {
        return imageAdapter;
    }

    /** Null until the detail host registers one. */
    public static IShareAdapter getShareAdapter() {
        return shareAdapter;
    }

    /** Null until the detail host registers one; TrackHelper then sends nothing. */
    public static ITrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    public static ImageLoader3 getInstance() {
        return instance;
    }

    /** Loads url into the view (the options' placeholder while it loads, their error picture if it fails). */
    public void loadImage(String url, DetailImageView imageView, ImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (options != null) {
            imageView.setPlaceHoldImageResId(options.placeholderRes);
            imageView.setErrorImageResId(options.errorRes);
            if (options.circle) {
                imageView.setClipToOutline(true);
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                });
            }
        }
        DetailImageLoader.getInstance(imageView.getContext()).loadImage(imageView, url);
    }
}
