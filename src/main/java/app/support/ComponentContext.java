package app.support;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The context the components of a trade page share: the page, its services by class (the data
 * manager, the presenter) and its Ultron context.
 */
public class ComponentContext extends wi {

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final UltronContext ultronContext;

    public ComponentContext(Context context) {
        super(context);
        ultronContext = new UltronContext(context);
    }

    public Context getContext() {
        return f();
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    /** The service of the class, as the view framework asks for it. */
    public <T> T a(Class<T> type) {
        return getService(type);
    }

    public UltronContext getUltronContext() {
        return ultronContext;
    }
}
