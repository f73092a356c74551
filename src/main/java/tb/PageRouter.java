package tb;

import android.app.Activity;

import app.support.Router;

/**
 * Opens a page by URL for a result, through the app's router.
 */
public class PageRouter {

    public static void openPage(Activity activity, String url, int requestCode) {
        Router.openPageForResult(activity, url, requestCode);
    }
}
