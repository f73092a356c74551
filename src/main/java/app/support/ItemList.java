package app.support;

/**
 * A read-only list of items in document order: its length, and iteration from first to last.
 */
public interface ItemList<T> extends Iterable<T> {
    int getLength();
}
