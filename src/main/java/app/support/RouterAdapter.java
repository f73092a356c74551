package app.support;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a URL from a context, optionally with extra and activity option bundles.
 */
public interface RouterAdapter {
    public void open(Context context, String url);

    void openWithBundles(Context context, String url, Bundle bundle, Bundle activityOptionsBundle);
}
