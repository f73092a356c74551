/*
 * Converts fastjson arrays and objects into lists and string-keyed maps with a Converter. Entries
 * whose conversion throws or returns null are dropped, and null input gives an empty collection.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JsonCollectionUtils {

    public static <T> ArrayList<T> mapArray(JSONArray jsonArray, Converter<T> converter) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        // Order follows the array, but dropped values shift indexes: [a, bad, c], with bad
        // throwing, gives two results.
        ArrayList<T> modelList = new ArrayList<>(jsonArray.size());
        Iterator it = jsonArray.iterator();
        while (it.hasNext()) {
            Object jsonValue = it.next();
            T value = null;

            try {
                value = converter.convert(jsonValue);
            } catch ( Throwable e) {

            }

            if (value != null) {
                modelList.add(value);
            }
        }
        return modelList;
    }

    public static <V> HashMap<String, V> mapObject(JSONObject jsonObject, Converter<V> converter) {
        if (jsonObject == null) {
            return new HashMap<>();
        }

        HashMap<String, V> modelDictionary = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = null;
            V value = null;

            try {
                key = entry.getKey();
                value = converter.convert(entry.getValue());
            } catch (Throwable e) {
            }
            // A dropped entry is absent from the map rather than mapped to null.
            if (value != null) {
                modelDictionary.put(key, value);
            }
        }
        return modelDictionary;
    }

    public static String nullToEmpty(String value) {
        return (value == null) ? "" : value;
    }
}
