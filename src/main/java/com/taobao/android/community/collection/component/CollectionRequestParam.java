/*
 * A serializable holder of a resource id, a resource type and an optional extra map, which
 * converts into the request info that the state component uses for collection calls.
 */
package com.taobao.android.community.collection.component;

import com.taobao.android.community.collection.component.state.RequestParam;
import com.taobao.android.community.collection.component.state.RequestParamProvider;

import java.io.Serializable;
import java.util.HashMap;

public class CollectionRequestParam implements RequestParamProvider, Serializable {
    public String resourceId;
    public String resourceType;
    public HashMap<String, String> extParam;

    public CollectionRequestParam() {
    }

    public CollectionRequestParam(String resourceId, String resourceType) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    /**
     * resourceId becomes postId and resourceType becomes collectType; CollectionComponent reads
     * both when adding or removing. The extParam reference is passed as is and is null if never
     * set.
     */
    @Override
    public RequestParam.RequestInfo transfer2RequestParam() {
        RequestParam.RequestInfo paramInfo = new RequestParam.RequestInfo();
        paramInfo.postId = resourceId;
        paramInfo.collectType = resourceType;
        paramInfo.ext = extParam;
        return paramInfo;
    }
}
