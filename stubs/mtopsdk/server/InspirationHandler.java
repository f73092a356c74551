// Stand-in for the app's server: the inspiration feed (TAC msCode 2022050900, liquidName
// inspiration_home), from server/inspiration.json. The first page starts with the filter card (its
// space and style rows, and the chosen title); the cases that match the request's contentScenes and
// contentStyles follow, pageSize a page, the page its pageNum names.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspirationHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("inspiration");
        if (file == null || !"inspiration_home".equals(call.param("liquidName"))) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: " + call.param("liquidName"));
        }
        try {
            String scene = call.param("contentScenes");
            String style = call.param("contentStyles");
            JSONArray all = file.getJSONArray("cases");
            JSONArray matching = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if ((isEmpty(scene) || scene.equals(item.optString("contentScene")))
                        && (isEmpty(style) || style.equals(item.optString("contentStyle")))) {
                    matching.put(item);
                }
            }
            int pageNum = number(call.param("pageNum"), 1);
            int pageSize = number(call.param("pageSize"), 12);
            JSONArray items = new JSONArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(matching.length(), pageNum * pageSize); i++) {
                items.put(matching.get(i));
            }
            JSONArray cards = new JSONArray();
            if (pageNum == 1) {
                JSONObject filter = file.getJSONObject("filter");
                JSONObject filterItem = filter.getJSONArray("items").getJSONObject(0);
                filterItem.put("selectingTitle", call.param("selectingTitle") == null ? "" : call.param("selectingTitle"));
                cards.put(filter);
            }
            JSONObject waterfall = new JSONObject(file.getJSONObject("waterfall").toString());
            waterfall.put("id", "inspiration_cases_" + pageNum);
            waterfall.put("items", items);
            cards.put(waterfall);
            JSONObject answer = new JSONObject();
            answer.put("data", cards);
            answer.put("page", new JSONObject().put("hasNextPage", pageNum * pageSize < matching.length()).put("pageNum", pageNum + 1));
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
