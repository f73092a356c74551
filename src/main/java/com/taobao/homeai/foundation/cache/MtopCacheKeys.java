/*
 * Concatenates an MTOP request's API name, version, ecode and session flags, optional pageId and
 * microVersion, user id and a fixed "2.0" into one cache key.
 */
package com.taobao.homeai.foundation.cache;

import com.taobao.homeai.beans.impl.LoginHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopCacheKeys {
    public static String buildKey(IMTOPDataObject params) {
        MtopRequest request = ReflectUtil.convertToMtopRequest(params);
        StringBuilder cacheKey = new StringBuilder();
        // Parts are joined without separators, so API "x", version "1.0" and flags false and true
        // give "x1.0falsetrue" before the "_"-joined user id and "2.0".
        cacheKey.append(request.getApiName());
        cacheKey.append(request.getVersion());
        cacheKey.append(request.isNeedEcode());
        cacheKey.append(request.isNeedSession());
        if (request.dataParams != null && request.dataParams.containsKey("pageId")) {
            cacheKey.append(request.dataParams.get("pageId"));
        }
        if (request.dataParams != null && request.dataParams.containsKey("microVersion")) {
            cacheKey.append(request.dataParams.get("microVersion"));
        }

        // A null user id is appended as the text "null".
        String userId = LoginHelper.getInstance().getUserId();
        String bizCode = "2.0";
        cacheKey.append("_");
        cacheKey.append(userId);
        cacheKey.append("_");
        cacheKey.append(bizCode);
        return cacheKey.toString();
    }
}
