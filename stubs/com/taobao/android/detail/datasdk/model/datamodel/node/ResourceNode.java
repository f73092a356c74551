// Stand-in for the detail SDK's "resource" data node (part P8's): the "resource" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ResourceNode {
    public final JSONObject data;
    public final Share share;

    /** The "share" object: extra parameters handed to the share panel. */
    public static class Share {
        public final Map<String, String> shareExtendedParams = new HashMap<>();

        Share(JSONObject share) {
            JSONObject params = share == null ? null : share.getJSONObject("shareExtendedParams");
            if (params != null) {
                for (String key : params.keySet()) {
                    shareExtendedParams.put(key, params.getString(key));
                }
            }
        }
    }

    public ResourceNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.share = new Share(this.data.getJSONObject("share"));
    }
}
