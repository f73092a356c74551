/*
 * Named accessor that reads and writes one float value on an object of type T.
 */
package app.support;

public abstract class FloatProperty<T> {
    final String name;

    public FloatProperty(String name) {
        this.name = name;
    }

    public abstract float getValue(T t);

    public abstract void setValue(T t, float f);
}
