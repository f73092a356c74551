package app.support;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

import java.util.Map;

/**
 * Told of every change made in a filter bar: a tag row choice, the filter panel's confirmed
 * choices with its price bounds, the price popup's bounds and the sort order.
 */
public interface OnFilterDataChangeListener {
    void onTagFilterChanged(Map<String, CommonFilterEntry> selectedFilters);

    void onFilterDataChanged(Map<String, CommonFilterEntry> selectedFilters, Map<String, String> extraParams);

    void onPriceChanged(Map<String, String> priceParams);

    void onSortChanged(CommonFilterEntry sortEntry);
}
