package tb;

import android.content.Context;
import android.os.Bundle;

import com.taobao.android.nav.Nav;

/**
 * Opens a page by its URL through the app's navigation, with optional extras.
 */
public class NavigatorProvider {

    private static final NavigatorProvider INSTANCE = new NavigatorProvider();

    public static NavigatorProvider getInstance() {
        return INSTANCE;
    }

    public boolean navigateTo(Context context, String url, Bundle extras) {
        if (context == null || url == null) {
            return false;
        }
        return Nav.from(context).withExtras(extras).toUri(url);
    }
}
