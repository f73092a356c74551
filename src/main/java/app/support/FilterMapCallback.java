/*
 * Callback that receives the whole string-keyed map of filter entries when the filters change.
 */
package app.support;

import com.taobao.tphome.mine.collection.filter.entry.CommonFilterEntry;

import java.util.Map;

public interface FilterMapCallback {
  void onFiltersChanged(Map<String, CommonFilterEntry> filterMap);
}
