package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every component (template) parsed from container data, by its key; a later entry with the same
 * key replaces the earlier one.
 */
public class ComponentRegistry {

    private static final ComponentRegistry instance = new ComponentRegistry();

    private final Map<String, ComponentInfo> components = new ConcurrentHashMap<>();

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void register(ComponentInfo componentInfo) {
        if (componentInfo == null || componentInfo.getKey() == null) {
            return;
        }
        components.put(componentInfo.getKey(), componentInfo);
    }
}
