/*
 * Resolves template values against dataObject by recursing through JSON objects and arrays and
 * mutating them in place. Strings go to ExprEvaluator when it is enabled, else to
 * JsonPathResolver.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValueResolver {
    public static Object resolve(JSONObject dataObject, Object object)  {
        // Defaults onResolvedError to false, so literal non-string leaves resolve to null.
        return resolve(dataObject, object, false);
    }

    public static Object resolve(JSONObject dataObject, Object object, boolean onResolvedError) {
        if (object == null) {
            return null;
        } else if (object instanceof String) {
            String text = (String) object;
            if (ExprEvaluator.isEnabled()) {
                return ExprEvaluator.evaluate(dataObject, null, text);
            } else {
                return JsonPathResolver.resolve(dataObject, text);
            }
        } else if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            // Values are replaced in place, so the caller's JSONObject is changed and keeps keys
            // whose value resolved to null.
            for (Map.Entry<String, Object> entry: jsonObject.entrySet()) {
                entry.setValue(resolve(dataObject, entry.getValue(), onResolvedError));
            }
            return jsonObject;
        } else if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            List<Object> filterList = new ArrayList<Object>();

            for (Object entry: jsonArray) {
                Object o2 = resolve(dataObject, entry, onResolvedError);
                // Null results are dropped, so an array of three strings where one resolves to
                // null ends with two elements.
                if (o2 != null) {
                    filterList.add(o2);
                }
            }

            // The original array is refilled rather than replaced, so callers holding it see the
            // filtered contents.
            jsonArray.clear();
            jsonArray.addAll(filterList);
            return jsonArray;
        } else {
            // Numbers, booleans and other non-string leaves survive only when onResolvedError is
            // true. Otherwise they become null, which removes them from arrays.
            return onResolvedError ? object : null;
        }
    }
}
