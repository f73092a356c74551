/*
 * Vertical LinearLayout that builds filter rows from a list of style entries, keeps the user's
 * current choices in its own maps, and reports each change as a flat parameter map plus a sort
 * map. setFilterData removes the old rows and sends each entry, by its filterTypeStyle, to
 * addTagView, addFilterView or addTagFilterView. Each of these attaches callbacks to its child
 * view. A callback updates filterEntrys, tagFilterEntry, priceMap or sortData, then calls
 * onFilterDataChangeListener with convertListToMap() and convertSortData(). Filter, tag and sort
 * callbacks do this only when checkMapChange or checkoutSortData finds a difference.
 * setLabelViewProvider must come before setFilterData, because tag rows copy the provider when
 * they are created.
 */
package com.taobao.tphome.common.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.common.filter.entry.CommonFilterStyleEntry;
import com.taobao.tphome.common.filter.entry.CommonTabEntry;
import com.taobao.tphome.common.filter.typecontants.FilterTypeStyle;
import com.taobao.tphome.common.filter.view.FilterFlowLabelLayout;
import com.taobao.tphome.common.filter.view.TPHomeSearchFilterView;
import com.taobao.tphome.common.filter.view.TagFilterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tb.LabelViewProvider;
import tb.OnFiltersClickListener;
import tb.OnPriceChangeListener;
import tb.OnSortChangeListener;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.tphome.common.filter.interfaces.OnFilterDataChangeListener;

public class CommonFilterView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    private Context context;
    /**
     * Extra parameters from the tab entry. They are merged last in convertListToMap, so they
     * override filter, tag and price keys with the same name. The field is replaced only when a
     * tab entry has a non-null extra and is never cleared here.
     */
    private Map<String, String> extra;
    /**
     * Choices from FILTER and TAGFILTER rows, keyed by the child's key. A null value marks a key
     * the user cleared. The map is cleared on each setFilterData call and joined into the single
     * pvs parameter.
     */
    private Map<String, CommonFilterEntry> filterEntrys;
    private LabelViewProvider labelViewProvider;
    private OnFilterDataChangeListener onFilterDataChangeListener;
    /**
     * Price parameters, replaced wholesale on each price callback and merged as they are.
     */
    private Map<String, String> priceMap;
    /**
     * Current sort choice, or null when there is none. setFilterData does not reset it.
     */
    private CommonFilterEntry sortData;
    /**
     * Choices from TAG rows, keyed by group property. setFilterData does not clear this map, but
     * addTagView puts its group's first option under the group's property.
     */
    private Map<String, CommonFilterEntry> tagFilterEntry;

    public CommonFilterView(Context context) {
        this(context, null);
    }

    public CommonFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        this.filterEntrys = new HashMap();
        this.priceMap = new HashMap();
        this.extra = new HashMap();
        this.tagFilterEntry = new HashMap();
        this.context = context;
        // 1 is VERTICAL, so each added row stacks beneath the previous one.
        setOrientation(1);
    }

    /**
     * Builds one FilterFlowLabelLayout from only the first group in subdata, using that group's
     * own subdata as the options; any further groups are ignored. The style entry itself must be
     * non-null, since only its subdata is checked.
     */
    public void addTagView(CommonFilterStyleEntry commonFilterStyleEntry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addTagView.(Lcom/taobao/tphome/common/filter/entry/CommonFilterStyleEntry;)V", new Object[]{this, commonFilterStyleEntry});
        } else if (commonFilterStyleEntry.subdata != null && commonFilterStyleEntry.subdata.size() > 0) {
            CommonFilterEntry commonFilterEntry = commonFilterStyleEntry.subdata.get(0);
            if (commonFilterEntry != null && commonFilterEntry.subdata != null && commonFilterEntry.subdata.size() > 0) {
                FilterFlowLabelLayout filterFlowLabelLayout = new FilterFlowLabelLayout(this.context);
                if (commonFilterEntry.subdata != null && commonFilterEntry.subdata.size() > 0) {
                    // The first option becomes this group's default choice and replaces any
                    // earlier tag choice under the same property. It is then passed to the row as
                    // the initially selected value.
                    this.tagFilterEntry.put(commonFilterEntry.property, commonFilterEntry.subdata.get(0));
                }
                filterFlowLabelLayout.setLabelViewProvider(this.labelViewProvider);
                filterFlowLabelLayout.setFilterData(commonFilterEntry, this.tagFilterEntry.get(commonFilterEntry.property));
                filterFlowLabelLayout.setOnFilterClickListener(new OnFiltersClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onFiltersClick(Map<String, CommonFilterEntry> filterEntrys) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, filterEntrys});
                        } else if (CommonFilterView.this.checkMapChange(CommonFilterView.this.tagFilterEntry, filterEntrys)) {
                            for (Map.Entry<String, CommonFilterEntry> entry : filterEntrys.entrySet()) {
                                CommonFilterView.this.tagFilterEntry.put(entry.getKey(), entry.getValue());
                            }
                            if (CommonFilterView.this.onFilterDataChangeListener != null) {
                                CommonFilterView.this.onFilterDataChangeListener.onFilterDataChange(CommonFilterView.this.convertListToMap(), CommonFilterView.this.convertSortData());
                            }
                        }
                    }
                });
                filterFlowLabelLayout.setLabelViewProvider(this.labelViewProvider);
                // -2 is WRAP_CONTENT for both width and height.
                addView(filterFlowLabelLayout, new LinearLayout.LayoutParams(-2, -2));
            }
        }
    }

    /**
     * Creates one TPHomeSearchFilterView for all groups in subdata and wires three callbacks:
     * filter choices go to filterEntrys, the price range to priceMap, and the sort choice to
     * sortData.
     */
    public void addFilterView(CommonFilterStyleEntry commonFilterStyleEntry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFilterView.(Lcom/taobao/tphome/common/filter/entry/CommonFilterStyleEntry;)V", new Object[]{this, commonFilterStyleEntry});
        } else if (commonFilterStyleEntry != null && commonFilterStyleEntry.subdata != null && commonFilterStyleEntry.subdata.size() > 0) {
            TPHomeSearchFilterView tPHomeSearchFilterView = new TPHomeSearchFilterView(this.context);
            tPHomeSearchFilterView.setFilterData(commonFilterStyleEntry.subdata);
            tPHomeSearchFilterView.setFilterDataChangeListener(new OnFiltersClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFiltersClick(Map<String, CommonFilterEntry> filterEntrys) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, filterEntrys});
                    } else if (CommonFilterView.this.checkMapChange(CommonFilterView.this.filterEntrys, filterEntrys)) {
                        for (Map.Entry<String, CommonFilterEntry> entry : filterEntrys.entrySet()) {
                            if (entry.getValue() == null) {
                                CommonFilterView.this.filterEntrys.put(entry.getKey(), null);
                            } else {
                                CommonFilterView.this.filterEntrys.put(entry.getKey(), entry.getValue());
                            }
                        }
                        if (CommonFilterView.this.onFilterDataChangeListener != null) {
                            CommonFilterView.this.onFilterDataChangeListener.onFilterDataChange(CommonFilterView.this.convertListToMap(), CommonFilterView.this.convertSortData());
                            // The live filterEntrys map is published under
                            // "search"/"filterChange", and only when a data-change listener is
                            // set.
                            StateHubManager.getInstance().setState("search", "filterChange", CommonFilterView.this.filterEntrys);
                        }
                    }
                }
            });
            tPHomeSearchFilterView.setOnPriceChangeListener(new OnPriceChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onPriceChange(Map<String, String> priceMap) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, priceMap});
                        return;
                    }
                    // Clear followed by putAll replaces the price parameters, dropping keys
                    // missing from the new map. No change check is made, so every price callback
                    // notifies the listener.
                    CommonFilterView.this.priceMap.clear();
                    CommonFilterView.this.priceMap.putAll(priceMap);
                    if (CommonFilterView.this.onFilterDataChangeListener != null) {
                        CommonFilterView.this.onFilterDataChangeListener.onFilterDataChange(CommonFilterView.this.convertListToMap(), CommonFilterView.this.convertSortData());
                    }
                }
            });
            tPHomeSearchFilterView.setOnSortChangeListener(new OnSortChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSortChange(CommonFilterEntry sortData) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)V", new Object[]{this, sortData});
                    } else if (CommonFilterView.this.checkoutSortData(sortData)) {
                        CommonFilterView.this.sortData = sortData;
                        if (CommonFilterView.this.onFilterDataChangeListener != null) {
                            CommonFilterView.this.onFilterDataChangeListener.onFilterDataChange(CommonFilterView.this.convertListToMap(), CommonFilterView.this.convertSortData());
                        }
                    }
                }
            });
            // -1 is MATCH_PARENT, so this row spans the full width of the view.
            addView(tPHomeSearchFilterView, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Handles choices the same way as the filter callback in addFilterView and shares filterEntrys
     * with it, so choices from both kinds of row end up in one pvs value. No price or sort
     * callbacks are attached.
     */
    public void addTagFilterView(CommonFilterStyleEntry commonFilterStyleEntry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addTagFilterView.(Lcom/taobao/tphome/common/filter/entry/CommonFilterStyleEntry;)V", new Object[]{this, commonFilterStyleEntry});
        } else if (commonFilterStyleEntry != null && commonFilterStyleEntry.subdata != null && commonFilterStyleEntry.subdata.size() > 0) {
            TagFilterView tagFilterView = new TagFilterView(this.context);
            tagFilterView.setFilterData(commonFilterStyleEntry.subdata);
            tagFilterView.setOnFiltersClickListener(new OnFiltersClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFiltersClick(Map<String, CommonFilterEntry> filterEntrys) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, filterEntrys});
                    } else if (CommonFilterView.this.checkMapChange(CommonFilterView.this.filterEntrys, filterEntrys)) {
                        for (Map.Entry<String, CommonFilterEntry> entry : filterEntrys.entrySet()) {
                            if (entry.getValue() == null) {
                                CommonFilterView.this.filterEntrys.put(entry.getKey(), null);
                            } else {
                                CommonFilterView.this.filterEntrys.put(entry.getKey(), entry.getValue());
                            }
                        }
                        if (CommonFilterView.this.onFilterDataChangeListener != null) {
                            CommonFilterView.this.onFilterDataChangeListener.onFilterDataChange(CommonFilterView.this.convertListToMap(), CommonFilterView.this.convertSortData());
                            StateHubManager.getInstance().setState("search", "filterChange", CommonFilterView.this.filterEntrys);
                        }
                    }
                }
            });
            addView(tagFilterView, new LinearLayout.LayoutParams(-2, -2));
        }
    }

    /**
     * A null tab, or a null or empty filter list, removes all rows and hides the view (8 is GONE)
     * while leaving the state maps as they are. Otherwise extra is replaced when present,
     * filterEntrys is cleared and the rows are rebuilt. tagFilterEntry, priceMap and sortData
     * carry over.
     */
    public void setFilterData(CommonTabEntry commonTabEntry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFilterData.(Lcom/taobao/tphome/common/filter/entry/CommonTabEntry;)V", new Object[]{this, commonTabEntry});
        } else if (commonTabEntry == null || commonTabEntry.filter == null || commonTabEntry.filter.size() <= 0) {
            removeAllViews();
            setVisibility(8);
        } else {
            if (commonTabEntry.extra != null) {
                this.extra = commonTabEntry.extra;
            }
            removeAllViews();
            setVisibility(0);
            this.filterEntrys.clear();
            for (int i = 0; i < commonTabEntry.filter.size(); i++) {
                CommonFilterStyleEntry commonFilterStyleEntry = commonTabEntry.filter.get(i);
                // Entries with an empty style, the NONE style or an unknown style add no row. List
                // elements must be non-null, because filterTypeStyle is read directly.
                if (!TextUtils.isEmpty(commonFilterStyleEntry.filterTypeStyle) && !commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.NONE.getValue())) {
                    if (commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAG.getValue())) {
                        addTagView(commonFilterStyleEntry);
                    } else if (commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.FILTER.getValue())) {
                        addFilterView(commonFilterStyleEntry);
                    } else if (commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAGFILTER.getValue())) {
                        addTagFilterView(commonFilterStyleEntry);
                    }
                }
            }
        }
    }

    /**
     * Same steps as the tab variant, except that extra keeps its previous value.
     */
    public void setFilterData(List<CommonFilterStyleEntry> filterList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFilterData.(Ljava/util/List;)V", new Object[]{this, filterList});
        } else if (filterList == null || filterList.size() <= 0) {
            removeAllViews();
            setVisibility(8);
        } else {
            removeAllViews();
            setVisibility(0);
            this.filterEntrys.clear();
            for (int i = 0; i < filterList.size(); i++) {
                CommonFilterStyleEntry commonFilterStyleEntry = filterList.get(i);
                if (!TextUtils.isEmpty(commonFilterStyleEntry.filterTypeStyle) && !commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.NONE.getValue())) {
                    if (commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAG.getValue())) {
                        addTagView(commonFilterStyleEntry);
                    } else if (commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.FILTER.getValue())) {
                        addFilterView(commonFilterStyleEntry);
                    } else if (commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAGFILTER.getValue())) {
                        addTagFilterView(commonFilterStyleEntry);
                    }
                }
            }
        }
    }

    /**
     * Rebuilt from the current state on each call, so the caller gets a new map.
     */
    public Map<String, String> getCurrentFilterMap() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return convertListToMap();
        }
        return (Map) ipChange.ipc$dispatch("getCurrentFilterMap.()Ljava/util/Map;", new Object[]{this});
    }

    public Map<String, String> getSortMap() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return convertSortData();
        }
        return (Map) ipChange.ipc$dispatch("getSortMap.()Ljava/util/Map;", new Object[]{this});
    }

    /**
     * Affects only tag rows created after this call, because addTagView copies the provider at
     * creation.
     */
    public void setLabelViewProvider(LabelViewProvider labelViewProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLabelViewProvider.(Ltb/dyg;)V", new Object[]{this, labelViewProvider});
            return;
        }
        this.labelViewProvider = labelViewProvider;
    }

    /**
     * The listener is read at each event, so it may be set before or after setFilterData. While it
     * is null, callbacks still update the state, but nothing is reported or published.
     */
    public void setOnFilterDataChangeListener(OnFilterDataChangeListener onFilterDataChangeListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnFilterDataChangeListener.(Ltb/dyh;)V", new Object[]{this, onFilterDataChangeListener});
            return;
        }
        this.onFilterDataChangeListener = onFilterDataChangeListener;
    }

    /**
     * Each non-null filterEntrys value becomes key:property, and these pairs are joined with ';'
     * into one pvs value. Each non-null tag choice becomes its own key with its property. priceMap
     * and then extra are added, and later puts override earlier keys. Example: filterEntrys
     * {brand->property "x", color->null} and tagFilterEntry {style->property "y"} give
     * pvs="brand:x" and style="y". The order of pairs inside pvs follows HashMap iteration.
     */
    public Map<String, String> convertListToMap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("convertListToMap.()Ljava/util/Map;", new Object[]{this});
        }
        Map<String, String> filterCommonMap = new HashMap<>();
        StringBuilder pvsBuilder = new StringBuilder();
        for (Map.Entry<String, CommonFilterEntry> entry : this.filterEntrys.entrySet()) {
            CommonFilterEntry filterEntry = entry.getValue();
            if (filterEntry != null) {
                String key = entry.getKey();
                // The separator goes only before the second and later pairs, so pvs never starts
                // with ';'.
                if (!pvsBuilder.toString().isEmpty()) {
                    pvsBuilder.append(";");
                }
                pvsBuilder.append(key);
                pvsBuilder.append(":");
                pvsBuilder.append(filterEntry.property);
            }
        }
        for (Map.Entry<String, CommonFilterEntry> entry2 : this.tagFilterEntry.entrySet()) {
            CommonFilterEntry filterEntry2 = entry2.getValue();
            if (filterEntry2 != null) {
                filterCommonMap.put(entry2.getKey(), filterEntry2.property);
            }
        }
        // pvs is left out, rather than set to an empty string, when no filter is chosen.
        if (!pvsBuilder.toString().isEmpty()) {
            filterCommonMap.put("pvs", pvsBuilder.toString());
        }
        filterCommonMap.putAll(this.priceMap);
        filterCommonMap.putAll(this.extra);
        return filterCommonMap;
    }

    /**
     * Returns a new map with a single sort key holding the chosen property, or an empty map when
     * no sort is chosen.
     */
    public Map<String, String> convertSortData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("convertSortData.()Ljava/util/Map;", new Object[]{this});
        }
        Map<String, String> sortMap = new HashMap<>();
        CommonFilterEntry commonFilterEntry = this.sortData;
        if (commonFilterEntry != null) {
            sortMap.put("sort", commonFilterEntry.property);
        }
        return sortMap;
    }

    /**
     * Returns true at the first key of map2 that is missing from map1 or whose values differ (one
     * null and the other not, or unequal properties). Keys found only in map1 are ignored.
     * Example: map1 {a->"p"}; map2 {a->"p"} gives false, {a->null} gives true, and an empty map2
     * gives false. Non-null entries in map1 need a non-null property.
     */
    public boolean checkMapChange(Map<String, CommonFilterEntry> map1, Map<String, CommonFilterEntry> map2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkMapChange.(Ljava/util/Map;Ljava/util/Map;)Z", new Object[]{this, map1, map2})).booleanValue();
        }
        for (Map.Entry<String, CommonFilterEntry> entry : map2.entrySet()) {
            if (map1.containsKey(entry.getKey())) {
                if (map1.get(entry.getKey()) == null && entry.getValue() == null) {
                    continue;
                } else if (map1.get(entry.getKey()) != null && entry.getValue() != null && map1.get(entry.getKey()).property.equals(entry.getValue().property)) {
                    continue;
                }
            }
            // Reached for a missing key or for any differing value.
            return true;
        }
        return false;
    }

    /**
     * Two nulls mean no change and exactly one null means a change. Otherwise the properties are
     * compared, so picking the same option again does not notify. The current sortData needs a
     * non-null property.
     */
    public boolean checkoutSortData(CommonFilterEntry newSortData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkoutSortData.(Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)Z", new Object[]{this, newSortData})).booleanValue();
        }
        CommonFilterEntry commonFilterEntry = this.sortData;
        if (commonFilterEntry == null && newSortData == null) {
            return false;
        }
        if (commonFilterEntry == null || newSortData == null) {
            return true;
        }
        return !commonFilterEntry.property.equals(newSortData.property);
    }
}
