package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail data's "resource" node under the kit's name: the data SDK's node (its shop promotions,
 * ResourceNode.ShopPromotion, are the data SDK's, which the promotion event carries).
 */
public class ResourceNode extends com.taobao.android.detail.datasdk.model.datamodel.node.ResourceNode {

    public ResourceNode(JSONObject data) {
        super(data);
    }
}
