package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.homeai.AppContext2;

/**
 * Lazily creates one shared preferences file and one shared editor. AppContext2.getApplication() must
 * be set before first use, or the lookup throws.
 */
public class PrefsHolder {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static SharedPreferences getPreferences() {
        initPreferences();
        return preferences;
    }

    public static SharedPreferences.Editor getEditor() {
        initEditor();
        return editor;
    }

    private static void initPreferences() {
        if (preferences == null) {
            preferences = AppContext2.getApplication().getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
        }
    }

    private static void initEditor() {
        // Every caller gets the same editor instance, so all their edits go into one pending batch
        // until it is committed or applied.
        if (editor == null) {
            initPreferences();
            editor = preferences.edit();
        }
    }
}
