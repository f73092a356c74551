package app.support;

import com.taobao.android.detail.datasdk.protocol.adapter.core.ImageLoadAdapter;
import com.taobao.android.detail.datasdk.protocol.adapter.optional.ITrackAdapter;

/**
 * The detail SDK's image and tracking adapters, as the detail host registers them.
 */
public class ImageLoader3 {

    private static ImageLoadAdapter imageAdapter;
    private static ITrackAdapter trackAdapter;

    /** Null until the detail host (part P8) registers one. */
    public static ImageLoadAdapter getImageAdapter() {
        return imageAdapter;
    }

    /** Null until the detail host (part P8) registers one. */
    public static ITrackAdapter getTrackAdapter() {
        return trackAdapter;
    }
}
