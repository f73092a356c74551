// Stand-in for the app's server: a card page (TAC msCodes 2020091000, 2020091100, 2020101300, 2020121000, 2022051800)
// named by its liquidName parameter, from server/liquid/NAME.json. A feed file holds "pages" (one
// card array each) and answers the page its pageNum parameter names, with the next one in "page",
// leaving out the posts deleted in the run (FeedDeleteHandler).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiquidPageHandler implements ApiHandler {
    private static final java.util.Map<String, ApiHandler> pages = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A page whose answer depends on more of the request than its name.
     */
    public static void register(String liquidName, ApiHandler page) {
        pages.put(liquidName, page);
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String name = call.param("liquidName");
        if (name != null && pages.containsKey(name)) {
            return pages.get(name).answer(call);
        }
        JSONObject page = name == null || name.contains("/") ? null : Server.readData("liquid/" + name);
        if (page == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: " + name);
        }
        JSONArray pages = page.optJSONArray("pages");
        if (pages != null) {
            int pageNum = 1;
            try {
                pageNum = Math.max(1, Integer.parseInt(call.param("pageNum")));
            } catch (NumberFormatException ignored) {
            }
            try {
                page.remove("pages");
                JSONArray cards = pageNum <= pages.length() ? pages.getJSONArray(pageNum - 1) : new JSONArray();
                java.util.Set<String> deleted = FeedDeleteHandler.deleted();
                for (int c = 0; c < cards.length(); c++) {
                    JSONArray items = cards.getJSONObject(c).optJSONArray("items");
                    for (int i = items == null ? -1 : items.length() - 1; i >= 0; i--) {
                        if (deleted.contains(items.getJSONObject(i).optString("postId"))) {
                            items.remove(i);
                        }
                    }
                }
                page.put("data", cards);
                page.put("page", new JSONObject().put("hasNextPage", pageNum < pages.length()).put("pageNum", pageNum + 1));
            } catch (org.json.JSONException e) {
                throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
            }
        }
        return page;
    }
}
