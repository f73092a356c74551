package app.support;

import android.support.annotation.Nullable;

/**
 * A template value: a literal, or a named variable that a template parameter fills in.
 */
public class Variable<T> {

    private final String name;

    private final T value;

    protected Variable(@Nullable String name, @Nullable T value) {
        this.name = name;
        this.value = value;
    }

    public static <T> Variable<T> of(@Nullable String name, @Nullable T value) {
        return new Variable<>(name, value);
    }

    /**
     * Null for a literal.
     */
    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public T getValue() {
        return value;
    }
}
