/*
 * Declares how an item of type T yields its key and is saved.
 */
package app.support;

public interface KeyedItem<T> {

    String keyOf(T item);

    void save(T item);
}
