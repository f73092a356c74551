// Stand-in for the app's server: the decoration and my-house feeds (liquidNames myhouse_tab,
// myhouse_community_case, decoration_tab_shop, decoration_customize_list, decoration_designer_list,
// decoration_service_page_header)
// from server/liquid/decoration_feeds.json: the entries of the request's areaCode (or cityCode,
// and communityCode when given, the page type for a header); designers also of the requested style (styles), in the sortType
// order ("_name" high to low, "name" low to high).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DecorationFeedHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String name = call.param("liquidName");
        JSONObject file = Server.readData("liquid/decoration_feeds");
        JSONArray all = file == null ? null : file.optJSONArray(name);
        if (all == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: " + name);
        }
        String area = call.param("areaCode") != null ? call.param("areaCode") : call.param("cityCode");
        String community = call.param("communityCode");
        String styles = call.param("styles");
        try {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                String itemArea = item.has("areaCode") ? item.optString("areaCode") : item.optString("cityCode", null);
                if (itemArea != null && area != null && area.length() > 0 && !area.equals(itemArea)) {
                    continue;
                }
                if (community != null && item.has("communityCode") && !community.equals(item.optString("communityCode"))) {
                    continue;
                }
                if (item.has("type") && !item.optString("type").equals(call.param("type"))) {
                    continue;
                }
                if (styles != null && item.has("styleCode") && !styles.contains(item.optString("styleCode"))) {
                    continue;
                }
                items.add(new JSONObject(item.toString()).put("componentName", "tphome_decoration_card"));
            }
            final String sort = call.param("sortType");
            if (sort != null && sort.length() > 0) {
                final boolean descending = sort.startsWith("_");
                final String key = descending ? sort.substring(1) : sort;
                Collections.sort(items, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int order = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
                        return descending ? -order : order;
                    }
                });
            }
            JSONObject card = new JSONObject();
            card.put("name", "oneColumn");
            card.put("id", name + "_" + area);
            card.put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tphome_decoration_card").put("version", "1").put("type", "DinamicX")));
            card.put("items", new JSONArray(items));
            JSONObject answer = new JSONObject();
            answer.put("data", items.isEmpty() ? new JSONArray() : new JSONArray().put(card));
            answer.put("page", new JSONObject().put("hasNextPage", false).put("pageNum", 2));
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
