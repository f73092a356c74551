package app.support;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A filter that a JSON object gives whole: its name and its arguments as key/value pairs, in the
 * object's order.
 */
public class JsonFilter extends FilterNode {

    public JSONObject args;

    public JsonFilter(String filterName) {
        super(filterName);
    }

    @Override
    Object[] toArgs() {
        if (args == null || args.isEmpty()) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : args.entrySet()) {
            list.add(entry.getKey());
            list.add(entry.getValue());
        }
        return list.toArray();
    }
}
