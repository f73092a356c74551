/*
 * Shows a horizontally scrolling strip of rounded text tabs built from name/value pairs, and
 * selects the tab whose value matches a given selected value. The JSON overload turns each
 * JSONObject in the array into a FilterTab and passes the list to the list overload. That overload
 * rebuilds every tab and selects one. Tab selection comes back to onTabSelected, which reads the
 * listener and tab list stored by the last bind. While $ipChange is set, each method passes its
 * arguments to that object and returns instead of running its own body.
 */
package com.taobao.tphome.tphome_myhouse.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DensityUtils;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as its own tab-selection listener in init, so selection events come back into
 * this class.
 */
public class TPHMyHouseFilterBar extends TabLayout implements TabLayout.OnTabSelectedListener{
    public static transient volatile IpChange $ipChange;

    /**
     * Tabs from the most recent bind, in tab order. onTabSelected indexes this list by tab
     * position, so it must stay in step with the tabs that were added.
     */
    private List<FilterTab> tabList;
    /**
     * Null while tabs are being rebuilt; set again only at the end of a bind.
     */
    private OnFilterTabClickListener onFilterTabClickListener;

    /**
     * name becomes the tab text. value is only compared with the selected value to pick the
     * initial tab. Either field may be null.
     */
    public static class FilterTab{
        public static transient volatile IpChange $ipChange;
        public String name;
        public String value;

        public FilterTab(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
    public interface OnFilterTabClickListener{

    }

    public TPHMyHouseFilterBar(Context context) {
        this(context, null);
    }

    public TPHMyHouseFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHMyHouseFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors delegate to, so
     * every instance listens to itself and scrolls horizontally.
     */
    private void init() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        addOnTabSelectedListener(this);
        setTabMode(MODE_SCROLLABLE);
    }

    /**
     * A null array hides the bar and leaves the existing tabs as they are. Any non-null array,
     * even an empty one, makes the bar visible. Entries that are not JSONObjects are skipped, so
     * positions count only the kept entries: for [obj, "x", obj] the tabs are 0 and 1. A missing
     * "name" or "value" key gives a null field.
     */
    public void bindFilterBarData(JSONArray layerDataList, @Nullable String selectedValue, OnFilterTabClickListener onFilterTabClickListener) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindFilterBarData.(Lcom/alibaba/fastjson/JSONArray;Ljava/lang/String;Lcom/taobao/tphome/tphome_myhouse/widget/TPHMyHouseFilterBar$b;)V", new Object[]{this, layerDataList, selectedValue, onFilterTabClickListener});
            return;
        }

        if (layerDataList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<FilterTab> list = new ArrayList<FilterTab>();
        for (int i = 0; i < layerDataList.size(); i++) {
            Object data = layerDataList.get(i);
            if (data instanceof JSONObject) {
                JSONObject object = (JSONObject) data;
                String name = object.getString("name");
                String value = object.getString("value");
                list.add(new FilterTab(name, value));
            }
        }
        bindFilterBarData(list, selectedValue, onFilterTabClickListener);
    }

    /**
     * Old tabs are removed first, so repeated binds don't stack tabs. The loop keeps the last
     * match: with values ["a","b","a"] and selectedValue "a", position 2 is selected. With no
     * match, position 0 is selected. With an empty list, getTabAt(0) gives null and nothing is
     * selected. The list is stored by reference, not copied.
     */
    public void bindFilterBarData(List<FilterTab> tabList, @Nullable String selectedValue, OnFilterTabClickListener onFilterTabClickListener){
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindFilterBarData.(Ljava/util/List;Ljava/lang/String;Lcom/taobao/tphome/tphome_myhouse/widget/TPHMyHouseFilterBar$b;)V", new Object[]{this, tabList, selectedValue, onFilterTabClickListener});
            return;
        }

        removeAllTabs();
        // Cleared first so that selection changes caused by removing tabs and by the initial
        // select below reach onTabSelected with no listener.
        this.onFilterTabClickListener = null;
        if (selectedValue == null) {
            // A null selectedValue becomes the empty string, so it matches tabs whose value is
            // null or empty.
            selectedValue = "";
        }
        this.tabList = tabList;
        int selectedPosition = 0;
        for (int i = 0; i < this.tabList.size(); i++) {
            FilterTab trim = this.tabList.get(i);
            // A null value is treated as empty so that TextUtils.equals can match it against the
            // defaulted selectedValue.
            String value = trim.value == null ? "" : trim.value;
            addTab(newFilterTab(trim));
            if (TextUtils.equals(selectedValue, value)) {
                selectedPosition = i;
            }
        }

        Tab selectedTab = getTabAt(selectedPosition);
        if (selectedTab != null) {
            selectedTab.select();
        }
        // Set only after the initial select, so only selections made later see a listener.
        this.onFilterTabClickListener = onFilterTabClickListener;
    }

    /**
     * The tab's look depends only on its selected state: selected gives a white 6dp-rounded
     * background with dark text, unselected gives a dark background with white text. In both state
     * lists the empty state set comes last, because it matches every state and would otherwise win
     * over state_selected.
     */
    private Tab newFilterTab(FilterTab trim) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Tab) change.ipc$dispatch("newFilterTab.(Lcom/taobao/tphome/tphome_myhouse/widget/TPHMyHouseFilterBar$a;)Landroid/support/design/widget/TabLayout$d;", new Object[]{this, trim});
        }

        TextView tab = new TextView(getContext());
        int width = trim.name == null ? 0 : trim.name.length();
        // -2 is WRAP_CONTENT, so the width follows the text plus 18dp padding on each side, and
        // the height is fixed at 32dp.
        tab.setLayoutParams(new ViewGroup.LayoutParams(-2, DensityUtils.dp2px(32.0f)));
        int padding = DensityUtils.dp2px(18f);
        tab.setPadding(padding, 0, padding, 0);
        tab.setTextSize(14.0f);
        GradientDrawable tabSelected = new GradientDrawable();
        tabSelected.setCornerRadius(DensityUtils.dp2px(6.0f));
        tabSelected.setColor(0xFFFFFFFF);
        GradientDrawable tabUnSelected = new GradientDrawable();
        tabUnSelected.setCornerRadius(DensityUtils.dp2px(6.0f));
        tabUnSelected.setColor(0xFF181818);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tabSelected);
        stateListDrawable.addState(new int[]{}, tabUnSelected);
        tab.setBackground(stateListDrawable);
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{0xFF111111, 0xFFFFFFFF});
        tab.setTextColor(colorStateList);
        tab.setGravity(Gravity.CENTER);
        tab.setText(trim.name);
        return this.newTab().setCustomView(tab);
    }

    @Override
    public void onTabSelected(Tab tab) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onTabSelected.(Landroid/support/design/widget/TabLayout$d;)V", new Object[]{this, tab});
            return;
        }

        int position = tab.getPosition();
        if (this.onFilterTabClickListener != null) {
            // The position is checked against tabList's size before indexing, in case the list and
            // the tabs fall out of step.
            if (position < tabList.size()) {
                // the listener interface declares no callback, so the entry is only looked up
                tabList.get(position);
            }

        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onTabUnselected.(Landroid/support/design/widget/TabLayout$d;)V", new Object[]{this, tab});
        }

    }

    @Override
    public void onTabReselected(Tab tab) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onTabReselected.(Landroid/support/design/widget/TabLayout$d;)V", new Object[]{this, tab});
        }

    }

    // Hot-patch hook for super calls; this class exposes none.
    public static Object ipc$super(TPHMyHouseFilterBar instance, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseFilterBar"));
    }

}
