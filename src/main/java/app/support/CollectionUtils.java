package app.support;

import java.util.Collection;

/**
 * Null-safe collection tests.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
