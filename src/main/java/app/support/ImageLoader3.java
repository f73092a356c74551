package app.support;

import com.taobao.android.detail.datasdk.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.datasdk.protocol.adapter.core.ImageLoadAdapter;
import com.taobao.android.detail.datasdk.protocol.adapter.optional.ITrackAdapter;

/**
 * The detail SDK's image, share and track adapters, as the detail host registers them.
 */
public class ImageLoader3 {

    private static ImageLoadAdapter imageAdapter;
    private static IShareAdapter shareAdapter;
    private static ITrackAdapter trackAdapter;

    /** Null until the detail host (part P8) registers one. */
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
}
