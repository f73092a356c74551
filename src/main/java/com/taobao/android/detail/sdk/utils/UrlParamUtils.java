/*
 * Adds query parameters to URLs through UrlBuilder2, including an exParams map that is sent both
 * as its own id value and as one JSON string.
 */
package com.taobao.android.detail.sdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.support.UrlBuilder2;

public class UrlParamUtils {

    /**
     * 在url中追加参数
     *
     * @param url   原url
     * @param name  参数名
     * @param value 参数值
     * @return 带参数的url
     */
    public static String appendParam(String url, String name, String value) {
        return new UrlBuilder2(url).append(name, value).toString();
    }

    public static String appendExParams(String url, Map<String, String> exParams) {
        if (exParams == null) {
            return url;
        }

        Object itemId = exParams.get("id");
        if (itemId != null) {
            url = appendParam(url, "id", (String) itemId);
        }

        String params = JSON.toJSONString(exParams);
        // The JSON form is added only when shorter than 512 characters; a larger map still
        // contributes id but no exParams.
        if (params.length() < 512) {
            url = appendParam(url, "exParams", params);
        }

        return url;
    }
}
