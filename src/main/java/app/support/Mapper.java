package app.support;

/**
 * Maps one value to another (ArrayMapper, CameraInfoReporter).
 */
public interface Mapper<T, R> {
    R apply(T value);
}
