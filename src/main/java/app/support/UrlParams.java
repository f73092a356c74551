/*
 * Appends query parameters to URLs by way of UrlBuilder2.
 */
package app.support;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class UrlParams {

    /**
     * 动态拼接参数
     */
    public static String appendParam(String url, String key, String value) {
        UrlBuilder2 builder = new UrlBuilder2(url);
        return builder.append(key, value).toString();
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        // The id is appended as its own parameter and is also kept inside the JSON below.
        String itemId = params.get("id");
        if (itemId != null) {
            url = appendParam(url, "id", itemId);
        }
        String extra = JSON.toJSONString(params);
        // The whole map travels as JSON in exParams only when its serialized text is under 512
        // characters; a longer map contributes only the id.
        if (extra.length() < 512) {
            return appendParam(url, "exParams", extra);
        }
        return url;
    }
}
