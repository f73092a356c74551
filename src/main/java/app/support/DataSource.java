package app.support;

import java.util.Map;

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

    /**
     * The page the bound data belongs to: its "pageName" entry when the data is a map, else null.
     */
    public Object getPageName() {
        return data instanceof Map ? ((Map) data).get("pageName") : null;
    }
}
