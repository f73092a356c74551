/*
 * Keeps one SearchFeedsView for each non-null filter tab entry, so each tab has its own result
 * view. buildItems releases and drops the previous views before it creates new ones. updateItem
 * pushes new tag, navigation and bottom-navigation data into the view at a given list position,
 * and clearItems releases every view and empties the list. getItems hands out the live list, so
 * callers see later rebuilds and clears.
 */
package com.taobao.tphome.search.view;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;

import java.util.ArrayList;
import java.util.List;

public class FilterTabManager {

    /**
     * When this handler is set, the methods forward their arguments to it and return its result
     * instead of running their own bodies; the same check opens every method in these classes.
     */
    public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
    private List<SearchFeedsView> items = new ArrayList<SearchFeedsView>();

    /**
     * index is passed unchanged to every view, while each view also gets its entry's position i.
     */
    public void buildItems(Context context, List<CommonTabEntry> entries, int index) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/util/List;I)V", new Object[]{this, context, entries, index});
            return;
        }
        //根据结果数构建结果页
        clearItems();
        // A null or empty entry list leaves the manager with no views, because clearItems has
        // already run.
        if(entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                // Null entries are skipped, so list positions can differ from entry positions:
                // entries [A, null, B] give two views, and B's view is created with i = 2 but
                // stored at list position 1.
                if(entries.get(i) != null) {
                    SearchFeedsView itemView = new SearchFeedsView(context,entries.get(i),i,index);
                    items.add(itemView);
                }
            }
        }
    }

    public void updateItem(JSONArray tagTabs, JSONArray navTabs, boolean bottomNav, JSONArray bottomNavs, int index) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;Lcom/alibaba/fastjson/JSONArray;ZLcom/alibaba/fastjson/JSONArray;I)V", new Object[]{this, tagTabs, navTabs, bottomNav, bottomNavs, index});
            return;
        }
        // An index at or past the list size is ignored without any signal; index here is a list
        // position, not an entry position.
        if(items != null && items.size() > index) {
            items.get(index).applyResult(tagTabs, navTabs, bottomNav, bottomNavs);
        }
    }

    public void clearItems() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        if(items == null) {
            return;
        }
        // Each non-null view gets release() before the list drops its references.
        for(SearchFeedsView searchView : items) {
            if(searchView != null) {
                searchView.release();
            }
        }
        items.clear();
    }

    /**
     * Returns the internal list, not a copy, so the caller and later buildItems or clearItems
     * calls share the same object.
     */
    public List<SearchFeedsView> getItems() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (List<SearchFeedsView>)ipChange.ipc$dispatch("b.()Ljava/util/List;", new Object[]{this});
        }
        return items;
    }
}
