package app.support;

import android.content.SharedPreferences;

/**
 * The key-value storage of one PHA container (the storage bridge's setItem, getItem, removeItem
 * and clear), kept in shared preferences under the container's storage id.
 */
public class KeyValueStorage {

    private final SharedPreferences mPreferences;

    KeyValueStorage(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean setItem(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public String getItem(String key) {
        return mPreferences.getString(key, null);
    }

    public boolean removeItem(String key) {
        return mPreferences.edit().remove(key).commit();
    }

    public boolean clear() {
        return mPreferences.edit().clear().commit();
    }
}
