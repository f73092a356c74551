package tb;

import android.content.Context;

import com.taobao.android.nav.Nav;

/**
 * Opens a link through the app's navigation.
 */
public class NavUtils {

    public static void openUrl(Context context, String url) {
        Nav.from(context).toUri(url);
    }
}
