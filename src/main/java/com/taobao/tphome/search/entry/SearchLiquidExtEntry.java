/*
 * Groups a search result's extension data as an MTOP data object: a nested PageDirectEntry, a list
 * of CommonTabEntry tabs and an int defaultIndex. Each getter and setter forwards to the static
 * $ipChange hook when one is installed and otherwise touches its field directly. With no hook,
 * every call is plain field access, and nothing here links defaultIndex to the list.
 */
package com.taobao.tphome.search.entry;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLiquidExtEntry implements IMTOPDataObject {
    public PageDirectEntry pageDirect;
    public List<CommonTabEntry> searchTabList;
    /**
     * An int, so it reads 0 until set.
     */
    public int defaultIndex;
    public static transient volatile IpChange $ipChange;

    public PageDirectEntry getPageDirect() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (PageDirectEntry) change.ipc$dispatch("getPageDirect.()Lcom/taobao/tphome/search/entry/PageDirectEntry;", new Object[]{this}) : this.pageDirect;
    }

    public void setPageDirect(PageDirectEntry pageDirect) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setPageDirect.(Lcom/taobao/tphome/search/entry/PageDirectEntry;)V", new Object[]{this, pageDirect});
        } else {
            this.pageDirect = pageDirect;
        }
    }

    public List<CommonTabEntry> getSearchTabList() {
        IpChange change = $ipChange;
        // The raw List from the dispatch is cast without checking element types, because generics
        // are erased at run time; a wrong element only fails later, when it is read as a
        // CommonTabEntry.
        return change instanceof IpChange ? (List) change.ipc$dispatch("getSearchTabList.()Ljava/util/List;", new Object[]{this}) : this.searchTabList;
    }

    public void setSearchTabList(List<CommonTabEntry> searchTabList) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setSearchTabList.(Ljava/util/List;)V", new Object[]{this, searchTabList});
        } else {
            this.searchTabList = searchTabList;
        }
    }

    public int getDefaultIndex() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? ((Number) change.ipc$dispatch("getDefaultIndex.()I", new Object[]{this})).intValue() : this.defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            // Boxed into an Integer because dispatch arguments travel in an Object array.
            change.ipc$dispatch("setDefaultIndex.(I)V", new Object[]{this, new Integer(defaultIndex)});
        } else {
            this.defaultIndex = defaultIndex;
        }
    }
}
