/*
 * Opens a URL string, given an Android Context.
 */
package app.support;

import android.content.Context;

public interface UrlOpener {
    void openURL(Context context, String url);
}
