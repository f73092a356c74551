/*
 * Lazily creates named modules through the subclass factory and caches them by name, so repeated
 * lookups return the same instance.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;

public abstract class ComponentHub extends TaopaiCustomizer {
    public static final String NAME_HUB = "customizer_hub";
    protected final HashMap<String, ModuleBase> cache = new HashMap<>();


    /**
     * Empty or null names return null without calling the factory. A null from createComponent is
     * not cached, so the next call for that name tries the factory again.
     */
    public final ModuleBase getComponent(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        final ModuleBase module;
        if (!cache.containsKey(name)) {
            module = createComponent(name);
            if (module != null) {
                cache.put(name, module);
            }
        } else {
            module = cache.get(name);
        }
        return module;
    }

    public abstract ModuleBase createComponent(String name);
}
