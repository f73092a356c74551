package app.support;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.homeai.AppGlobals;

/**
 * Hands out the key-value storage of a PHA container by its storage id; none without an id or
 * before the application is up.
 */
public class StorageFactory {

    public static KeyValueStorage getStorage(String storageId) {
        Application application = AppGlobals.getApplication();
        if (TextUtils.isEmpty(storageId) || application == null) {
            return null;
        }
        return new KeyValueStorage(application.getSharedPreferences("pha_storage_" + storageId, Context.MODE_PRIVATE));
    }
}
