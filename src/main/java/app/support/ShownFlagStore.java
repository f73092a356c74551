package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, across starts, which one-time things the detail page has shown (by key), e.g. an entrance's
 * close icon.
 */
public class ShownFlagStore {

    private static final String PREFS = "detail_shown_flags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isShown(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setShown(Context context, String key, boolean shown) {
        prefs(context).edit().putBoolean(key, shown).apply();
    }
}
