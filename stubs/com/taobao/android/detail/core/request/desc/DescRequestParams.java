// Stand-in for the detail SDK's description request parameters under their readable name (the obfuscated d): the item, its seller and the page's extra parameters.
package com.taobao.android.detail.core.request.desc;

import java.util.Map;

public class DescRequestParams extends d {
    /** Extra parameters from the page; sent with the request. */
    public Map<String, String> extraParams;

    public DescRequestParams(String itemId, String sellerId, Map<String, String> params) {
        super(itemId, sellerId, params);
    }
}
