/*
 * Callback that receives one CommonFilterEntry when a filter is selected.
 */
package app.support;

import com.taobao.tphome.mine.collection.filter.entry.CommonFilterEntry;

public interface FilterEntryCallback {
  void onFilterSelected(CommonFilterEntry entry);
}
