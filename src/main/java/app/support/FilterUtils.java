package app.support;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * A component's "filter": a ${path} expression over the page data; the component is left out
 * when it reads true.
 */
public class FilterUtils {

    public static boolean shouldFilter(Context context, String filter, JSONObject data) {
        Object value = JsonPathResolver.resolve(data, filter);
        return value != null && "true".equalsIgnoreCase(value.toString());
    }
}
