// Stand-in for the message container's Java 8 helpers over collections and maps.
package com.taobao.message.container.common.custom.appfrm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JAVA8 {
    public interface Consumer<T> {
        void accept(T t);
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

    public static <T> void forEach(Collection<T> list, Consumer<T> consumer) {
        for (T item : list) {
            consumer.accept(item);
        }
    }

    /** Each entry of the map. */
    public static <K, V> void forEach(Map<K, V> map, Consumer<Map.Entry<K, V>> consumer) {
        forEach(map.entrySet(), consumer);
    }

    /** The items that pass the test, in a new list. */
    public static <T> List<T> filter(List<T> list, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T item : list) {
            if (test.test(item)) {
                out.add(item);
            }
        }
        return out;
    }
}
