package app.support;

/**
 * The data a Dinamic binding is evaluated against.
 */
public class DataSource {

    private final Object data;

    public DataSource(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
