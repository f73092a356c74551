// Stand-in for the app's server: feed.delete (id, isProject) deletes one of the signed-in user's
// posts of the card feeds (server/liquid/home_feed_*.json); a deleted post stays out of every card
// page for the rest of the run (LiquidPageHandler).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class FeedDeleteHandler implements ApiHandler {
    private static final String[] FEEDS = {"home_feed_recommend", "home_feed_decoration"};

    /** The ids of the deleted posts. */
    @SuppressWarnings("unchecked")
    static Set<String> deleted() {
        return Server.state("deletedPosts", HashSet.class);
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String id = call.param("id");
        Set<String> deleted = deleted();
        String author = authorOf(id);
        if (author == null || deleted.contains(id)) {
            throw new ApiError("FAIL_BIZ_POST_NOT_EXIST", "内容不存在");
        }
        if (!author.equals(user)) {
            throw new ApiError("FAIL_BIZ_NO_PERMISSION", "只能删除自己的内容");
        }
        synchronized (deleted) {
            deleted.add(id);
        }
        try {
            return new JSONObject().put("result", true).put("id", id);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    /** The author of the feed post with this id; null when no feed holds it. */
    private static String authorOf(String id) {
        for (String feed : FEEDS) {
            JSONObject data = Server.readData("liquid/" + feed);
            JSONArray pages = data == null ? null : data.optJSONArray("pages");
            for (int p = 0; pages != null && p < pages.length(); p++) {
                JSONArray cards = pages.optJSONArray(p);
                for (int c = 0; cards != null && c < cards.length(); c++) {
                    JSONArray items = cards.optJSONObject(c).optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null && item.optString("postId").equals(id)) {
                            return item.optString("authorId");
                        }
                    }
                }
            }
        }
        return null;
    }
}
