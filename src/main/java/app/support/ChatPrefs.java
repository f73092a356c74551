/*
 * Stores a string under a key in the private bcchat preferences file, written asynchronously
 * through apply.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatPrefs {
    public static void saveString(Context context, String key, String value) {
        // A null context makes the call do nothing.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("bcchat", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
