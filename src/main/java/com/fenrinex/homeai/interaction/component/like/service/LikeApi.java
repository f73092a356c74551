package com.fenrinex.homeai.interaction.component.like.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;

import java.util.HashMap;

import app.support.RequestService;

/**
 * Like and unlike calls take the same arguments. Only the callback is nullable.
 */
public interface LikeApi extends RequestService {

    /**
     * add like
     * @param identifier  要赞的实体的id
     * @param targetType 要赞的实体的类型
     * @param features    能力配置透传信息
     * @param callback    请求结果回调
     */
    void addLike(final @NonNull String identifier, final @NonNull String targetType, final @NonNull HashMap<String, String> features,
                 final @Nullable RequestCallback2<MtopResult<ResponseData>> callback);

    /**
     * remove like
     * @param identifier  要取消赞的实体的id
     * @param targetType 要赞的实体的类型
     * @param features    能力配置透传信息
     * @param callback    请求结果回调
     */
    void removeLike(final @NonNull String identifier, final @NonNull String targetType, final @NonNull HashMap<String, String> features,
                    final @Nullable RequestCallback2<MtopResult<ResponseData>> callback);
}
