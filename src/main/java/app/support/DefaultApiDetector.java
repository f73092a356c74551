/*
 * Keys a Weex module call as module name, a dot, then method name. There is no extra state to
 * save.
 */
package app.support;

import android.text.TextUtils;

public class DefaultApiDetector implements KeyedItem<WeexModuleAuthContext> {
    @Override
    public void save(WeexModuleAuthContext ctx) {
        return;
    }

    @Override
    public String keyOf(WeexModuleAuthContext ctx) {
        String key = null;
        // Both parts must be non-empty, or the key is null. For example, module modal and method
        // toast give modal.toast.
        if (ctx != null && !TextUtils.isEmpty(ctx.moduleName) && !TextUtils.isEmpty(ctx.methodName)) {
            key = ctx.moduleName + "." + ctx.methodName;
        }
        return key;
    }
}
