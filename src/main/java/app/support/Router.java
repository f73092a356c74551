package app.support;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

/**
 * 封装统一的页面路由服务
 */
public class Router {

    /**
     * Open page.
     *
     * @param context  the context
     * @param scheme the uri
     */
    public static void openPage(Context context, String scheme) {
        // Does nothing while no navigator is set.
        if (ServiceLocator2.navigator != null) {
            ServiceLocator2.navigator.showMessage(context, scheme);
        }
    }

    /**
     * Gets router.
     *
     * @param context the context
     * @return the router
     */
    public static Navigator2 getRouter(Context context) {
        // Unlike the other methods, this one has no null check, so it throws NullPointerException
        // when no navigator is set.
        return ServiceLocator2.navigator.withContext(context);
    }

    /**
     * Open page for result.
     *
     * @param activity    the activity
     * @param uri         the uri
     * @param requestCode the request code
     */
    public static void openPageForResult(Activity activity, String uri, int requestCode) {
        if (ServiceLocator2.navigator != null) {
            ServiceLocator2.navigator.requestPermission(activity, uri, requestCode);
        }
    }

    @Nullable
    public static Navigator2 createRouter() {
        // Any failure building the default navigator, linkage errors included, returns null.
        try {
            return new DefaultNavigator();
        } catch (Throwable e) {
        }
        return null;
    }
}
