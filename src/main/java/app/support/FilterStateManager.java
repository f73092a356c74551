/*
 * Keeps the search page's selected filters, default filters, sort choice and extra parameters, and
 * turns them into request parameter maps. Callers merge new filter selections with updateFilters,
 * set the sort with selectSort and replace extras with setExtraParams, and each returns freshly
 * built parameters. buildParams joins the filters into one "pvs" string, adds defaults, then
 * overlays extra and tab parameters. Selecting a tab that carries filters clears the current
 * filter selection.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;
import com.taobao.tphome.search.search.SearchManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FilterStateManager {

    public transient static volatile IpChange $ipChange;

    //已选择的属性.
    private Map<String, CommonFilterEntry> filters = new HashMap<>();

    /**
     * Caller-supplied parameters, replaced wholesale by setExtraParams and overlaid on every map
     * buildParams returns.
     */
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * Extra parameters of the last selected tab that carried filters; applied last in buildParams,
     * so they override same-named keys.
     */
    private Map<String, String> tabExtra = new HashMap<>();

    /**
     * Each non-null entry is sent as its own key with the entry's property as value, alongside
     * pvs.
     */
    private Map<String,CommonFilterEntry> defaultFilters = new HashMap<>();

    private CommonFilterEntry selectedSort;

    public void onTabSelected(CommonTabEntry entry) {
        // Only tabs with a non-empty filter list reset state; other tabs leave both the current
        // filters and the previous tab extras untouched.
        if (entry != null && entry.filter != null && entry.filter.size() > 0) {

            if (entry.extra != null) {
                tabExtra = entry.extra;
            }

            filters.clear();
        }
    }

    /**
     * Compares only the keys present in newEntries against the stored filters; see hasDifference.
     */
    public boolean isFilterChanged(Map<String, CommonFilterEntry> newEntries) {
        return hasDifference(filters, newEntries);
    }

    public boolean isSortChanged(CommonFilterEntry selectedSort) {
        // Two nulls mean no sort either way; exactly one null counts as a change.
        if (this.selectedSort == null && selectedSort == null) {
            return false;
        }

        if (this.selectedSort != null && selectedSort != null) {
            // Sorts are compared by property value, not by identity.
            return !this.selectedSort.property.equals(selectedSort.property);
        }

        return true;
    }

    public Map<String, String> updateFilters(Map<String, CommonFilterEntry> newEntries) {
        //暂时合并一下。
        for (Map.Entry<String, CommonFilterEntry> entry : newEntries.entrySet()) {
            // A null value stays in the map as a key with no selection, which buildParams skips
            // and hasDifference treats as equal to another null.
            if (entry.getValue() == null) {
                filters.put(entry.getKey(), null);
            } else {
                filters.put(entry.getKey(), entry.getValue());
            }
        }

        Map<String, String> result = buildParams();
        //use stateHub
        StateHubManager.getInstance().setState("search", "filterChange", filters);
        return result;
    }

    public Map<String, String> selectSort(CommonFilterEntry entry) {
        selectedSort = entry;

        Map<String, String> sortParams = buildSortParams();
        HashMap<String, String> params = new HashMap<>();
        params.putAll(sortParams);
        // Tracking parameters add the current keyword as content, but the returned map holds only
        // the sort entry.
        params.put("content", SearchManager.getInstance().getKeyword());
        EventTrackUtils.trackClickEvent("Page_searchresults", "clickSortby", params);
        return sortParams;
    }

    public Map<String, String> setExtraParams(Map<String, String> params) {
        extraParams.clear();
        extraParams.putAll(params);
        return buildParams();
    }

    public Map<String, String> getParams() {
        return buildParams();
    }

    public Map<String, String> getSortParams() {
        return buildSortParams();
    }

    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();


        // A lone serviceSubType filter is sent as a plain parameter instead of inside pvs, and
        // default filters are skipped in that case.
        if (filters.size() == 1 && filters.get("serviceSubType") != null) {
            params.put("serviceSubType", filters.get("serviceSubType").property);
        } else {
            StringBuilder pvs = new StringBuilder();
            for (Map.Entry<String, CommonFilterEntry> entry : filters.entrySet()) {
                CommonFilterEntry value = entry.getValue();
                if (value != null) {
                    String key = entry.getKey();
                    if (!pvs.toString().isEmpty()) {
                        pvs.append(";");
                    }
                    // Example: filters {color: red, size: L} give pvs "color:red;size:L", with
                    // pair order following HashMap iteration.
                    pvs.append(key).append(":").append(value.property);
                }
            }

            Set<Map.Entry<String, CommonFilterEntry>> entries = defaultFilters.entrySet();
            for (Map.Entry<String, CommonFilterEntry> entry : entries) {
                CommonFilterEntry value = entry.getValue();
                if (value != null) {
                    params.put(entry.getKey(), value.property);
                }
            }

            // pvs is left out when no filter has a selection.
            if (!pvs.toString().isEmpty()) {
                params.put("pvs", pvs.toString());
            }
        }

        // tabExtra goes in after extraParams, so tab values override caller extras, and both
        // override filter-derived keys.
        params.putAll(extraParams);
        params.putAll(tabExtra);
        return params;
    }

    public Map<String, String> buildSortParams() {
        Map<String, String> sortParams = new HashMap<>();
        // With no sort selected the map is empty.
        if (selectedSort != null) {
            sortParams.put("sort", selectedSort.property);
        }
        return sortParams;
    }

    /**
     * Returns true when some key of map2 is missing from map1 or maps to a different property;
     * null matches only null. Keys found only in map1 are not checked, so {a: x} against an empty
     * map2 gives false.
     */
    public boolean hasDifference(Map<String, CommonFilterEntry> map1, Map<String, CommonFilterEntry> map2) {
        for (Map.Entry<String, CommonFilterEntry> entry : map2.entrySet()) {
            if (map1.containsKey(entry.getKey()) &&
                    ((map1.get(entry.getKey()) == null && entry.getValue() == null)
                            || (map1.get(entry.getKey()) != null && entry.getValue() != null && map1.get(entry.getKey()).property.equals(entry.getValue().property)))) {
                continue;
            }
            return true;
        }
        return false;
    }


}
