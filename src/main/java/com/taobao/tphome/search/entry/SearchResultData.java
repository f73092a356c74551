/*
 * Holds one page of search results in plain fields: whether more results exist, banner, filter and
 * sort lists as fastjson JSONArray, the liquid extension entry, and a string map of extra
 * parameters. Every accessor forwards to the static $ipChange hook when one is installed and
 * otherwise reads or writes its field. The dispatch keys pair single-letter names with JVM type
 * descriptors, so the letter and the descriptor together must be unique. For example, the three
 * JSONArray setters share the descriptor (Lcom/alibaba/fastjson/JSONArray;)V and differ only by
 * the letters a, b and c.
 */
package com.taobao.tphome.search.entry;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class SearchResultData {
    public boolean hasMore;
    public JSONArray bannerList;
    public JSONArray filterList;
    public JSONArray sortList;
    public SearchLiquidExtEntry liquidExt;
    /**
     * Null until setExtraParams is called; without a hook, the getter returns this same map
     * object.
     */
    public Map<String, String> extraParams;
    public static transient volatile IpChange $ipChange;

    public Map<String, String> getExtraParams() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Map) change.ipc$dispatch("a.()Ljava/util/Map;", new Object[]{this}) : this.extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, extraParams});
        } else {
            this.extraParams = extraParams;
        }
    }

    public boolean getHasMore() {
        IpChange change = $ipChange;
        // The hook must return a non-null Boolean, because booleanValue unboxes it and null would
        // throw NullPointerException.
        return change instanceof IpChange ? ((Boolean) change.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue() : this.hasMore;
    }

    public void setHasMore(boolean hasMore) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            // The key a.(Z)V differs from the getter's b.()Z, and its Z descriptor alone sets it
            // apart from the other setters named a.
            change.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(hasMore)});
        } else {
            this.hasMore = hasMore;
        }
    }

    public JSONArray getBannerList() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (JSONArray) change.ipc$dispatch("c.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this}) : this.bannerList;
    }

    public void setBannerList(JSONArray bannerList) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, bannerList});
        } else {
            this.bannerList = bannerList;
        }
    }

    public JSONArray getFilterList() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (JSONArray) change.ipc$dispatch("d.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this}) : this.filterList;
    }

    public void setFilterList(JSONArray filterList) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("b.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, filterList});
        } else {
            this.filterList = filterList;
        }
    }

    public JSONArray getSortList() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (JSONArray) change.ipc$dispatch("e.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this}) : this.sortList;
    }

    public void setSortList(JSONArray sortList) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("c.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, sortList});
        } else {
            this.sortList = sortList;
        }
    }

    public SearchLiquidExtEntry getLiquidExt() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (SearchLiquidExtEntry) change.ipc$dispatch("f.()Lcom/taobao/tphome/search/entry/SearchLiquidExtEntry;", new Object[]{this}) : this.liquidExt;
    }

    public void setLiquidExt(SearchLiquidExtEntry liquidExt) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            // Shares the letter a with setExtraParams, setHasMore and setBannerList; only the
            // parameter descriptor tells these four keys apart.
            change.ipc$dispatch("a.(Lcom/taobao/tphome/search/entry/SearchLiquidExtEntry;)V", new Object[]{this, liquidExt});
        } else {
            this.liquidExt = liquidExt;
        }
    }
}
