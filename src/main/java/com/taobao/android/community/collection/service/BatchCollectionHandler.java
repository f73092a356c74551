/*
 * Turns a batch of collection state updates into server requests. Each JSONObject in the batch
 * becomes item info. It is skipped when it has neither postId nor ext, and otherwise sent as an
 * add when postSelected is true or as a remove when it is false, with no per-request callback.
 * Non-JSONObject entries are ignored, and a failing entry is logged without stopping the rest.
 * After the loop, the merge callback is signalled once with null.
 */
package com.taobao.android.community.collection.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.collection.component.state.RequestParam;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.StateMergeHandler;

public class BatchCollectionHandler implements StateMergeHandler {
    @Override
    public void handle(ArrayList<Object> batchCollectData, final Callback mergeCallback) {
        for (Object collectObject : batchCollectData) {
            try {
                if (collectObject instanceof JSONObject) {
                    JSONObject data = (JSONObject) collectObject;
                    RequestParam.RequestInfo param = buildRequestInfo(data);
                    if (!isValid(param)) {
                        continue;
                    }
                    if (data.getBoolean("postSelected")) {
                        CollectionService.getInstance().addCollection(param.collectType, param.postId, param.ext, null);
                    } else {
                        CollectionService.getInstance().removeCollection(param.collectType, param.postId, param.ext, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mergeCallback.onFinish(null);
    }


    private RequestParam.RequestInfo buildRequestInfo(JSONObject data) {
        RequestParam.RequestInfo requestParam = new RequestParam.RequestInfo();
        // When postId is absent it stays null, and only ext can make the entry valid.
        if (data.containsKey("postId")) {
            requestParam.postId = data.getString("postId");
        }
        if (data.containsKey("collectType")) {
            requestParam.collectType = data.getString("collectType");
        } else {
            // A missing collectType defaults to "content" here, while CollectionPlugin uses "" for
            // keys.
            requestParam.collectType = "content";
        }
        if (data.containsKey("ext")) {
            // ext arrives as a JSON object string; for example "{\"a\":\"1\"}" becomes the map
            // {a=1}.
            String extStr = data.getString("ext");
            requestParam.ext = JSON.parseObject(extStr, HashMap.class);
        }
        return requestParam;
    }

    /**
     * 如果postId 为空且ext 为空，此时无法收藏。无法定位到收藏条目
     */
    private boolean isValid(RequestParam.RequestInfo requestParam) {
        // Example: postId "" with no ext returns false and the entry is skipped, while any ext
        // map, even an empty one, makes the entry valid.
        if (TextUtils.isEmpty(requestParam.postId) && requestParam.ext == null) {
            return false;
        }
        return true;
    }
}
