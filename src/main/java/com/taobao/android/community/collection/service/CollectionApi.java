/*
 * Contract for adding and removing a collected item, identified by collectType, postId and an
 * optional ext map, with results delivered to a callback. It also has a setter that replaces the
 * API names and versions used by both calls.
 */
package com.taobao.android.community.collection.service;

import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;

import java.util.HashMap;

public interface CollectionApi {
    void setCollectionApi(String addCollect, String addCollectVersion, String removeCollect, String removeCollectVersion);

    void addCollection(String collectType, String postId, HashMap<String, String>
            ext, RequestCallback2<MtopResult<CollectionData>> call);

    void removeCollection(String collectType, String postId, HashMap<String, String>
            ext, RequestCallback2<MtopResult<CollectionData>> call);
}
