/*
 * Singleton that turns add and remove calls into requests through BaseService.doRequest. Both
 * calls encode the item as a JSON string in a single "collectMap" parameter, built by
 * getCollectionMap from collectType, postId and ext. API names and versions live in static fields,
 * so setCollectionApi changes them for every later request in the process.
 */
package com.taobao.android.community.collection.service;

import com.alibaba.fastjson.JSON;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.BaseService;
import com.taobao.android.community.core.network.MtopResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionService extends BaseService<CollectionData> implements CollectionApi {
    /**
     * These are defaults; setCollectionApi overwrites all four.
     */
    private static String API_ADD_COLLECTION = "mtop.taobao.aihome.collect.addCollect";
    private static String API_ADD_COLLECTION_VERSION = "1.5";
    private static String API_REMOVE_COLLECTION = "mtop.taobao.aihome.collect.removeCollect";
    private static String API_REMOVE_COLLECTION_VERSION = "1.5";
    private static final String REQUEST_KEY_COLLECTMAP = "collectMap";

    /**
     * The holder class creates the instance on the first call, and class initialization keeps that
     * to one instance across threads.
     */
    public static CollectionApi getInstance() {
        return SingletonHolder.INSTANCE;
    }


    @Override
    public void setCollectionApi(String addCollect, String addCollectVersion, String removeCollect, String removeCollectVersion) {
        API_ADD_COLLECTION = addCollect;
        API_ADD_COLLECTION_VERSION = addCollectVersion;
        API_REMOVE_COLLECTION = removeCollect;
        API_REMOVE_COLLECTION_VERSION = removeCollectVersion;
    }

    @Override
    public void addCollection(String collectType, String postId, HashMap<String, String> ext, RequestCallback2<MtopResult<CollectionData>> callback) {
        doRequest(API_ADD_COLLECTION, API_ADD_COLLECTION_VERSION, true, buildParam(collectType, postId, ext), CollectionData.class, callback);
    }

    @Override
    public void removeCollection(String collectType, String postId, HashMap<String, String> ext, RequestCallback2<MtopResult<CollectionData>> callback) {
        doRequest(API_REMOVE_COLLECTION, API_REMOVE_COLLECTION_VERSION, true, buildParam(collectType, postId, ext), CollectionData.class, callback);
    }

    private HashMap<String, String> buildParam(String collectType, String postId, HashMap<String, String> existMap) {
        HashMap<String, String> target = getCollectionMap(collectType, postId, existMap);
        HashMap<String, String> param = new HashMap<>();
        // Example: type "content", postId "42" and no ext give collectMap = {"content":"42"}.
        param.put(REQUEST_KEY_COLLECTMAP, JSON.toJSONString(target));
        return param;
    }


    private HashMap<String, String> getCollectionMap(String collectType, String postId, HashMap<String, String> ext) {
        HashMap<String, String> collectMap = new HashMap<>();
        // With a null or empty ext, the map has exactly one entry, collectType mapped to postId.
        if (ext == null || ext.isEmpty()) {
            collectMap.put(collectType, postId);
            return collectMap;
        }

        // When ext already has the collectType key, that value is replaced by ListFormatter output
        // of [postId, old value], and the caller's ext map is changed in place.
        if (ext.containsKey(collectType)) {
            String valueJsonStr = ext.get(collectType);
            List<String> contentValue = new ArrayList<>();
            contentValue.add(postId);
            contentValue.add(valueJsonStr);
            ext.remove(collectType);
            ext.put(collectType, ListFormatter.format(contentValue));
        }
        // Every ext entry is copied. When ext lacks collectType, postId is left out entirely, so
        // type "content", postId "42" and ext {goods=7} give {goods=7}.
        if (ext != null) {
            collectMap.putAll(ext);
        }
        return collectMap;
    }

    private static class SingletonHolder {
        private static final CollectionService INSTANCE = new CollectionService();
    }
}
