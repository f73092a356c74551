package app.support;

import android.content.Context;

/**
 * The application context under another name; it comes from AppContextHolder.
 */
public class AppContextHolder2 {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
