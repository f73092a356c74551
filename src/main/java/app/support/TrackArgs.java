package app.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracking arguments in the "key=value" form that a tracking event's extra params take.
 */
public class TrackArgs {

    /** {a=1, b=null} gives ["a=1"]; entries with a null value are left out. A null map gives none. */
    public static String[] fromMap(Map<String, String> map) {
        List<String> args = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    args.add(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        return args.toArray(new String[0]);
    }
}
