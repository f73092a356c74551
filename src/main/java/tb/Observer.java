package tb;

/**
 * Told of one value, such as a program about to draw or each child view.
 */
public interface Observer<T> {
    void observe(T value);
}
