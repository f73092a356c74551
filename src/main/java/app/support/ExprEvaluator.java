package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's value expressions: while enabled, a value is read as an expression over the
 * page data; the expressions are the ${path} templates of the data.
 */
public class ExprEvaluator {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static Object evaluate(JSONObject data, JSONObject context, String expression) {
        return JsonPathResolver.resolve(data, expression);
    }
}
