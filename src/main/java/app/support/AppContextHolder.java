package app.support;

import android.content.Context;

import com.taobao.tao.Globals;

/**
 * The application context, for code that has none at hand.
 */
public class AppContextHolder {

    public static Context getContext() {
        return Globals.getApplication();
    }
}
