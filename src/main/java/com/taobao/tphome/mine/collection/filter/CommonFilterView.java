/*
 * Builds a vertical stack of filter rows and keeps the user's current choices in maps shared by
 * all rows. setFilterData clears the view, then walks the style entries and adds a
 * FilterFlowLabelLayout for tag entries or a TPHomeSearchFilterView for filter entries, matched
 * against FilterTypeStyle values. Each row's callback writes into filterEntrys, tagFilterEntry,
 * priceMap or sortData and, when the choice really changed, calls the TwoMapCallback with the
 * merged filter map and the sort map. setLabelViewProvider must be called before setFilterData,
 * because each tag row receives the provider only when it is created. Every method first checks
 * the static $ipChange hook and, when it is set, hands the call to it and skips its own body.
 */
package com.taobao.tphome.mine.collection.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.tphome.mine.collection.filter.entry.CommonFilterEntry;
import com.taobao.tphome.mine.collection.filter.entry.CommonFilterStyleEntry;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;
import com.taobao.tphome.mine.collection.filter.typecontants.FilterTypeStyle;
import com.taobao.tphome.mine.collection.filter.view.FilterFlowLabelLayout;
import com.taobao.tphome.mine.collection.filter.view.TPHomeSearchFilterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.FilterEntryCallback;
import app.support.FilterMapCallback;
import app.support.StringMapCallback;
import app.support.TwoMapCallback;
import app.support.ViewFactory5;

/**
 * 通用筛选器
 */
public class CommonFilterView extends LinearLayout {

    /**
     * When non-null, every method of this view passes its signature string and arguments to this
     * hook and returns its result instead of running the body below.
     */
    public static transient volatile IpChange $ipChange;

    private Context context;
    /**
     * Choices from filter rows, keyed as the row reports them; a key mapped to null means the row
     * reported no choice, and convertListToMap skips it.
     */
    private Map<String, CommonFilterEntry> filterEntrys;
    /**
     * Price parameters from the most recent price callback; replaced as a whole each time and
     * merged unchanged into the filter map.
     */
    private Map<String, String> priceMap;
    /**
     * Extra request parameters taken from the tab entry; replaced only when a tab supplies a
     * non-null map, so otherwise the previous map stays.
     */
    private Map<String, String> extra;
    /**
     * Current sort choice; stays null until a sort callback reports an entry that checkoutSortData
     * sees as different.
     */
    private CommonFilterEntry sortData;
    /**
     * Selected option per tag group, keyed by the group's property; setFilterData does not clear
     * it.
     */
    private Map<String,CommonFilterEntry> tagFilterEntry;
    private ViewFactory5 labelViewProvider;
    private TwoMapCallback onFilterDataChangeListener;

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

    /**
     * Reached from every constructor, so the maps exist before any setter or callback can touch
     * them.
     */
    public void init(Context context){
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;)V",new Object[]{this,context});
            return;
        }

        filterEntrys = new HashMap<>();
        priceMap = new HashMap<>();
        extra = new HashMap<>();
        tagFilterEntry = new HashMap<>();

        this.context = context;
        setOrientation(VERTICAL);
    }
    /**
     * Precondition: the argument is non-null, since its subdata is read without a check. Only the
     * first group in subdata becomes a row, and its first option is stored as the selection,
     * replacing any earlier choice for the same property.
     */
    public void addTagView(CommonFilterStyleEntry commonFilterStyleEntry){

        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addTagView.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonFilterStyleEntry;)V",new Object[]{this,commonFilterStyleEntry});return;
        }

        if(commonFilterStyleEntry.subdata == null || commonFilterStyleEntry.subdata.size() <= 0 ){
            return;
        }
        CommonFilterEntry commonFilterEntry = commonFilterStyleEntry.subdata.get(0);
        if(commonFilterEntry == null || commonFilterEntry.subdata == null || commonFilterEntry.subdata.size() <= 0){
            return;
        }

        FilterFlowLabelLayout filterFlowLabelLayout = new FilterFlowLabelLayout(context);
        if (commonFilterEntry.subdata != null && commonFilterEntry.subdata.size() > 0){
            // Example: a group with property "style" and options A and B stores style to A, so the
            // row opens with A selected.
            tagFilterEntry.put(commonFilterEntry.property,commonFilterEntry.subdata.get(0));
        }
        filterFlowLabelLayout.setLabelViewProvider(labelViewProvider);
        // Passes the group together with its current selection, which is the default just stored
        // above.
        filterFlowLabelLayout.setFilterData(commonFilterEntry, tagFilterEntry.get(commonFilterEntry.property));
        filterFlowLabelLayout.setOnFilterClickListener(new FilterMapCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFiltersChanged(Map<String, CommonFilterEntry> entrys) {
                if ($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("a.(Ljava/util/Map;)V",new Object[]{this,entrys});return;
                }

                // Reports only real changes, so tapping the option that is already selected
                // triggers no callback.
                if (!checkMapChange(tagFilterEntry,entrys)){
                    return;
                }
                // Merges rather than replaces: group keys not in entrys keep their earlier
                // selection.
                for (Map.Entry<String,CommonFilterEntry> entry : entrys.entrySet()){
                    tagFilterEntry.put(entry.getKey(),entry.getValue());
                }
                if (onFilterDataChangeListener != null){
                    onFilterDataChangeListener.onMapsReady(convertListToMap(),convertSortData());
                }
            }
        });
        // Sets the same provider value again; the row holds whatever the field held at this
        // moment.
        filterFlowLabelLayout.setLabelViewProvider(labelViewProvider);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(filterFlowLabelLayout, params);

    }

    /**
     * One TPHomeSearchFilterView per style entry, fed the whole subdata list; a null or empty
     * entry adds nothing.
     */
    public void addFilterView(CommonFilterStyleEntry commonFilterStyleEntry){
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addFilterView.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonFilterStyleEntry;)V",new Object[]{this,commonFilterStyleEntry});return;
        }

        if(commonFilterStyleEntry != null && commonFilterStyleEntry.subdata != null && commonFilterStyleEntry.subdata.size() > 0){
            TPHomeSearchFilterView tpHomeSearchFilterView = new TPHomeSearchFilterView(context);
            tpHomeSearchFilterView.setFilterData(commonFilterStyleEntry.subdata);
            tpHomeSearchFilterView.setFilterDataChangeListener(new FilterMapCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFiltersChanged(Map<String, CommonFilterEntry> entrys) {
                    if ($ipChange != null && $ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("a.(Ljava/util/Map;)V",new Object[]{this,entrys});return;
                    }

                    //检查有没有改变
                    if (!checkMapChange(filterEntrys,entrys)){
                        return;
                    }

                    // A null value is stored under its key rather than removed, so a later
                    // checkMapChange finds the key and compares null with null.
                    for (Map.Entry<String,CommonFilterEntry> entry : entrys.entrySet()){
                        if (entry.getValue() == null){
                            filterEntrys.put(entry.getKey(),null);
                        } else {
                            filterEntrys.put(entry.getKey(),entry.getValue());
                        }
                    }
                    // The "search" state hub is updated only inside this listener check, so
                    // without a listener the shared state is left unchanged.
                    if (onFilterDataChangeListener != null){
                        onFilterDataChangeListener.onMapsReady(convertListToMap(),convertSortData());
                        StateHubManager.getInstance().updateState("search","filterChange",filterEntrys);
                    }
                }
            });
            tpHomeSearchFilterView.setOnPriceChangeListener(new StringMapCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onParamsChanged(Map<String, String> currentMap) {
                    if ($ipChange != null && $ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("a.(Ljava/util/Map;)V",new Object[]{this,currentMap});return;
                    }

                    // Clear first so that price keys missing from the new map drop out instead of
                    // lingering from the previous range.
                    priceMap.clear();
                    priceMap.putAll(currentMap);
                    if (onFilterDataChangeListener != null){
                        onFilterDataChangeListener.onMapsReady(convertListToMap(),convertSortData());
                    }

                }
            });
            tpHomeSearchFilterView.setOnSortChangeListener(new FilterEntryCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFilterSelected(CommonFilterEntry entry) {

                    if ($ipChange != null && $ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonFilterEntry;)V",new Object[]{this,entry});return;
                    }

                    // A null entry after a non-null sortData counts as a change and clears the
                    // sort, so convertSortData then returns an empty map.
                    if (checkoutSortData(entry)){
                        sortData = entry;
                        if (onFilterDataChangeListener != null){
                            onFilterDataChangeListener.onMapsReady(convertListToMap(),convertSortData());
                        }
                    }
                }
            });
            // Filter rows span the full width, while tag rows use wrap_content.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(tpHomeSearchFilterView, params);
        }
    }

    /**
     * Rebuilds every row from one tab. With no filters it removes the rows, clears filterEntrys
     * and hides the view; priceMap, sortData and tagFilterEntry are kept in both branches.
     */
    public void setFilterData(CommonTabEntry commonTabEntry){

        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setFilterData.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonTabEntry;)V",new Object[]{this,commonTabEntry});return;
        }

        if(commonTabEntry == null || commonTabEntry.filter == null || commonTabEntry.filter.size() <= 0 ){
            removeAllViews();
            filterEntrys.clear();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (commonTabEntry.extra != null){
            extra = commonTabEntry.extra;
        }
        removeAllViews();
        filterEntrys.clear();
        // Each list item must be non-null. Entries with an empty style, NONE, or any value other
        // than TAG or FILTER add no row.
        for(int i = 0; i < commonTabEntry.filter.size() ; i++ ){
            CommonFilterStyleEntry commonFilterStyleEntry = commonTabEntry.filter.get(i);
            if(TextUtils.isEmpty(commonFilterStyleEntry.filterTypeStyle)){
                continue;
            }
            if(commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.NONE.getValue())){
                continue;
            }else if(commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAG.getValue())){
                addTagView(commonFilterStyleEntry);
            }else if(commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.FILTER.getValue())){
                addFilterView(commonFilterStyleEntry);
            }
        }
    }

    /**
     * Same rebuild as the tab variant, but extra is never touched and an empty list hides the view
     * without clearing filterEntrys.
     */
    public void setFilterData(List<CommonFilterStyleEntry> commonFilterStyleEntryList){

        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setFilterData.(Ljava/util/List;)V",new Object[]{this,commonFilterStyleEntryList});return;
        }

        if(commonFilterStyleEntryList == null || commonFilterStyleEntryList.size() <= 0 ){
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        filterEntrys.clear();
        for(int i = 0; i < commonFilterStyleEntryList.size() ; i++ ){
            CommonFilterStyleEntry commonFilterStyleEntry = commonFilterStyleEntryList.get(i);
            if(TextUtils.isEmpty(commonFilterStyleEntry.filterTypeStyle)){
                continue;
            }
            if(commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.NONE.getValue())){
                continue;
            }else if(commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.TAG.getValue())){
                addTagView(commonFilterStyleEntry);
            }else if(commonFilterStyleEntry.filterTypeStyle.equals(FilterTypeStyle.FILTER.getValue())){
                addFilterView(commonFilterStyleEntry);
            }
        }
    }

    /**
     * Built fresh on each call from the current maps, so callers may change the result without
     * affecting this view.
     */
    public Map<String,String> getCurrentFilterMap(){

        if ($ipChange != null && $ipChange instanceof IpChange){
           return (Map<String,String>) $ipChange.ipc$dispatch("getCurrentFilterMap.()Ljava/util/Map;",new Object[]{this});
        }

        return convertListToMap();
    }

    public Map<String,String> getSortMap(){

        if ($ipChange != null && $ipChange instanceof IpChange){
            return (Map<String,String>) $ipChange.ipc$dispatch("getSortMap.()Ljava/util/Map;",new Object[]{this});
        }

        return convertSortData();
    }

    /**
     * Only rows created after this call receive the new provider; existing rows keep the old one.
     */
    public void setLabelViewProvider(ViewFactory5 labelViewProvider) {

        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setLabelViewProvider.(Ltb/fbo;)V",new Object[]{this,labelViewProvider});return;
        }
        this.labelViewProvider = labelViewProvider;
    }

    public void setOnFilterDataChangeListener(TwoMapCallback onFilterDataChangeListener) {

        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setOnFilterDataChangeListener.(Ltb/fbp;)V",new Object[]{this,onFilterDataChangeListener});return;
        }
        this.onFilterDataChangeListener = onFilterDataChangeListener;
    }


    /**
     * Example: filterEntrys {brand: a, color: red}, tagFilterEntry {type: x} and priceMap
     * {minPrice: 10} give {pvs: "brand:a;color:red", type: x, minPrice: 10}. The pair order inside
     * pvs follows HashMap iteration, so it is not fixed.
     */
    public Map<String,String> convertListToMap(){

        if ($ipChange != null && $ipChange instanceof IpChange){
            return (Map<String,String>) $ipChange.ipc$dispatch("convertListToMap.()Ljava/util/Map;",new Object[]{this});
        }

        Map<String,String> mFilterPvMap = new HashMap<>();
        StringBuilder pvs = new StringBuilder();
        for (Map.Entry<String,CommonFilterEntry> entry : filterEntrys.entrySet()){
            CommonFilterEntry filterEntry = entry.getValue();
            if (filterEntry != null){
                String key = entry.getKey();
                // Adds ";" only between pairs, never before the first, since a pair written as key
                // plus ":" is never empty.
                if (!pvs.toString().isEmpty()){
                    pvs.append(";");
                }
                pvs.append(key).append(":").append(filterEntry.property);
            }
        }

        for (Map.Entry<String,CommonFilterEntry> entry : tagFilterEntry.entrySet()){
            CommonFilterEntry filterEntry = entry.getValue();
            if (filterEntry != null){
                mFilterPvMap.put(entry.getKey(),filterEntry.property);
            }
        }
        // The pvs key is left out entirely when no filter row has a choice.
        if (!pvs.toString().isEmpty()){
            mFilterPvMap.put("pvs", pvs.toString());
        }

        // The later putAll calls win on equal keys, so extra overrides price, which overrides tag
        // values and pvs.
        mFilterPvMap.putAll(priceMap);
        mFilterPvMap.putAll(extra);
        return mFilterPvMap;
    }

    /**
     * Returns an empty map when no sort was chosen, otherwise a single "sort" key holding the
     * chosen entry's property.
     */
    public Map<String,String> convertSortData(){
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (Map<String,String>) $ipChange.ipc$dispatch("convertSortData.()Ljava/util/Map;",new Object[]{this});
        }

        Map<String,String> map = new HashMap<>();
        if (sortData != null){
            map.put("sort",sortData.property);
        }
        return map;
    }

    /**
     * True when the new sort differs: null to non-null and non-null to null are changes, two nulls
     * are not, and two entries are compared by property, which must be non-null on sortData.
     */
    public boolean checkoutSortData(CommonFilterEntry entry){

        if ($ipChange != null && $ipChange instanceof IpChange){
            return (boolean) $ipChange.ipc$dispatch("checkoutSortData.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonFilterEntry;)Z",new Object[]{this,entry});
        }

        if (sortData == null && entry == null){
            return false;
        } else if (sortData != null){
            if (entry != null){
                return !sortData.property.equals(entry.property);
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Only the keys of newMap are checked, so keys present only in oldMap never count as a change.
     * Example: old {a: x}; new {a: x} gives false, new {a: y} gives true, new {b: null} gives true
     * because b is absent from old.
     */
    public boolean checkMapChange(Map<String,CommonFilterEntry> oldMap, Map<String,CommonFilterEntry> newMap){

        if ($ipChange != null && $ipChange instanceof IpChange){
            return (boolean) $ipChange.ipc$dispatch("checkMapChange.(Ljava/util/Map;Ljava/util/Map;)Z",new Object[]{this,oldMap,newMap});
        }

        for (Map.Entry<String,CommonFilterEntry> entry : newMap.entrySet()){
            if (oldMap.containsKey(entry.getKey())){
                if ((oldMap.get(entry.getKey()) == null && entry.getValue() == null) || ((oldMap.get(entry.getKey()) != null && entry.getValue() != null && oldMap.get(entry.getKey()).property.equals(entry.getValue().property)))){
                    continue;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * No super methods are routed through here; every call ends in an InstantReloadException that
     * names the method, its hash and this class.
     */
    public static Object ipc$super(CommonFilterView view, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/mine/collection/filter/CommonFilterView"));
    }

}
