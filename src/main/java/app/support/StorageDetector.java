/*
 * Reuses the module-dot-method key of DefaultApiDetector. On save, it rewrites the first argument
 * by appending the app key.
 */
package app.support;

import android.text.TextUtils;

public class StorageDetector extends DefaultApiDetector {
    @Override
    public void save(WeexModuleAuthContext ctx) {
        if (ctx != null && !TextUtils.isEmpty(ctx.moduleName) && !TextUtils.isEmpty(ctx.methodName) && ctx.params != null) {
            // suffix the first argument with the app key
            String first = ctx.params.getString(0);
            // For example, a first argument prefs with app key K becomes prefsK, which is put back
            // at index 0.
            first += ctx.getAppKey();
            ctx.params.remove(0);
            ctx.params.add(0, first);
       }
    }
}
