package app.support;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

/**
 * Told when a sort order is chosen in the filter bar.
 */
public interface SortChangeListener {
    void onSortChanged(CommonFilterEntry sortEntry);
}
