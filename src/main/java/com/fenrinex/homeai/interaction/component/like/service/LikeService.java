/*
 * Sends like and unlike requests for one target entity through the inherited doRequest, using one
 * shared instance. Both public methods drop calls with an empty target id, then build the same
 * four-entry parameter map and differ only in the API name they pass.
 */
package com.fenrinex.homeai.interaction.component.like.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.BaseService;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;

import java.util.HashMap;

import app.support.ParamEncoder;

/**
 * 点赞能力服务封装
 */
public class LikeService extends BaseService<ResponseData> implements LikeApi {

    private static final String API_NAME_ADD    = "mtop.taobao.social.likev2.add";
    private static final String API_NAME_REMOVE = "mtop.taobao.social.likev2.remove";
    private static final String API_VERSION     = "1.0";
    private static final String MS_CODE         = "2019021902";
    private static final String KEY_PARAM_TARGET_ID = "targetId";
    private static final String KEY_PARAM_TARGET_TYPE = "targetTypeName";
    private static final String KEY_PARAM_FEATURES = "features";
    private static final String KEY_PARAM_NAMESPACE = "namespace";

    /**
     * Holder-class idiom: the JVM creates the instance during class initialization the first time
     * getInstance reaches this class, and only once per class loader.
     */
    public static class LikeServiceHolder {
        private static final LikeService instance = new LikeService();

        public static LikeService getInstance() {
            return instance;
        }
    }

    public static LikeApi getInstance() {
        return LikeServiceHolder.getInstance();
    }

    /**
     * An empty or null targetId returns before any request is made, so the callback is never
     * invoked in that case; removeLike behaves the same way.
     */
    @Override
    public void addLike(final String targetId, final String targetType, final HashMap<String, String> features,
                        final @Nullable RequestCallback2<MtopResult<ResponseData>> callback) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }

        HashMap<String, String> params = buildRequestMap(targetId, targetType, features);
        doRequest(API_NAME_ADD, API_VERSION, params, callback);
    }

    @Override
    public void removeLike(final @NonNull String targetId, final @NonNull String targetType, final @NonNull HashMap<String, String> features,
                           final @Nullable RequestCallback2<MtopResult<ResponseData>> callback) {

        if (TextUtils.isEmpty(targetId)) {
            return;
        }

        HashMap<String, String> params = buildRequestMap(targetId, targetType, features);
        doRequest(API_NAME_REMOVE, API_VERSION, params, callback);
    }

    /**
     * Every request carries targetId, targetTypeName, the features map encoded by ParamEncoder
     * into a single string value, and a fixed namespace of "iHome". A null targetType is stored as
     * a null map value rather than rejected.
     */
    @NonNull
    private HashMap<String ,String> buildRequestMap(final @NonNull String identifier, final @NonNull String targetType, final @NonNull HashMap<String, String> features) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put(KEY_PARAM_TARGET_ID, identifier);
        requestMap.put(KEY_PARAM_TARGET_TYPE, targetType);
        requestMap.put(KEY_PARAM_FEATURES, ParamEncoder.encode(features));
        requestMap.put(KEY_PARAM_NAMESPACE, "iHome");
        return requestMap;
    }
}
