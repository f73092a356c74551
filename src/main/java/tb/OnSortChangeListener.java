package tb;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

/**
 * Told of a new sort order; the entry's property is the sort key.
 */
public interface OnSortChangeListener {
    void onSortChange(CommonFilterEntry sortData);
}
