package app.support;

import java.util.Collection;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * Null-safe collection tests.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The first item the predicate accepts, or null.
     */
    public static <T> T find(Collection<T> collection, Predicate<? super T> predicate) {
        for (T item : collection) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes the first item the predicate accepts; true when one was removed.
     */
    public static <T> boolean remove(Collection<T> collection, Predicate<? super T> predicate) {
        for (Iterator<T> it = collection.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public static <T> boolean removeAll(Collection<T> collection, Predicate<? super T> predicate) {
        return collection.removeIf(predicate);
    }
}
