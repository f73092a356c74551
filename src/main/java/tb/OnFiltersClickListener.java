package tb;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

import java.util.Map;

/**
 * Told of a filter choice: the group's property to the chosen entry (null when cleared).
 */
public interface OnFiltersClickListener {
    void onFiltersClick(Map<String, CommonFilterEntry> filterEntrys);
}
