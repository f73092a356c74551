/*
 * Renders a search-result filter bar with four tabs: a sort dropdown, a sales-count sort, a
 * price-range dropdown and a full filter dialog. Taps on the tabs become calls to listeners set
 * from outside, and the tapped tab is restyled. Sort and price choices pass through
 * onSortChangeListener and onPriceChangeListener, which update the shared sortData and priceMap
 * before refreshing the tab labels. Filter selections come back through the dialog callback and
 * through StateHubManager "search"/"filterChange" updates. Those updates replace filterData,
 * re-mark commonFilterEntries and annotate childData. The constructor wires the views first and
 * then seeds the sort list, so the defaults exist before any tap.
 */
package com.taobao.tphome.search.customview.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.popup.FilterDialogFragmentV2;
import com.taobao.tphome.search.customview.filter.popup.FilterPopup;
import com.taobao.tphome.search.customview.filter.popup.PopupManager;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterStyleEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.OnFilterClickListener;
import app.support.PopupListenerAdapter;
import app.support.PriceChangeListener;
import app.support.SortChangeListener;
import app.support.StateListener;

/**
 * Implements StateListener so the shared "filterChange" state can push filter selections into the
 * bar.
 */
public class TPHomeSearchFilterView extends FrameLayout implements StateListener {

    private TextView tv_composite;
    ImageView icon_composite;
    RelativeLayout rl_composite;
    private TextView tv_price;
    RelativeLayout rl_price;
    ImageView icon_price;
    private TextView tv_salecount;
    private RelativeLayout rl_salecount;
    private TextView tv_filter;
    private ImageView icon_filter;
    private RelativeLayout rl_filter;
    private Context context;

    public TPHomeSearchFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TPHomeSearchFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHomeSearchFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    /**
     * Builds the three default sort options, with "complex" preselected, and creates the empty
     * filter and price maps that the click handlers and onStateUpdate read later.
     */
    private void initData() {
        if (null == sortData)
            sortData = new ArrayList<>();
        CommonFilterEntry complex = new CommonFilterEntry();
        complex.selected = true;
        complex.property = "complex";
        complex.name = "综合";
        CommonFilterEntry price_desc = new CommonFilterEntry();
        price_desc.property = "price_desc";
        price_desc.name = "价格降序";
        CommonFilterEntry price_asc = new CommonFilterEntry();
        price_asc.property = "price_asc";
        price_asc.name = "价格升序";
        sortData.add(complex);
        sortData.add(price_desc);
        sortData.add(price_asc);

        if (filterData == null) {
            filterData = new HashMap<>();
        }
        if (priceMap == null)
            priceMap = new HashMap<>();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unsubscribing first drops the registration made in initView, or on an earlier attach,
        // before subscribing again.
        StateHubManager.getInstance().unsubscribe("search", "filterChange", this);
        StateHubManager.getInstance().subscribe("search", "filterChange", this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the subscribe calls at the end of initView and in onAttachedToWindow.
        StateHubManager.getInstance().unsubscribe("search", "filterChange", this);
    }

    /**
     * Sort options shown in the composite popup. onSortChangeListener leaves exactly one of them
     * selected when the chosen property matches one. The sales-count property matches none, so
     * choosing it clears all three.
     */
    List<CommonFilterEntry> sortData;
    /**
     * Keyed by top-level filter property, and each value is the chosen sub-entry. A present key
     * with a null value means that filter was cleared. onStateUpdate replaces the whole map.
     */
    private Map<String, CommonFilterEntry> filterData;
    /**
     * Holds "minPrice" and "maxPrice" as cent amounts in strings, or empty strings when unset. The
     * price popup reads it through setPriceMap.
     */
    Map<String, String> priceMap;

    /**
     * Top-level filters whose subdata selection flags checkFilterData rewrites in place.
     */
    private List<CommonFilterEntry> commonFilterEntries;

    public void setFilterData(List<CommonFilterEntry> data) {
        commonFilterEntries = data;
    }

    /**
     * Filter definitions handed to the dialog. onStateUpdate writes selected sub-filter names into
     * the items of its first element.
     */
    private JSONArray childData;

    /**
     * A non-empty array shows the filter tab and hides the price tab. Null or empty does the
     * reverse, so exactly one of the two tabs is visible after this call.
     */
    public void setChildData(JSONArray childData) {
        this.childData = childData;

        //判断固定数据和筛选是否有数据

        if (null != childData && childData.size() > 0) {
            rl_filter.setVisibility(VISIBLE);
            rl_price.setVisibility(GONE);
        } else {
            rl_price.setVisibility(VISIBLE);
            rl_filter.setVisibility(GONE);
        }
    }


    private View rootView;
    /**
     * Inflates the layout into this view and attaches one click handler per tab. The handlers read
     * sortData, priceMap, childData and the listeners when tapped, not now.
     */
    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_filter_view, this);
        tv_composite = rootView.findViewById(R.id.tv_composite);
        icon_composite = rootView.findViewById(R.id.icon_composite);
        rl_composite = rootView.findViewById(R.id.rl_composite);

        tv_price = rootView.findViewById(R.id.tv_price);
        rl_price = rootView.findViewById(R.id.rl_price);
        icon_price = rootView.findViewById(R.id.icon_price);


        tv_salecount = rootView.findViewById(R.id.tv_salecount);
        rl_salecount = rootView.findViewById(R.id.rl_salecount);

        tv_filter = rootView.findViewById(R.id.tv_filter);
        icon_filter = rootView.findViewById(R.id.icon_filter);
        rl_filter = rootView.findViewById(R.id.rl_filter);


        // Opens a single-select list of sortData under the tab. A pick is routed through
        // onSortChangeListener, and then the shared popup is dismissed.
        rl_composite.setOnClickListener(v -> {
            FilterPopup filterPopup
                    = new FilterPopup.Builder()
                    .setStyle(SubFilterStyleEntry.LINEAR)
                    .setSelectType(SubFilterSelecteType.MUST_SINGLE)
                    .setAnchor(rl_composite)
                    .setEntries(sortData)
                    .setFilterChangeListener(new FilterPopup.FilterChangeListener() {
                        @Override
                        public void onFilterChanged(FilterPopup popup, CommonFilterEntry commonFilterEntry) {
                            onSortChangeListener(commonFilterEntry);
                            PopupManager.getInstance().dismiss();
                        }
                    }).build();
            // Before showing and after dismissing, the arrow points down. Once shown, it points
            // up.
            filterPopup.setPopupConfig(new PopupListenerAdapter() {
                @Override
                public void onShow(BasePopupView view) {
                    icon_composite.setImageResource(R.drawable.btn_icon_up);
                }

                @Override
                public void onBeforeShow(BasePopupView popupView) {
                    super.onBeforeShow(popupView);
                    icon_composite.setImageResource(R.drawable.btn_icon_down);
                }

                @Override
                public void onDismiss(BasePopupView view) {
                    super.onDismiss(view);
                    icon_composite.setImageResource(R.drawable.btn_icon_down);
                }
            });
            PopupManager.getInstance().show("composite", filterPopup);
        });

        // Closes any open popup first, then sorts by "quantity_desc". That entry is not in
        // sortData, so every sort option ends up unselected.
        rl_salecount.setOnClickListener(v -> {

            PopupManager.getInstance().dismiss();

            CommonFilterEntry commonFilterEntry = new CommonFilterEntry();
            commonFilterEntry.name = "销量";
            commonFilterEntry.property = "quantity_desc";

            onSortChangeListener(commonFilterEntry);
        });

        // Outside a FragmentActivity context there is no fragment manager to host the dialog, and
        // the tap does nothing.
        rl_filter.setOnClickListener(v -> {
            if (context instanceof FragmentActivity) {
                FilterDialogFragmentV2 requestDialogFragment = new FilterDialogFragmentV2();
                requestDialogFragment.setLiquidData(childData);
                requestDialogFragment.setFiltersClickCallBack(
                        new OnFilterClickListener() {
                            @Override
                            public void onFilterClick(Map<String, CommonFilterEntry> map, Map<String, String> prices) {
                                // The bar is restyled only when an outside listener is set, but
                                // the dialog is dismissed either way.
                                if (null != listener) {
                                    listener.onFilterClick(map, prices);
                                    // Recomputes filterSelected from filterData, the map last
                                    // received through onStateUpdate, rather than from the map
                                    // passed to this callback.
                                    checkFilterData();
                                    // A min or max price set in the dialog also counts as an
                                    // active filter, even when no sub-filter matched.
                                    if (prices != null) {
                                        if (!TextUtils.isEmpty(prices.get("minPrice")) || !TextUtils.isEmpty(prices.get("maxPrice"))) {
                                            filterSelected = true;
                                        }
                                    }
                                    refreshFilterUi();
                                }
                                requestDialogFragment.dismiss();

                            }
                        });

                requestDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "filterDialog");
                EventTrackUtils.trackClickEvent("Page_searchresults", "clickallfilter", new HashMap<>());
            }
        });

        // Opens a min/max edit popup seeded from priceMap. A submitted range goes through
        // onPriceChangeListener, and then the popup is dismissed.
        rl_price.setOnClickListener(v -> {
            FilterPopup filterPopup
                    = new FilterPopup.Builder()
                    .setPriceMap(priceMap)
                    .setAnchor(rl_price)
                    .setStyle(SubFilterStyleEntry.EDIT)
                    .setEditChangeListener(new FilterPopup.EditChangeListener() {
                        @Override
                        public void onPriceChanged(FilterPopup popup, String minPrice, String maxPrice) {
                            onPriceChangeListener(minPrice, maxPrice);
                            PopupManager.getInstance().dismiss();
                        }
                    }).build();
            filterPopup.setPopupConfig(new PopupListenerAdapter() {
                @Override
                public void onShow(BasePopupView view) {
                    super.onShow(view);
                    icon_price.setImageResource(R.drawable.btn_icon_up);
                }

                @Override
                public void onBeforeShow(BasePopupView popupView) {
                    super.onBeforeShow(popupView);
                    icon_price.setImageResource(R.drawable.btn_icon_down);
                }

                @Override
                public void onDismiss(BasePopupView view) {
                    super.onDismiss(view);
                    icon_price.setImageResource(R.drawable.btn_icon_down);
                }
            });
            PopupManager.getInstance().show("price", filterPopup);
        });
        // Subscribes as soon as the views exist, which is before initData runs.
        StateHubManager.getInstance().subscribe("search", "filterChange", this);
    }

    /**
     * Bold dark text marks an active filter, and normal grey text marks none.
     */
    private void refreshFilterUi() {
        if (filterSelected) {
            tv_filter.setTypeface(null, Typeface.BOLD);
            tv_filter.setTextColor(Color.parseColor("#111111"));
        } else {
            tv_filter.setTypeface(null, Typeface.NORMAL);
            tv_filter.setTextColor(Color.parseColor("#666666"));
        }
    }

    private boolean filterSelected;

    /**
     * For each top-level filter that has subdata and whose property is a key in filterData, marks
     * only the sub-entry whose property equals the chosen one. Filters with no key are left
     * untouched. Example: filterData {"brand": b1} with subdata [b1, b2] selects b1, deselects b2
     * and sets filterSelected.
     */
    private void checkFilterData() {
        filterSelected = false;
        if (commonFilterEntries == null) {
            return;
        }
        for (int pIndex = 0; pIndex < commonFilterEntries.size(); pIndex++) {
            CommonFilterEntry pEntry = commonFilterEntries.get(pIndex);
            if (pEntry != null && pEntry.subdata != null) {
                if (filterData.containsKey(pEntry.property)) {
                    CommonFilterEntry cEntry = filterData.get(pEntry.property);
                    // A null value clears every sub-entry of that filter without setting
                    // filterSelected.
                    if (cEntry == null) {
                        for (int i = 0; i < pEntry.subdata.size(); i++) {
                            CommonFilterEntry entry = pEntry.subdata.get(i);
                            if (entry != null) {
                                entry.selected = false;
                            }
                        }
                    } else {
                        for (int i = 0; i < pEntry.subdata.size(); i++) {
                            CommonFilterEntry entry = pEntry.subdata.get(i);
                            if (entry != null) {
                                if (entry.property.equals(cEntry.property)) {
                                    filterSelected = true;
                                    entry.selected = true;
                                } else {
                                    entry.selected = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private SortChangeListener onSortChangeListener;

    public void setOnSortChangeListener(SortChangeListener onSortChangeListener) {
        this.onSortChangeListener = onSortChangeListener;
    }

    /**
     * The outside listener is told first. Then the selection flags are rewritten by property
     * match, and the labels are restyled from the chosen entry.
     */
    public void onSortChangeListener(CommonFilterEntry commonFilterEntry) {
        if (null != onSortChangeListener) {
            onSortChangeListener.onSortChanged(commonFilterEntry);
        }
        for (int i = 0; i < sortData.size(); i++) {
            if (sortData.get(i).property.equals(commonFilterEntry.property))
                sortData.get(i).selected = true;
            else
                sortData.get(i).selected = false;
        }
        refreshSortUi(commonFilterEntry);
    }

    public void refreshSortUi(CommonFilterEntry commonFilterEntry) {
        // The sales-count sort highlights its own tab and resets the composite tab to its default
        // text. Any other sort shows the chosen option's name, bold, on the composite tab.
        if (commonFilterEntry.property.equals("quantity_desc")) {
            tv_salecount.setTypeface(null, Typeface.BOLD);
            tv_salecount.setTextColor(Color.parseColor("#111111"));
            tv_composite.setText("综合");
            tv_composite.setTypeface(null, Typeface.NORMAL);
            tv_composite.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_salecount.setTypeface(null, Typeface.NORMAL);
            tv_salecount.setTextColor(Color.parseColor("#666666"));
            tv_composite.setTypeface(null, Typeface.BOLD);
            tv_composite.setTextColor(Color.parseColor("#111111"));
            tv_composite.setText(commonFilterEntry.name);
        }
    }


    private PriceChangeListener onPriceChangeListener;

    public void setOnPriceChangeListener(PriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    /**
     * Long.valueOf accepts only whole numbers, so blank or fractional input such as "12.5" leaves
     * the bound at -1, meaning unset.
     */
    public void onPriceChangeListener(String min, String max) {
        //价格换算为分，最低价高于最高价时互换
        long maxp = -1;
        long minp = -1;
        try {
            minp = Long.valueOf(min) * 100;
        } catch (Exception e) {
        }
        try {
            maxp = Long.valueOf(max) * 100;
        } catch (Exception e) {
        }
        // Bounds are swapped only when the max parsed. Example: min "50", max "20" gives 5000 and
        // 2000, which are swapped to min 2000 and max 5000. With an unparsed max, min 5000 is kept
        // as is.
        if (minp > maxp && maxp != -1) {
            long temp = maxp;
            maxp = minp;
            minp = temp;
        }
        Map<String, String> map = new HashMap<>();
        // Zero, negative and unparsed bounds are all stored as empty strings, so "0" entered as a
        // minimum means no minimum.
        if (minp > 0) {
            map.put("minPrice", String.valueOf(minp));
        } else {
            map.put("minPrice", "");
        }
        if (maxp > 0)
            map.put("maxPrice", String.valueOf(maxp));
        else {
            map.put("maxPrice", "");
        }
        // priceMap is updated in place rather than replaced, so the same map object stays with the
        // price popup. The listener gets the separate map built above.
        priceMap.clear();
        priceMap.putAll(map);
        if (null != onPriceChangeListener) {
            onPriceChangeListener.onPriceChanged(map);
        }
        refreshPriceUi();
    }

    /**
     * Builds the price tab label from the cent strings in priceMap, using integer division by 100.
     * Both bounds give "¥20-50" for 2000 and 5000. Only a min gets a minimum prefix, and only a
     * max gets a maximum prefix. Neither gives the default label.
     */
    public void refreshPriceUi() {
        long maxp = -1;
        long minp = -1;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(priceMap.get("minPrice"))) {
            if (TextUtils.isEmpty(priceMap.get("maxPrice"))) {
                sb.append("最低");
            }
            try {
                minp = Long.valueOf(priceMap.get("minPrice")) / 100;
                sb.append("¥").append(minp);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(priceMap.get("maxPrice"))) {
                try {
                    maxp = Long.valueOf(priceMap.get("maxPrice")) / 100;
                    sb.append("-").append(maxp);
                } catch (Exception e) {
                }
            }
        } else if (!TextUtils.isEmpty(priceMap.get("maxPrice"))) {
            try {
                maxp = Long.valueOf(priceMap.get("maxPrice")) / 100;
                sb.append("最高¥").append(maxp);
            } catch (Exception e) {

            }
        } else {
            sb.append("价位");
        }
        // Any label other than the default means a range is set, so the tab is bolded.
        if (sb.toString().equals("价位")) {
            tv_price.setTypeface(null, Typeface.NORMAL);
            tv_price.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_price.setTypeface(null, Typeface.BOLD);
            tv_price.setTextColor(Color.parseColor("#111111"));
        }
        tv_price.setText(sb.toString());
    }


    private OnFilterClickListener listener;

    /**
     * This listener also gates the filter tab restyle in the dialog callback.
     */
    public void setFilterDataChangeListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * The path argument is ignored, and only HashMap values are accepted, through an unchecked
     * cast to the filter map. The flag and tab style are refreshed before any early return below.
     */
    @Override
    public void onStateUpdate(String path, Object value) {

        if (value instanceof HashMap) {
            filterData = (Map<String, CommonFilterEntry>) value;
            checkFilterData();
            refreshFilterUi();
            // Each return in this loop exits the whole method, so one empty key or a missing items
            // array skips every remaining key.
            for (String s : filterData.keySet()) {
                if (TextUtils.isEmpty(s)) return;
                if (null == childData || childData.size() == 0) return;
                // Only the first element of childData is searched, through its "items" array.
                JSONObject fatherObj = childData.getJSONObject(0);
                if (null == fatherObj) return;
                if (!fatherObj.containsKey("items")) return;
                JSONArray items = fatherObj.getJSONArray("items");
                if (null == items || items.size() <= 0) return;
                for (int i = 0; i < items.size(); i++) {
                    // This local shadows the childData field and refers to one item.
                    JSONObject childData = items.getJSONObject(i);
                    // Keys match item properties ignoring case. A non-null selection writes its
                    // name and property into the item, and a cleared selection removes both
                    // fields.
                    if (s.equalsIgnoreCase(childData.getString("property"))) {
                        CommonFilterEntry commonFilterEntry = filterData.get(s);
                        if (null != commonFilterEntry) {
                            childData.put("selectedSubName", filterData.get(s).name);
                            childData.put("selectedSubProperty", filterData.get(s).property);
                        } else {
                            childData.remove("selectedSubName");
                            childData.remove("selectedSubProperty");
                        }
                    }

                }

            }
        }
    }

}
