package tb;

import android.content.Context;

/**
 * An image in the app's assets, under a key for caching.
 */
public class AssetImageSource {
    public final Context context;
    public final String assetPath;
    public final String key;

    public AssetImageSource(Context context, String assetPath, String key) {
        this.context = context;
        this.assetPath = assetPath;
        this.key = key;
    }
}
