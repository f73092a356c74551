package app.support;

import java.util.Map;

public interface StringMapCallback {
  /**
   * Gets the full set of string parameters after a change.
   */
  void onParamsChanged(Map<String, String> params);
}
