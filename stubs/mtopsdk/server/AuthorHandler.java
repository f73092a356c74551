// Stand-in for the app's server: a designer's home page (liquidName author_page_header) for the
// request's authorId, from server/authors.json: the header card, the title and the tabs, each tab
// a liquid list of that author's works (author_page_works, by authorId).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorHandler implements ApiHandler {
    private final boolean works;

    public AuthorHandler(boolean works) {
        this.works = works;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String authorId = call.param("authorId");
        JSONObject authors = Server.readData("authors");
        JSONObject author = authors == null || authorId == null ? null : authors.optJSONObject(authorId);
        if (author == null) {
            throw new ApiError("FAIL_BIZ_AUTHOR_NOT_FOUND", "作者不存在: " + authorId);
        }
        try {
            JSONObject answer = new JSONObject();
            if (works) {
                JSONArray items = new JSONArray();
                JSONArray list = author.getJSONArray("works");
                for (int i = 0; i < list.length(); i++) {
                    items.put(new JSONObject().put("componentName", "author_work_card").put("title", list.getString(i)));
                }
                answer.put("data", new JSONArray().put(card("author_works_" + authorId, "author_work_card", items)));
                answer.put("page", new JSONObject().put("hasNextPage", false));
                return answer;
            }
            JSONObject header = new JSONObject().put("componentName", "author_page_header")
                    .put("nick", author.getString("nick")).put("avatar", author.getString("avatar"))
                    .put("desc", author.getString("desc"));
            answer.put("data", new JSONArray().put(card("author_header_" + authorId, "author_page_header", new JSONArray().put(header))));
            JSONObject tab = new JSONObject().put("tabTitle", "作品").put("pageType", "liquid").put("msCode", "2020101300")
                    .put("requestParams", new JSONObject().put("liquidName", "author_page_works").put("authorId", authorId));
            JSONObject extra = new JSONObject().put("title", author.getString("nick")).put("showTab", true)
                    .put("headerTabs", new JSONArray().put(tab));
            if (author.has("chatUrl")) {
                extra.put("chatUrl", author.getString("chatUrl"));
            }
            answer.put("extra", extra);
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }

    private static JSONObject card(String id, String component, JSONArray items) throws JSONException {
        return new JSONObject().put("name", "oneColumn").put("id", id)
                .put("componentInfo", new JSONArray().put(new JSONObject().put("name", component).put("version", "1").put("type", "DinamicX")))
                .put("items", items);
    }
}
