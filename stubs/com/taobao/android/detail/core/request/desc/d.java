// Stand-in for the detail SDK's description request parameters (com.taobao.android.detail.core.request.desc,
// obfuscated name d): the item, its seller and further parameters.
package com.taobao.android.detail.core.request.desc;

import java.util.Map;

public class d {
    /** The item id. */
    public String a;
    /** The seller's user id. */
    public String b;
    /** The item's parameters (e.g. id, shopId). */
    public Map<String, String> d;
    /** Extra parameters from the page. */
    public Map<String, String> e;

    public d(String itemId, String userId, Map<String, String> params) {
        this.a = itemId;
        this.b = userId;
        this.d = params;
    }
}
