// Stand-in for the app's server: comments. TAC 2019110601 lists a post's comments (postId, or the
// comments named by topCommentIds), PAGE_SIZE a page from pageNum, each with its first reply and its
// reply count, the total in extra; TAC 2019092501 comment_reply_list_native pages the replies of the
// comment its parentId names; comment.del deletes the signed-in user's comment (or any on a post of
// theirs) for the rest of the run. Data: server/post_comments.json.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentHandler implements ApiHandler {
    public static final int LIST = 0;
    public static final int REPLIES = 1;
    public static final int DELETE = 2;
    private static final int PAGE_SIZE = 10;

    private final int kind;

    public PostCommentHandler(int kind) {
        this.kind = kind;
    }

    /** The posts with their comments as the run has changed them. */
    private static JSONObject posts() throws JSONException {
        JSONObject posts = Server.state("postComments", JSONObject.class);
        synchronized (posts) {
            if (posts.length() == 0) {
                JSONObject file = Server.readData("post_comments");
                JSONObject given = file == null ? new JSONObject() : file.getJSONObject("posts");
                for (java.util.Iterator<String> it = given.keys(); it.hasNext(); ) {
                    String id = it.next();
                    posts.put(id, given.get(id));
                }
            }
        }
        return posts;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        try {
            JSONObject posts = posts();
            synchronized (posts) {
                if (kind == DELETE) {
                    return delete(posts, call.requireUser(), call.param("commentId"));
                }
                if (kind == REPLIES) {
                    return replies(posts, call.param("parentId"), call.param("pageNum"));
                }
                return list(posts, call);
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static JSONObject list(JSONObject posts, ApiCall call) throws JSONException {
        String postId = call.param("postId");
        String top = call.param("topCommentIds");
        JSONArray chosen = new JSONArray();
        String author = "";
        for (java.util.Iterator<String> it = posts.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject post = posts.getJSONObject(id);
            JSONArray comments = post.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                boolean wanted = top != null ? top.contains("\"" + comment.getString("commentId") + "\"")
                        || top.equals(comment.getString("commentId")) : id.equals(postId);
                if (wanted) {
                    chosen.put(cell(comment, id, post.optString("targetAccountId"), call.param("targetType")));
                }
            }
            if (id.equals(postId)) {
                author = post.optString("targetAccountId");
            }
        }
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(call.param("pageNum")));
        } catch (NumberFormatException ignored) {
        }
        JSONArray items = new JSONArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(chosen.length(), pageNum * PAGE_SIZE); i++) {
            items.put(chosen.get(i));
        }
        JSONArray cards = new JSONArray();
        if (items.length() > 0) {
            cards.put(new JSONObject().put("name", "oneColumn").put("id", "comments_" + pageNum)
                    .put("componentInfo", new JSONArray().put(new JSONObject().put("name", "comment_cell").put("type", "Native").put("version", "1")))
                    .put("items", items));
        }
        return new JSONObject().put("data", cards)
                .put("page", new JSONObject().put("hasNextPage", pageNum * PAGE_SIZE < chosen.length()).put("pageNum", pageNum + 1))
                .put("extra", new JSONObject().put("totalCount", chosen.length()).put("targetAccountId", author));
    }

    private static JSONObject cell(JSONObject comment, String postId, String author, String targetType) throws JSONException {
        JSONObject cell = new JSONObject(comment.toString());
        JSONArray all = comment.getJSONArray("replys");
        cell.put("componentName", "comment_cell").put("id", comment.getString("commentId"))
                .put("targetId", postId).put("targetAccountId", author).put("targetType", targetType == null ? "" : targetType)
                .put("replyCount", String.valueOf(all.length()))
                // the @-mentions of a text, none here
                .put("userInfoList", "[]");
        cell.getJSONObject("interactDatas").put("replyCount", all.length());
        JSONArray first = new JSONArray();
        if (all.length() > 0) {
            first.put(new JSONObject(all.getJSONObject(0).toString()).put("userInfoList", "[]"));
        }
        cell.put("replys", first);
        return cell;
    }

    private static JSONObject replies(JSONObject posts, String commentId, String page) throws JSONException, ApiError {
        JSONObject comment = find(posts, commentId);
        if (comment == null) {
            throw new ApiError("COMMENT_NOT_FOUND", "评论不存在");
        }
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException ignored) {
        }
        JSONArray all = comment.getJSONArray("replys");
        JSONArray replies = new JSONArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(all.length(), pageNum * PAGE_SIZE); i++) {
            replies.put(new JSONObject(all.getJSONObject(i).toString()).put("userInfoList", "[]"));
        }
        return new JSONObject().put("resultObj", new JSONObject().put("data", replies)
                .put("page", new JSONObject().put("hasNextPage", pageNum * PAGE_SIZE < all.length()).put("pageNum", pageNum + 1)));
    }

    private static JSONObject delete(JSONObject posts, String user, String commentId) throws JSONException, ApiError {
        for (java.util.Iterator<String> it = posts.keys(); it.hasNext(); ) {
            JSONObject post = posts.getJSONObject(it.next());
            JSONArray comments = post.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                JSONArray replys = comment.getJSONArray("replys");
                boolean mayDelete = user.equals(post.optString("targetAccountId"));
                if (comment.getString("commentId").equals(commentId)) {
                    if (!mayDelete && !user.equals(comment.optString("commenterId"))) {
                        throw new ApiError("FAIL_BIZ_NO_PERMISSION", "无权删除");
                    }
                    comments.remove(i);
                    return new JSONObject().put("result", "true");
                }
                for (int j = 0; j < replys.length(); j++) {
                    if (replys.getJSONObject(j).getString("commentId").equals(commentId)) {
                        if (!mayDelete && !user.equals(replys.getJSONObject(j).optString("commenterId"))) {
                            throw new ApiError("FAIL_BIZ_NO_PERMISSION", "无权删除");
                        }
                        replys.remove(j);
                        return new JSONObject().put("result", "true");
                    }
                }
            }
        }
        throw new ApiError("COMMENT_NOT_FOUND", "评论不存在");
    }

    private static JSONObject find(JSONObject posts, String commentId) throws JSONException {
        for (java.util.Iterator<String> it = posts.keys(); it.hasNext(); ) {
            JSONArray comments = posts.getJSONObject(it.next()).getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).getString("commentId").equals(commentId)) {
                    return comments.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
