/*
 * Holds one pipeline pass per concrete class; adding another pass of that class replaces the
 * earlier one.
 */
package app.support;

import java.util.HashMap;

/**
 * The passes of a pipeline, by class.
 */
public class ComponentLookup {

    private final HashMap<Class<?>, PipelineComponent> components = new HashMap<>();

    void add(PipelineComponent component) {
        components.put(component.getClass(), component);
    }

    public <T extends PipelineComponent> T getComponent(Class<T> type) {
        // Lookup is by exact class, so a subclass instance isn't found under its parent type; an
        // absent class gives null.
        return type.cast(components.get(type));
    }

    Iterable<PipelineComponent> all() {
        return components.values();
    }
}
