// Stand-in for the Ultron data model (com.taobao.android.ultron.datamodel.imp): a page's data as
// answered, or as kept from an earlier answer (cache).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;

public class UltronDataContext extends b {

    private final boolean cacheData;

    public UltronDataContext(JSONObject data, boolean cacheData) {
        super(data);
        this.cacheData = cacheData;
    }

    public boolean isCacheData() {
        return cacheData;
    }
}
