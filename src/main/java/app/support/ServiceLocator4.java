package app.support;

import android.content.Context;

/**
 * The order page's replaceable views by id (35: a panel's title bar). The app replaces none: every
 * lookup finds nothing, and the caller makes its own view.
 */
public class ServiceLocator4 {

    public static Object locate(int id, Context context) {
        return null;
    }
}
