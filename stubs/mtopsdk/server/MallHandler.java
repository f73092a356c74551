// Stand-in for the app's server: the mall tab (liquidName mall_home: the top cards, and in extra
// the house states with their categories and the filters) and a mall category page (liquidName
// liquid_mall: the items of categoryId that match the filter's pvs "key:value;..."), from
// server/mall.json.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MallHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("mall");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_NO_MALL", "商城数据为空");
        }
        try {
            if ("liquid_mall".equals(call.param("liquidName"))) {
                return page(file, call.param("categoryId"), call.param("filter"));
            }
            JSONArray states = file.getJSONArray("states");
            JSONObject extra = new JSONObject();
            extra.put("states", states);
            extra.put("filters", file.getJSONArray("filters"));
            JSONObject answer = new JSONObject();
            answer.put("data", file.getJSONArray("top"));
            answer.put("plugin", new JSONArray());
            answer.put("extra", extra);
            return answer;
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_MALL_DATA", e.getMessage());
        }
    }

    private static JSONObject page(JSONObject file, String categoryId, String filter) throws JSONException {
        Map<String, String> wanted = new HashMap<>();
        JSONObject filterJson = filter == null || filter.trim().isEmpty() ? null : new JSONObject(filter);
        String pvs = filterJson == null ? "" : filterJson.optString("pvs");
        for (String pair : pvs.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                wanted.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        JSONArray items = new JSONArray();
        JSONArray all = file.getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.getString("categoryId").equals(categoryId)) {
                continue;
            }
            boolean match = true;
            for (Map.Entry<String, String> entry : wanted.entrySet()) {
                match &= entry.getValue().equals(item.optString(entry.getKey()));
            }
            if (match) {
                items.put(new JSONObject(item.toString()).put("componentName", "tphmall_item_card"));
            }
        }
        JSONObject card = new JSONObject();
        card.put("name", "oneColumn");
        card.put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tphmall_item_card").put("version", "1").put("type", "DinamicX")));
        card.put("items", items);
        JSONObject page = new JSONObject();
        page.put("data", items.length() == 0 ? new JSONArray() : new JSONArray().put(card));
        page.put("plugin", new JSONArray());
        page.put("extra", new JSONObject());
        return page;
    }
}
