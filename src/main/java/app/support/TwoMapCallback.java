/*
 * Callback that receives two string maps at once: a property map and a range map.
 */
package app.support;

import java.util.Map;

public interface TwoMapCallback {
  void onMapsReady(Map<String, String> propMap, Map<String, String> range);
}
