package app.support;

import java.util.List;
import java.util.Map;

/**
 * Base of the Dinamic data parsers. parse evaluates a binding's argument list; by default the
 * first argument is a dotted path read from the data source through parseField.
 */
public abstract class BaseDataParser {

    public Object parse(List list, DataSource dataSource) {
        return parseValue(list, dataSource);
    }

    public Object parseValue(List keys, DataSource dataSource) {
        if (keys == null || keys.isEmpty() || keys.get(0) == null || dataSource == null) {
            return null;
        }
        Object current = dataSource.getData();
        String parentKey = null;
        for (String key : String.valueOf(keys.get(0)).split("\\.")) {
            current = parseField(key, parentKey, current, null);
            if (current == null) {
                return null;
            }
            parentKey = key;
        }
        return current;
    }

    /**
     * The value under key in a map, else defaultObject.
     */
    public Object parseField(String key, String parentKey, Object jsonObject, Object defaultObject) {
        if (jsonObject instanceof Map && key != null) {
            Object value = ((Map) jsonObject).get(key);
            return value != null ? value : defaultObject;
        }
        return defaultObject;
    }
}
