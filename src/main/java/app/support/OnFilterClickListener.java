package app.support;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

import java.util.Map;

/**
 * Told when filter choices are made: the chosen entry of each filter property (null clears it) and
 * any plain parameters that came with them, such as price bounds.
 */
public interface OnFilterClickListener {
    void onFilterClick(Map<String, CommonFilterEntry> entryMap, Map<String, String> changedEntry);
}
