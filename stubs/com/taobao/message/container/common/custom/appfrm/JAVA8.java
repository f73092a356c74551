// Stand-in for the message container's Java 8 helpers over lists.
package com.taobao.message.container.common.custom.appfrm;

import java.util.ArrayList;
import java.util.List;

public class JAVA8 {
    public interface Consumer<T> {
        void accept(T t);
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

    public static <T> void forEach(List<T> list, Consumer<T> consumer) {
        for (T item : list) {
            consumer.accept(item);
        }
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
