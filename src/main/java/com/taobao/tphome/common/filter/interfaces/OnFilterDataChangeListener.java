package com.taobao.tphome.common.filter.interfaces;

import java.util.Map;

/**
 * Told of every change of the filter bar: the merged filter query and the sort map.
 */
public interface OnFilterDataChangeListener {
    void onFilterDataChange(Map<String, String> filterMap, Map<String, String> sortMap);
}
