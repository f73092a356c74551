/*
 * Callback for reporting named stages and exceptions, each with a string-keyed object map.
 */
package app.support;

import java.util.Map;

public interface StageListener {
    void onException(String str, String str2, Map<String, Object> map);

    void onStage(String str, Map<String, Object> map);
}
