/*
 * Carries a search query string and a HashMap of extra parameters; only query has accessors, which
 * go through the $ipChange hook when one is set, while params is reached only through its public
 * field.
 */
package com.taobao.tphome.search.entry;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class RequestParams2 {
    public String query;
    public HashMap<String, String> params;
    public static transient volatile IpChange $ipChange;

    public String getQuery() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String) change.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : this.query;
    }

    public void setQuery(String query) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, query});
        } else {
            this.query = query;
        }
    }
}
