// Stand-in for the app's server: the config lists by key (the BC shop white list), read from server/sysconfig.json; an add appends "value,addTime" to its key's list for the run.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SysConfigHandler implements ApiHandler {
    private final boolean add;

    public SysConfigHandler(boolean add) {
        this.add = add;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String key = call.param("configKey");
        if (key == null || key.isEmpty()) {
            throw new ApiError("PARAM_ERROR", "configKey 不能为空");
        }
        HashMap<String, JSONArray> lists = Server.state("sysconfig", HashMap.class);
        try {
            synchronized (lists) {
                JSONArray list = lists.get(key);
                if (list == null) {
                    JSONObject data = Server.readData("sysconfig");
                    list = data == null || data.optJSONArray(key) == null ? new JSONArray() : data.optJSONArray(key);
                    lists.put(key, list);
                }
                if (add) {
                    String[] value = String.valueOf(call.param("configValue")).split(",");
                    list.put(new JSONObject().put("shopName", value[0])
                            .put("addTime", value.length > 1 ? Long.parseLong(value[1]) : System.currentTimeMillis()));
                }
                return new JSONObject().put(key, new JSONArray(list.toString()));
            }
        } catch (JSONException | NumberFormatException e) {
            throw new ApiError("PARAM_ERROR", e.getMessage());
        }
    }
}
