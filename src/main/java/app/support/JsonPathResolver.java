package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Fills a template text from data: "${a.b[0].c}" stands for that value of the data. A text that is one
 * such expression gives the value itself; expressions inside other text are replaced by their values
 * as text (empty when absent); any other text stays as it is.
 */
public class JsonPathResolver {

    public static Object resolve(JSONObject data, String template) {
        if (template == null) {
            return null;
        }
        if (template.startsWith("${") && template.indexOf('}') == template.length() - 1) {
            return valueAt(data, template.substring(2, template.length() - 1));
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int start;
        while ((start = template.indexOf("${", from)) >= 0) {
            int end = template.indexOf('}', start);
            if (end < 0) {
                break;
            }
            out.append(template, from, start);
            Object value = valueAt(data, template.substring(start + 2, end));
            out.append(value == null ? "" : value);
            from = end + 1;
        }
        return out.append(template.substring(from)).toString();
    }

    private static Object valueAt(Object node, String path) {
        for (String part : path.split("\\.")) {
            String key = part;
            int index = -1;
            int bracket = part.indexOf('[');
            if (bracket >= 0 && part.endsWith("]")) {
                key = part.substring(0, bracket);
                index = Integer.parseInt(part.substring(bracket + 1, part.length() - 1));
            }
            if (!key.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).get(key) : null;
            }
            if (index >= 0) {
                node = node instanceof JSONArray && index < ((JSONArray) node).size() ? ((JSONArray) node).get(index) : null;
            }
            if (node == null) {
                return null;
            }
        }
        return node;
    }
}
