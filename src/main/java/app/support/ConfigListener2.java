/*
 * Callback receiving a config update as a string plus a string-to-string map.
 */
package app.support;

import java.util.Map;

public interface ConfigListener2 {
    void onConfigUpdate(String str, Map<String, String> map);
}
