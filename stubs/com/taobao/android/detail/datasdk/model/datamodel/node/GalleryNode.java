// Stand-in for the detail SDK's "gallery" data node: the "gallery" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class GalleryNode {
    public final JSONObject data;

    public GalleryNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
