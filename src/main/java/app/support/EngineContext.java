package app.support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine's shared state that render services read: the cell store, the view builder and
 * the components parsed so far.
 */
public class EngineContext {

    private final CellStore cellStore;

    private final ViewCacheManager viewManager;

    private final Map<String, ComponentInfo> components = new LinkedHashMap<>();

    public EngineContext(CellStore cellStore) {
        this.cellStore = cellStore;
        this.viewManager = new ViewCacheManager(cellStore);
    }

    /** The cell store, which finds the cell bound to a view. */
    public CellStore a() {
        return cellStore;
    }

    public ViewCacheManager getViewManager() {
        return viewManager;
    }

    public EngineContext getComponentRegistry() {
        return this;
    }

    public Map<String, ComponentInfo> getComponents() {
        return components;
    }
}
