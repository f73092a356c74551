package tb;

/**
 * A width and height; ratio is width over height.
 */
public class Size<T extends Number> {
    public T width;
    public T height;

    public Size(T width, T height) {
        this.width = width;
        this.height = height;
    }

    public float ratio() {
        return height.floatValue() == 0 ? 0 : width.floatValue() / height.floatValue();
    }
}
