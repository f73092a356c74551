/*
 * Drives a search filter bar, keeping the text of its sort, price, sales-count and filter tabs in
 * step with selections made elsewhere. The constructor inflates the layout, finds the tab views
 * and subscribes to the "filterChange" field of the "search" state hub. It then seeds three sort
 * options and empty price and filter maps. Callers report choices through onSortChangeListener and
 * onPriceChangeListener, which store the choice, notify the registered callback and restyle the
 * matching tab. Hub updates arrive in onStateUpdate, which replaces filterData, re-marks the
 * selected sub-entries of the list passed to setFilterData and restyles the filter tab.
 */
package com.taobao.tphome.mine.collection.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.tphome.mine.collection.filter.entry.CommonFilterEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.FilterEntryCallback;
import app.support.FilterMapCallback;
import app.support.StateListener;
import app.support.StringMapCallback;

public class TPHomeSearchFilterView extends FrameLayout implements StateListener {
    /**
     * Each method below first reads this field; when it holds an IpChange, the call is handed to
     * ipc$dispatch with a signature string and the receiver plus arguments, and the method's own
     * body is skipped. When it is null, the instanceof test fails and the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    private ImageView icon_composite;
    private TextView tv_composite;
    private ImageView icon_price;
    private TextView tv_price;
    private TextView tv_salecount;
    private TextView tv_filter;
    private ImageView icon_filter;
    private RelativeLayout rl_composite;
    private RelativeLayout rl_price;
    private RelativeLayout rl_salecount;
    private RelativeLayout rl_filter;
    private View rootView;
    private Context context;

    /**
     * Held by reference from setFilterData; checkFilterData writes the selected flags of these
     * entries' subdata in place, so the caller's list sees the changes.
     */
    private List<CommonFilterEntry> commonFilterEntries;

    /**
     * Recomputed from scratch by each checkFilterData run and read only by refreshFilterUi to
     * choose bold or normal styling.
     */
    private boolean filterSelected;

    /**
     * Holds the last price range as strings in hundredths, or "" for an open bound, for example
     * {"minPrice":"2000","maxPrice":"5000"} for 20 to 50.
     */
    private Map<String, String> priceMap;
    /**
     * The three built-in sort options; exactly one is marked selected after each
     * onSortChangeListener call whose property matches one of them.
     */
    private List<CommonFilterEntry> sortData;
    /**
     * Maps a top-level filter property to the chosen sub-entry, or to null when that filter was
     * cleared; replaced wholesale by onStateUpdate.
     */
    private Map<String, CommonFilterEntry> filterData;

    private FilterEntryCallback onSortChangeListener;
    private StringMapCallback onPriceChangeListener;
    private FilterMapCallback linstener;

    public TPHomeSearchFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TPHomeSearchFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so the layout is inflated and the hub subscription
     * made once per instance before any data is seeded.
     */
    public TPHomeSearchFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    /**
     * Called only from the constructor; each call appends the three sort entries, with "complex"
     * starting as the selected one. The null checks keep any map that already exists.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        if (sortData == null) {
            sortData = new ArrayList<>();
        }

        CommonFilterEntry complex = new CommonFilterEntry();
        complex.selected = true;
        complex.property = "complex";
        complex.name = "综合";

        CommonFilterEntry descPrice = new CommonFilterEntry();
        descPrice.property = "price_desc";
        descPrice.name = "价格降序";

        CommonFilterEntry ascPrice = new CommonFilterEntry();
        ascPrice.property = "price_asc";
        ascPrice.name = "价格升序";

        sortData.add(complex);
        sortData.add(descPrice);
        sortData.add(ascPrice);

        if (filterData == null) {
            filterData = new HashMap<>();
        }

        if (priceMap == null) {
            priceMap = new HashMap<>();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Pairs with the subscribe in initView and onAttachedToWindow so the hub stops calling back into a detached view.
        StateHubManager.getInstance().unsubscribe("search", "filterChange", this);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Restores the subscription after a detach; the unsubscribe keeps it to a single entry.
        StateHubManager.getInstance().unsubscribe("search", "filterChange", this);
        StateHubManager.getInstance().subscribe("search", "filterChange", this);
    }

    public void setFilterData(List<CommonFilterEntry> commonFilterEntries) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFilterData.(Ljava/util/List;)V", new Object[]{this, commonFilterEntries});
            return;
        }
        this.commonFilterEntries = commonFilterEntries;
    }

    /**
     * Must run before any refresh method, since those dereference the tab views found here.
     */
    public void initView(final Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        this.context = context;
        // Passing this as the root attaches the inflated layout to the FrameLayout and returns
        // that root, so rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(2131494196, this);

        tv_composite = (TextView) rootView.findViewById(2131362722);
        icon_composite = (ImageView) rootView.findViewById(2131363813);
        rl_composite = (RelativeLayout) rootView.findViewById(2131365283);

        tv_price = (TextView) rootView.findViewById(2131365074);
        rl_price = (RelativeLayout) rootView.findViewById(2131365310);
        icon_price = (ImageView) rootView.findViewById(2131363823);

        tv_salecount = (TextView) rootView.findViewById(2131365378);
        rl_salecount = (RelativeLayout) rootView.findViewById(2131365313);

        tv_filter = (TextView) rootView.findViewById(2131363360);
        icon_filter = (ImageView) rootView.findViewById(2131363819);
        rl_filter = (RelativeLayout) rootView.findViewById(2131365292);

        // onAttachedToWindow unsubscribes before subscribing again, so a first attach after this
        // call does not register the view twice.
        StateHubManager.getInstance().subscribe("search", "filterChange", this);
    }

    /**
     * Styles only the filter tab label: dark and bold when some sub-entry matched in
     * checkFilterData, grey and normal otherwise.
     */
    private void refreshFilterUi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshFilterUi.()V", new Object[]{this});
            return;
        }

        if (filterSelected) {
            tv_filter.setTypeface(null, Typeface.BOLD);
            tv_filter.setTextColor(Color.parseColor("#111111"));
        } else {
            tv_filter.setTypeface(null, Typeface.NORMAL);
            tv_filter.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Walks the list from setFilterData and syncs each entry's subdata selection with filterData.
     * Entries whose property is not a key in filterData keep their current flags.
     */
    private void checkFilterData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkFilterData.()V", new Object[]{this});
            return;
        }

        // Cleared first, so it ends true only if some sub-entry matched in this pass; with no list
        // set, the tab shows as unselected.
        filterSelected = false;
        if (commonFilterEntries == null) {
            return;
        }
        for (int i = 0; i < commonFilterEntries.size(); i++) {
            CommonFilterEntry commonFilterEntry = commonFilterEntries.get(i);
            // Only entries that have subdata and appear in filterData are touched; null entries
            // are skipped.
            if (commonFilterEntry != null && commonFilterEntry.subdata != null && filterData.containsKey(commonFilterEntry.property)) {
                CommonFilterEntry commonFilterEntry1 = filterData.get(commonFilterEntry.property);
                // A null value means that filter was cleared, so every sub-entry under it is
                // deselected.
                if (commonFilterEntry1 == null) {
                    for (int k = 0; k < commonFilterEntry.subdata.size(); k++) {
                        if (commonFilterEntry.subdata.get(k) != null) {
                            commonFilterEntry.subdata.get(k).selected = false;
                        }
                    }
                } else {
                    for (int k = 0; k < commonFilterEntry.subdata.size(); k++) {
                        if (commonFilterEntry.subdata.get(k) != null) {
                            // Matching is by property string: with a chosen property "a" and
                            // subdata ["a","b"], "a" becomes selected, "b" is deselected and
                            // filterSelected turns true.
                            if (commonFilterEntry.subdata.get(k).property.equals(commonFilterEntry1.property)) {
                                filterSelected = true;
                                commonFilterEntry.subdata.get(k).selected = true;
                            } else {
                                commonFilterEntry.subdata.get(k).selected = false;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnSortChangeListener(FilterEntryCallback listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnSortChangeListener.(Ltb/fbs;)V", new Object[]{this, listener});
            return;
        }
        this.onSortChangeListener = listener;
    }

    /**
     * Applies a sort choice: the callback is told first, then the local flags are updated, then
     * the labels. A property that matches no built-in option leaves all three deselected but still
     * updates the labels.
     */
    public void onSortChangeListener(CommonFilterEntry commonFilterEntry) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSortChangeListener.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonFilterEntry;)V", new Object[]{this, commonFilterEntry});
            return;
        }
        if (onSortChangeListener != null) {
            onSortChangeListener.onFilterSelected(commonFilterEntry);
        }
        for (int i = 0; i < sortData.size(); i++) {
            if (sortData.get(i).property.equals(commonFilterEntry.property)) {
                sortData.get(i).selected = true;
            } else {
                sortData.get(i).selected = false;
            }
        }
        refreshSortUi(commonFilterEntry);
    }

    /**
     * "quantity_desc" bolds the sales-count tab and resets the composite tab to its default label.
     * Any other property bolds the composite tab and shows the entry's name in it.
     */
    public void refreshSortUi(CommonFilterEntry commonFilterEntry) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshSortUi.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonFilterEntry;)V", new Object[]{this, commonFilterEntry});
            return;
        }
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

    public void setOnPriceChangeListener(StringMapCallback listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnPriceChangeListener.(Ltb/fbr;)V", new Object[]{this, listener});
            return;
        }
        this.onPriceChangeListener = listener;
    }

    /**
     * Takes raw text bounds, for example "50" and "20", and stores and reports them as hundredths
     * strings, with an empty string for a missing bound.
     */
    public void onPriceChangeListener(String minPrice, String maxPrice) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPriceChangeListener.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, minPrice, maxPrice});
            return;
        }
        // Prices are passed on multiplied by 100; -1 marks an unparsable value
        int min_price = -1;
        int max_price = -1;
        try {
            min_price = Integer.valueOf(minPrice).intValue() * 100;
        } catch (Exception e) {
        }
        try {
            max_price = Integer.valueOf(maxPrice).intValue() * 100;
        } catch (Exception e) {
        }

        // Reorders a reversed range only when the max parsed: "50" and "20" give 5000 and 2000,
        // which are swapped to 2000 and 5000. A failed max stays -1 and prevents the swap.
        if (min_price > max_price && max_price != -1) {
            int temp = min_price;
            min_price = max_price;
            max_price = temp;
        }

        Map<String, String> priceData = new HashMap<>();
        // Zero, negative and unparsable bounds all become "", so a range of 0 to 30 is stored as
        // only "maxPrice":"3000".
        if (min_price > 0) {
            priceData.put("minPrice", String.valueOf(min_price));
        } else {
            priceData.put("minPrice", "");
        }
        if (max_price > 0) {
            priceData.put("maxPrice", String.valueOf(max_price));
        } else {
            priceData.put("maxPrice", "");
        }
        // priceMap is refilled in place rather than replaced, and the same values go to the
        // callback in a separate map, priceData.
        priceMap.clear();
        priceMap.putAll(priceData);
        if (onPriceChangeListener != null) {
            onPriceChangeListener.onParamsChanged(priceData);
        }
        refreshPriceUi();
    }

    /**
     * Builds the price tab text from priceMap by dividing back by 100: both bounds give "20-50",
     * only a max gives "0-30", and with neither it shows the default label.
     */
    public void refreshPriceUi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshPriceUi.()V", new Object[]{this});
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Min only: the min value followed by a fixed suffix. If the stored value fails to parse,
        // only the suffix or the range part is appended.
        if (!TextUtils.isEmpty(priceMap.get("minPrice"))) {
            try {
                sb.append(Integer.valueOf(priceMap.get("minPrice")).intValue() / 100);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(priceMap.get("maxPrice"))) {
                try {
                    int maxPrice = Integer.valueOf(priceMap.get("maxPrice")).intValue() / 100;
                    sb.append("-");
                    sb.append(maxPrice);
                } catch (Exception e) {
                }
            } else {
                sb.append("以上");
            }
        } else {
            if (!TextUtils.isEmpty(priceMap.get("maxPrice"))) {
                try {
                    int maxPrice = Integer.valueOf(priceMap.get("maxPrice")).intValue() / 100;
                    sb.append("0-");
                    sb.append(maxPrice);

                } catch (Exception e) {
                }
            } else {
                sb.append("价格");
            }
        }

        // Grey and normal styling only when the text is the default label; any range text gets
        // dark bold styling.
        if (sb.toString().equals("价格")) {
            tv_price.setTypeface(null, Typeface.NORMAL);
            tv_price.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_price.setTypeface(null, Typeface.BOLD);
            tv_price.setTextColor(Color.parseColor("#111111"));
        }
        tv_price.setText(sb.toString());
    }

    public void setFilterDataChangeListener(FilterMapCallback listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFilterDataChangeListener.(Ltb/fbq;)V", new Object[]{this, listener});
            return;
        }
        this.linstener = listener;
    }

    /**
     * fieldName is not checked; any update from the subscription that carries a HashMap replaces
     * filterData, so the map is shared with the hub, not copied.
     */
    @Override
    public void onStateUpdate(String fieldName, Object fieldValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, fieldName, fieldValue});
            return;
        }

        // Values of any other type, including other Map implementations and null, are ignored and
        // leave the current filter state and styling untouched.
        if (fieldValue instanceof HashMap) {
            filterData = (Map<String, CommonFilterEntry>) fieldValue;
        } else {
            return;
        }
        checkFilterData();
        refreshFilterUi();
    }
}
