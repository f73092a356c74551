/*
 * Derives the permission key for a Weex component from its component type. Saving needs nothing
 * extra, so save does nothing.
 */
package app.support;

import android.text.TextUtils;

public class ComponentDetector implements KeyedItem {
    @Override
    public void save(Object o) {
        return;
    }

    @Override
    public String keyOf(Object o) {
        // The cast is unchecked, so passing anything but a WeexComponentAuthContext throws
        // ClassCastException. An empty or missing type gives a null key.
        return getComponentName((WeexComponentAuthContext) o);
    }

    public String getComponentName(WeexComponentAuthContext ctx) {
        String key = null;
        if (ctx != null && !TextUtils.isEmpty(ctx.componentType)) {
            key = ctx.componentType;
        }
        return key;
    }
}
