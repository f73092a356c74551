package app.support;

import com.taobao.android.detail.datasdk.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.datasdk.protocol.adapter.core.ImageLoadAdapter;

/**
 * The detail SDK's image adapter, as the detail host registers it.
 */
public class ImageLoader3 {

    private static ImageLoadAdapter imageAdapter;

    private static IShareAdapter shareAdapter;

    /** Null until the detail host (part P8) registers one. */
    public static ImageLoadAdapter getImageAdapter() {
        return imageAdapter;
    }

    /** Null until the detail host (part P8) registers one. */
    public static IShareAdapter getShareAdapter() {
        return shareAdapter;
    }
}
