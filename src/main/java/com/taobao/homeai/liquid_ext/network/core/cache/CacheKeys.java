/*
 * Builds a string cache key for an MTOP request by converting it with ReflectUtil and joining its
 * API name, version, ecode and session flags, optional page parameters and the current user id.
 */
package com.taobao.homeai.liquid_ext.network.core.cache;

import com.taobao.homeai.beans.impl.LoginHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class CacheKeys {


    public static String buildCacheKey(IMTOPDataObject request) {
        MtopRequest mtopRequest = ReflectUtil.convertToMtopRequest(request);
        StringBuilder builder = new StringBuilder();
        builder.append(mtopRequest.getApiName());
        builder.append(mtopRequest.getVersion());
        builder.append(mtopRequest.isNeedEcode());
        builder.append(mtopRequest.isNeedSession());

        // Values are appended with no separator, so API "a", version "1.0", flags false and true,
        // and pageId "p" give "a1.0falsetruep".
        if (mtopRequest.dataParams != null && mtopRequest.dataParams.containsKey("pageId")) {
            builder.append(mtopRequest.dataParams.get("pageId"));
        }

        if (mtopRequest.dataParams != null && mtopRequest.dataParams.containsKey("microVersion")) {
            builder.append(mtopRequest.dataParams.get("microVersion"));
        }

        // Adding the user id keeps one user's cached responses apart from another's, and every key
        // ends with "_2.0".
        String userId = LoginHelper.getInstance().getUserId();
        builder.append("_")
                .append(userId)
                .append("_")
                .append("2.0");
        return builder.toString();
    }

}
