/*
 * Splits a property path on ';' into its pid:vid pieces.
 */
package tb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A SKU's property path, "pid:vid;pid:vid", as its property values.
 */
public class PropPathUtils {

    public static List<String> parsePropPath(String propPath) {
        List<String> values = new ArrayList<>();
        if (TextUtils.isEmpty(propPath)) {
            return values;
        }
        // For "a:b;;c:d;" the result is [a:b, c:d]; null or empty input gives an empty list.
        for (String value : propPath.split(";")) {
            if (!TextUtils.isEmpty(value)) {
                values.add(value);
            }
        }
        return values;
    }
}
