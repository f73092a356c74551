/*
 * Reads typed config values from a static name-to-string map. The caller's default is returned
 * when the name is absent or, for ints, when the value won't parse.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore2 {

    private static final Map<String, String> configValues = new HashMap<>();

    public static int getInt(String name, int defValue) {
        String value = configValues.get(name);
        if (value != null) {
            try {
                // "42" gives 42, while "4x2" makes Integer.valueOf throw, so the exception is
                // logged and defValue is returned.
                return Integer.valueOf(value);
            } catch (Exception e) {
                Logger4.logException(e);
            }
        }
        return defValue;
    }

    public static String getString(String name, String defValue) {
        String value = configValues.get(name);
        if (value != null) {
            return value;
        }
        return defValue;
    }

    public static boolean getBoolean(String name, boolean defValue) {
        String value = configValues.get(name);
        if (value != null) {
            try {
                // Boolean.valueOf is true only for "true" in any letter case, so a present value
                // such as "yes" returns false rather than defValue.
                return Boolean.valueOf(value);
            } catch (Exception e) {
                Logger4.logException(e);
            }
        }
        return defValue;
    }

}
