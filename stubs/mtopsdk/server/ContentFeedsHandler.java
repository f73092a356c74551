// Stand-in for the app's server: the inline content feed under a post (TAC msCode 2019072201,
// liquidName liquid_home_content_feeds), from server/content_feeds.json: the posts that follow the
// post its feedId names, PAGE_SIZE a page from pageNum, the first page led by a spacing cell.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFeedsHandler implements ApiHandler {
    static final int PAGE_SIZE = 4;

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("content_feeds");
        if (file == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: liquid_home_content_feeds");
        }
        try {
            JSONArray ids = file.getJSONObject("feeds").optJSONArray(String.valueOf(call.param("feedId")));
            ids = ids == null ? new JSONArray() : ids;
            int pageNum = 1;
            try {
                pageNum = Math.max(1, Integer.parseInt(call.param("pageNum")));
            } catch (NumberFormatException ignored) {
            }
            JSONArray items = new JSONArray();
            if (pageNum == 1 && ids.length() > 0) {
                items.put(file.getJSONObject("space"));
            }
            for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(ids.length(), pageNum * PAGE_SIZE); i++) {
                items.put(file.getJSONObject("posts").getJSONObject(ids.getString(i)));
            }
            JSONArray cards = new JSONArray();
            if (items.length() > 0) {
                cards.put(new JSONObject().put("name", "oneColumn").put("id", "content_feeds_" + pageNum)
                        .put("componentInfo", file.getJSONArray("componentInfo")).put("items", items));
            }
            return new JSONObject().put("data", cards)
                    .put("page", new JSONObject().put("hasNextPage", pageNum * PAGE_SIZE < ids.length()).put("pageNum", pageNum + 1));
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
