/*
 * Builds a vertical stack of filter sections from one tab's filter list and funnels all their
 * changes to a single OnFilterDataChangeListener. setFilterData clears the stack and dispatches
 * each style entry by its filterTypeStyle string to addTagView, addFilterView or addTagFilterView.
 * Tag rows report tag changes, and the filter box reports filter, price and sort changes. The
 * label provider is read while sections are built, so it must be set before setFilterData. The
 * change listener is read only when a callback fires. Child data is kept so that filter boxes
 * created later still receive it.
 */
package com.taobao.tphome.search.customview.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.entry.CommonFilterStyleEntry;
import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;
import com.taobao.tphome.search.customview.filter.typecontants.FilterTypeStyle;
import com.taobao.tphome.search.customview.filter.view.FilterFlowLabelLayout;
import com.taobao.tphome.search.customview.filter.view.TPHomeSearchFilterView;

import java.util.HashMap;
import java.util.Map;

import app.support.FilterLabelViewProvider;
import app.support.OnFilterClickListener;
import app.support.OnFilterDataChangeListener;
import app.support.PriceChangeListener;
import app.support.SortChangeListener;

/**
 * 筛选视图
 */

public class CommonFilterView extends LinearLayout {
    /**
     * The most recently built filter box, which setChildData updates. If a tab holds several
     * FILTER entries, only the last one is kept here.
     */
    private TPHomeSearchFilterView tpHomeSearchFilterView;
    private Map<String, CommonFilterEntry> filterEntrys;
    /**
     * Selected tag entry per filter property, taken from the option list at serviceIndex when a
     * tag row is built. Only filterEntrys is cleared in setFilterData, so entries here carry over
     * between calls.
     */
    private Map<String, CommonFilterEntry> tagFilterEntry;
    private OnFilterDataChangeListener onFilterDataChangeListener;
    /**
     * Read when a tag row is built, so it must be set before setFilterData to reach those rows.
     */
    private FilterLabelViewProvider labelViewProvider;
    private Context context;
    /**
     * Kept so that a filter box built after setChildData still starts with the latest child data.
     */
    private JSONArray childData;
    public CommonFilterView(Context context) {
        this(context,null);
    }

    public CommonFilterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        filterEntrys = new HashMap<>();
        tagFilterEntry = new HashMap<>();
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Uses only the first filter entry of the style entry, and only when it has options; otherwise
     * nothing is added. The initial selection is the option at serviceIndex, which must lie within
     * that option list. For example, serviceIndex 2 preselects the third option for that property.
     */
    public void addTagView(CommonFilterStyleEntry filterStyleEntry) {
        if(filterStyleEntry.subdata!=null&&filterStyleEntry.subdata.size()>0){
            CommonFilterEntry commonFilterEntry = filterStyleEntry.subdata.get(0);
            if(commonFilterEntry!=null&&commonFilterEntry.subdata!=null&&commonFilterEntry.subdata.size()>0){

                FilterFlowLabelLayout flowLabelLayout = new FilterFlowLabelLayout(context);
                if(commonFilterEntry.subdata!=null&&commonFilterEntry.subdata.size()>0){
                    tagFilterEntry.put(commonFilterEntry.property, commonFilterEntry.subdata.get(filterStyleEntry.serviceIndex));
                }
                flowLabelLayout.setLabelViewProvider(labelViewProvider);
                flowLabelLayout.setFilterData(commonFilterEntry,tagFilterEntry.get(commonFilterEntry.property));
                // Tag clicks report only the full entry map, as a tag filter change.
                flowLabelLayout.setOnFilterClickListener(new OnFilterClickListener() {
                    @Override
                    public void onFilterClick(Map<String, CommonFilterEntry> entryMap,Map<String, String> changedEntry) {
                         if(onFilterDataChangeListener!=null){
                             onFilterDataChangeListener.onTagFilterChanged(entryMap);
                         }
                    }
                });
                flowLabelLayout.setLabelViewProvider(labelViewProvider);
                addView(flowLabelLayout,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            }
        }

    }

    /**
     * Each call builds and appends a new filter box. A null style entry still yields a box, just
     * without filter data. Child data is applied right away, so the box starts with whatever
     * setChildData last stored.
     */
    public void addFilterView(CommonFilterStyleEntry filterStyleEntry) {
        tpHomeSearchFilterView = new TPHomeSearchFilterView(context);
        if(filterStyleEntry!=null)
            tpHomeSearchFilterView.setFilterData(filterStyleEntry.subdata);
        tpHomeSearchFilterView.setChildData(childData);
        // The three listeners below forward filter, price and sort changes to the one outer
        // listener. That listener is looked up when the callback fires, so it may be set later.
        tpHomeSearchFilterView.setFilterDataChangeListener(new OnFilterClickListener() {
            @Override
            public void onFilterClick(Map<String, CommonFilterEntry> entryMap, Map<String, String> changedEntry) {
                if(onFilterDataChangeListener!=null){
                    onFilterDataChangeListener.onFilterDataChanged(entryMap,changedEntry);
                }
            }
        });
        tpHomeSearchFilterView.setOnPriceChangeListener(new PriceChangeListener() {
            @Override
            public void onPriceChanged(Map<String, String> changedEntry) {
                if(onFilterDataChangeListener!=null){
                    onFilterDataChangeListener.onPriceChanged(changedEntry);
                }
            }
        });
        tpHomeSearchFilterView.setOnSortChangeListener(new SortChangeListener() {
            @Override
            public void onSortChanged(CommonFilterEntry commonFilterEntry) {
               if(onFilterDataChangeListener!=null){
                   onFilterDataChangeListener.onSortChanged(commonFilterEntry);
               }
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(tpHomeSearchFilterView,layoutParams);
    }
    public void addTagFilterView(CommonFilterStyleEntry filterStyleEntry) {
        if(filterStyleEntry!=null&&filterStyleEntry.subdata!=null&&filterStyleEntry.subdata.size()<=0){
        }
    }
    /**
     * Stores the data for future boxes and hands it at once to the current box if one exists, so
     * it may be called before or after setFilterData.
     */
    public void setChildData(JSONArray childData){
        this.childData = childData;
        if(tpHomeSearchFilterView!=null){
            tpHomeSearchFilterView.setChildData(childData);
        }
    }

    /**
     * A null or empty tab clears and hides this view; a non-empty one shows it again.
     */
    public void setFilterData(CommonTabEntry commonTabEntry){
        if(commonTabEntry==null||commonTabEntry.filter==null||commonTabEntry.filter.size()<=0){
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        // Sections are rebuilt from scratch on every call, in the order of the tab's filter list.
        removeAllViews();
        setVisibility(VISIBLE);
        filterEntrys.clear();
        for (int i = 0; i < commonTabEntry.filter.size(); i++) {
            CommonFilterStyleEntry filterStyleEntry = commonTabEntry.filter.get(i);
            // Dispatch by style string: an empty style or NONE adds nothing, TAG goes to
            // addTagView, FILTER to addFilterView and TAGFILTER to addTagFilterView. Unknown
            // styles are skipped.
            if (TextUtils.isEmpty(filterStyleEntry.filterTypeStyle) || filterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.NONE.getValue())) {
            }else if(filterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAG.getValue())){
                addTagView(filterStyleEntry);
            }else if(filterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.FILTER.getValue())){ //筛选框样式
                addFilterView(filterStyleEntry);
            }else if(filterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAGFILTER.getValue())){ //标签筛选样式
                addTagFilterView(filterStyleEntry);
            }
        }
    }

    public void setLabelViewProvider(FilterLabelViewProvider labelViewProvider) {
        this.labelViewProvider = labelViewProvider;
    }

    /**
     * Receives every change from all sections; while it is null, those changes are dropped.
     */
    public void setOnFilterDataChangeListener(OnFilterDataChangeListener onFilterDataChangeListener) {
        this.onFilterDataChangeListener = onFilterDataChangeListener;
    }

}
