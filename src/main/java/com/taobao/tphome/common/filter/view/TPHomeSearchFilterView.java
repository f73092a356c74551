/*
 * A search filter bar with four tabs (composite sort, sales, price and filter) that opens popups
 * or a dialog, keeps the current choice in its own fields, restyles the tab labels and forwards
 * each choice to listeners set from outside. Sort choices go through onSortChangeListener, which
 * updates sortData and calls refreshSortUi. Price input goes through onPriceChangeListener, which
 * rewrites priceMap and calls refreshPriceUi. Filter selections arrive from StateHubManager on the
 * "search"/"filterChange" key as a map, which checkFilterData applies to the list given by
 * setFilterData before refreshFilterUi restyles the filter tab.
 */
package com.taobao.tphome.common.filter.view;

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

import com.taobao.tphome.R;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.common.filter.popup.FilterDialogFragment;
import com.taobao.tphome.common.filter.popup.FilterPopup;
import com.taobao.tphome.common.filter.popup.PopupManager;
import com.taobao.tphome.common.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.common.filter.typecontants.SubFilterStyleEntry;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;

import app.support.PopupListenerAdapter;
import app.support.StateListener;
import com.taobao.android.statehub.StateHubManager;
import tb.OnFiltersClickListener;
import tb.OnPriceChangeListener;
import tb.OnSortChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 搜索筛选栏（综合排序、销量、价格、筛选）
 */
public class TPHomeSearchFilterView extends FrameLayout implements StateListener {
    private OnFiltersClickListener linstener;//筛选栏目更新接口
    private OnSortChangeListener onSortChangeListener;//排序更新接口
    private OnPriceChangeListener onPriceChangeListener;//价格更新接口
    private TextView tv_composite, tv_salecount, tv_price, tv_filter;
    private View rootView;
    ImageView icon_composite, icon_price;
    private ImageView icon_filter;
    List<CommonFilterEntry> sortData;//排序数据
    Map<String, String> priceMap;//价格map
    RelativeLayout rl_price, rl_composite;//价格 综合
    private RelativeLayout rl_salecount, rl_filter;//销量  筛选
    /**
     * True when checkFilterData found at least one category whose selected sub-option matched;
     * refreshFilterUi uses it to choose the bold style.
     */
    private boolean filterSelected;
    /**
     * Maps a category property to its chosen sub-entry and is replaced whole by each state update;
     * a key present with a null value means that category was cleared.
     */
    private Map<String, CommonFilterEntry> filterData;
    private Context context;
    /**
     * Filter categories given by setFilterData; handed to the filter dialog and marked in place by
     * checkFilterData.
     */
    private List<CommonFilterEntry> commonFilterEntries;

    public TPHomeSearchFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TPHomeSearchFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHomeSearchFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before initData, but the click handlers read sortData and priceMap only
        // when tapped, by which time initData has filled them.
        initView(context);
        initData();
    }

    /**
     * Builds the three sort options shown in the composite popup, with "complex" preselected. The
     * sales option is not in this list; a new entry is made on each tap of the sales tab instead.
     * Each call appends three entries.
     */
    private void initData() {
        if (sortData == null) {
            sortData = new ArrayList<>();
        }
        CommonFilterEntry entry1 = new CommonFilterEntry();

        entry1.selected = true;
        entry1.property = "complex";
        entry1.name = "综合";

        CommonFilterEntry entry2 = new CommonFilterEntry();
        entry2.property = "price_desc";
        entry2.name = "价格降序";

        CommonFilterEntry entry3 = new CommonFilterEntry();
        entry3.property = "price_asc";
        entry3.name = "价格升序";
        sortData.add(entry1);
        sortData.add(entry2);
        sortData.add(entry3);
        if (filterData == null) {
            filterData = new HashMap<>();
        }
        if (priceMap == null) {
            priceMap = new HashMap<>();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregisters before registering so that the registration made in initView or on an
        // earlier attach is replaced rather than added to.
        StateHubManager.getInstance().unregisterListener("search", "filterChange", this);
        StateHubManager.getInstance().registerListener("search", "filterChange", this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StateHubManager.getInstance().unregisterListener("search", "filterChange", this);
    }

    /**
     * Only stores the reference. Nothing is redrawn until the next state update runs
     * checkFilterData on this list, and the filter dialog receives it on the next tap.
     */
    public void setFilterData(List<CommonFilterEntry> commonFilterEntries) {
        this.commonFilterEntries = commonFilterEntries;
    }

    /**
     * Inflates the bar into this view, looks up each tab's label, icon and container, wires the
     * four tab click handlers and registers for filter state changes.
     */
    public void initView(final Context ctx) {
        this.context = ctx;
        rootView = LayoutInflater.from(ctx).inflate(R.layout.tph_filterview, this);
        tv_composite = rootView.findViewById(R.id.composite);
        icon_composite = rootView.findViewById(R.id.icon_composite);
        rl_composite = rootView.findViewById(R.id.rl_composite);

        tv_price = rootView.findViewById(R.id.price);
        rl_price = rootView.findViewById(R.id.rl_price);
        icon_price = rootView.findViewById(R.id.icon_price);

        tv_salecount = rootView.findViewById(R.id.salecount);
        rl_salecount = rootView.findViewById(R.id.rl_salecount);

        tv_filter = rootView.findViewById(R.id.filter);
        icon_filter = rootView.findViewById(R.id.icon_filter);
        rl_filter = rootView.findViewById(R.id.rl_filter);

        //排序
        rl_composite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single-select linear list anchored under the composite tab; picking an entry
                // applies it as the sort and then closes the popup through PopupManager.
                FilterPopup popup = new FilterPopup.PopupBuilder().setStyle(SubFilterStyleEntry.LINEAR)//布局类型
                        .setSelectType(SubFilterSelecteType.MUST_SINGLE)//筛选项选择类型
                        .setAnchorView(rl_composite)//popup依赖view
                        .setData(sortData)
                        .setEntrySelectListener(new FilterPopup.EntrySelectListener() {
                            @Override
                            public void onEntrySelected(FilterPopup tpHomeFilterPopup, CommonFilterEntry data) {
                                onSortChangeListener(data);
                                //关闭筛选栏
                                PopupManager.getInstance().dismiss();
                            }
                        }).build();
                // The arrow points up while the popup is open and turns back down whenever it
                // closes, whether or not an entry was picked.
                popup.setPopupViewListener(new PopupListenerAdapter() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        icon_composite.setImageResource(R.drawable.tph_arrow_up_black);

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        icon_composite.setImageResource(R.drawable.tph_arrow_down_black);

                    }
                });
                //显示筛选栏
                PopupManager.getInstance().show("composite", popup);
            }
        });
        //销量
        rl_salecount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭筛选栏
                PopupManager.getInstance().dismiss();
                // Sales sort has no popup: any open popup is closed, then a new "quantity_desc"
                // entry goes through the same sort path. That leaves every sortData entry
                // unselected, because none has that property.
                CommonFilterEntry data = new CommonFilterEntry();
                data.name = "销量";
                data.property = "quantity_desc";
                onSortChangeListener(data);
            }
        });
        rl_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs a support FragmentManager, so with any other context the tap
                // does nothing.
                if (ctx instanceof FragmentActivity) {
                    FilterDialogFragment fragment = new FilterDialogFragment();
                    fragment.setFilterData(commonFilterEntries);
                    fragment.setFiltersClickCallBack(new OnFiltersClickListener() {
                        @Override
                        public void onFiltersClick(Map<String, CommonFilterEntry> filterEntries) {
                            // Passes the dialog's selections straight to the outside listener;
                            // this view's filterData and filter tab style change only when
                            // onStateUpdate receives a map.
                            if (linstener != null) {
                                linstener.onFiltersClick(filterEntries);
                            }
                            fragment.dismiss();
                        }
                    });
                    fragment.show(((FragmentActivity) ctx).getSupportFragmentManager(), "filterDialog");
                }
            }
        });
        //价格筛选
        rl_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // priceMap is handed to the price popup, so the popup gets the range this view
                // currently holds; entered text is applied through onPriceChangeListener and then
                // the popup is closed.
                FilterPopup popup = new FilterPopup.PopupBuilder().setPriceMap(priceMap)
                        .setAnchorView(rl_price)//popup依赖view
                        .setStyle(SubFilterStyleEntry.EDIT)//布局类型

                        .setPriceChangeListener(new FilterPopup.PriceChangeListener() {


                            @Override
                            public void onPriceChanged(FilterPopup tpHomeFilterPopup, String minPrice, String maxPrice) {
                                onPriceChangeListener(minPrice, maxPrice);
                                //关闭筛选栏
                                PopupManager.getInstance().dismiss();
                            }
                        }).build();
                popup.setPopupViewListener(new PopupListenerAdapter() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        icon_price.setImageResource(R.drawable.tph_arrow_down_black);

                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                        icon_price.setImageResource(R.drawable.tph_arrow_up_black);
                    }
                });
                //显示筛选栏
                PopupManager.getInstance().show("price", popup);
            }
        });

        // Registered here and again on every attach; onDetachedFromWindow unregisters.
        StateHubManager.getInstance().registerListener("search", "filterChange", this);
    }

    /**
     * Bold dark text when any filter option is selected, normal grey otherwise.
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

    /**
     * Rebuilds the selected flags of commonFilterEntries from filterData, resetting filterSelected
     * first so it reflects only the latest map. Categories with no key in filterData keep their
     * flags; a key with a null value clears every sub-option of that category. For example,
     * {"style": entry with property "nordic"} selects the "nordic" sub-option of the "style"
     * category, unselects its siblings and sets filterSelected.
     */
    private void checkFilterData() {
        filterSelected = false;
        for (int i = 0; i < commonFilterEntries.size(); i++) {//栏目
            CommonFilterEntry commonFilterEntry = commonFilterEntries.get(i);
            if (commonFilterEntry != null && commonFilterEntry.subdata != null) {
                if (filterData.containsKey(commonFilterEntry.property)) {
                    CommonFilterEntry selectedFilter = filterData.get(commonFilterEntry.property);
                    if (selectedFilter == null) {
                        for (int j = 0; j < commonFilterEntry.subdata.size(); j++) {
                            if (commonFilterEntry.subdata.get(j) != null) {
                                commonFilterEntry.subdata.get(j).selected = false;
                            }
                        }
                    } else {
                        for (int j = 0; j < commonFilterEntry.subdata.size(); j++) {
                            if (commonFilterEntry.subdata.get(j) != null) {
                                // Sub-options are matched by property, not by object identity, so
                                // the map may carry a different object with the same property.
                                if (commonFilterEntry.subdata.get(j).property.equals(selectedFilter.property)) {
                                    filterSelected = true;
                                    commonFilterEntry.subdata.get(j).selected = true;
                                } else {
                                    commonFilterEntry.subdata.get(j).selected = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //外部方法
    public void setOnSortChangeListener(OnSortChangeListener onSortChangeListener) {

        this.onSortChangeListener = onSortChangeListener;
    }

    /**
     * Notifies the outside listener before changing local state. It then marks only the sortData
     * entry whose property equals the chosen one and restyles the tabs.
     */
    public void onSortChangeListener(CommonFilterEntry data) {
        if (onSortChangeListener != null) {
            onSortChangeListener.onSortChange(data);
        }
        for (int i = 0; i < sortData.size(); i++) {
            if (sortData.get(i).property.equals(data.property)) {
                sortData.get(i).selected = true;
            } else {
                sortData.get(i).selected = false;
            }
        }
        refreshSortUi(data);

    }


    public void refreshSortUi(CommonFilterEntry data) {
        // Sales and composite are exclusive. Choosing sales restores the composite label to "综合",
        // and any other property puts the chosen name, such as "价格升序", on the composite tab and
        // bolds it.
        if (data.property.equals("quantity_desc")) {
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
            tv_composite.setText(data.name);
        }
    }

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    /**
     * Converts the entered whole-number prices to hundredths, so "20" becomes 2000. Text that does
     * not parse, including an empty field, leaves that bound at -1.
     */
    public void onPriceChangeListener(String minPrice, String maxPrice) {
        int min = -1, max = -1;
        try {
            min = Integer.valueOf(minPrice) * 100;
        } catch (Exception e) {

        }

        try {
            max = Integer.valueOf(maxPrice) * 100;
        } catch (Exception e) {

        }

        // Reversed bounds are swapped only when the max parsed: "50" and "20" give 5000 and 2000,
        // which become min 2000 and max 5000. With max unset, a min of any size stays as it is.
        if (min > max && max != -1) {
            int temp = min;
            min = max;
            max = temp;
        }
        Map<String, String> map = new HashMap<>();

        // Zero, negative or unparsed bounds are stored as an empty string, so a minimum of "0"
        // means no lower limit.
        if (min > 0) {
            map.put("minPrice", min + "");
        } else {
            map.put("minPrice", "");
        }
        if (max > 0) {
            map.put("maxPrice", max + "");
        } else {
            map.put("maxPrice", "");
        }

        // priceMap is cleared and refilled rather than replaced, so the same map object keeps
        // being passed to each new price popup.
        priceMap.clear();
        priceMap.putAll(map);
        if (onPriceChangeListener != null) {
            onPriceChangeListener.onPriceChange(map);
        }
        refreshPriceUi();

    }

    /**
     * Turns priceMap back into a label by dividing by 100. 2000 and 5000 give "20-50", a minimum
     * alone gives "20以上", a maximum alone gives "0-50", and neither gives "价格". Only the plain
     * "价格" label gets the grey normal style; any range is bold.
     */
    public void refreshPriceUi() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(priceMap.get("minPrice"))) {
            try {
                // If the stored minimum does not parse, nothing is appended for it, so the label
                // begins with the separator or the suffix.
                int min = Integer.valueOf(priceMap.get("minPrice")) / 100;
                stringBuilder.append(min);
            } catch (Exception e) {

            }
            if (!TextUtils.isEmpty(priceMap.get("maxPrice"))) {
                try {
                    int max = Integer.valueOf(priceMap.get("maxPrice")) / 100;
                    stringBuilder.append("-").append(max);
                } catch (Exception e) {
                }
            } else {
                stringBuilder.append("以上");
            }

        } else if (!TextUtils.isEmpty(priceMap.get("maxPrice"))) {
            try {
                int max = Integer.valueOf(priceMap.get("maxPrice")) / 100;
                stringBuilder.append("0-").append(max);
            } catch (Exception e) {
            }
        } else {
            stringBuilder.append("价格");
        }

        if (stringBuilder.toString().equals("价格")) {
            tv_price.setTypeface(null, Typeface.NORMAL);
            tv_price.setTextColor(Color.parseColor("#666666"));

        } else {
            tv_price.setTypeface(null, Typeface.BOLD);
            tv_price.setTextColor(Color.parseColor("#111111"));
        }
        tv_price.setText(stringBuilder.toString());
    }

    public void setFilterDataChangeListener(OnFiltersClickListener linstener) {
        this.linstener = linstener;
    }

    @Override
    public void onStateUpdate(String property, Object object) {
        // Only a HashMap payload is applied, and the property argument is ignored. The map
        // replaces filterData, and its values are read as CommonFilterEntry by checkFilterData.
        if (object instanceof HashMap) {
            filterData = (Map<String, CommonFilterEntry>) object;
            checkFilterData();
            refreshFilterUi();
        }
    }
}
