package app.support;

import java.util.Map;

/**
 * Resolves an engine option by key: a value bound from the session's params first, then each
 * resolver in order; the first that has the key gives it.
 */
public class CompositeResolver implements Mapper<String, String> {

    private final Mapper<String, String>[] resolvers;

    private Map<String, Object> params;

    private CompositeResolver(Mapper<String, String>[] resolvers) {
        this.resolvers = resolvers;
    }

    public static CompositeResolver of(Mapper<String, String>[] resolvers) {
        return new CompositeResolver(resolvers);
    }

    public void bind(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String apply(String key) {
        if (null != params) {
            Object value = params.get(key);
            if (null != value) {
                return String.valueOf(value);
            }
        }
        for (Mapper<String, String> resolver : resolvers) {
            try {
                String value = resolver.apply(key);
                if (null != value) {
                    return value;
                }
            } catch (Throwable e) {
                Logger6.warn("CompositeResolver", "resolver failed for %s: %s", key, e);
            }
        }
        return null;
    }
}
