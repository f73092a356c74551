// Stand-in for the app's server: a post's comments. The comment list (TAC service union_comment_list: postId, and
// score, the id of the last comment shown) answers a page of rows for the list renderer, newest first; publish
// (submit: input.text, basic.targetId/parentId, at.ats, image.images) adds a comment, or a reply under its parent;
// delete (commentId) removes one the signed-in user wrote or is the parent's author of. Changes last for the run.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CommentHandler implements ApiHandler {
    public static final int LIST = 0;
    public static final int PUBLISH = 1;
    public static final int DELETE = 2;

    private static final int PAGE_SIZE = 10;
    private static final String REPORT_URL = "https://h5.m.taobao.com/app/baqcenter/index.html?source=911#ihomeReport/forum/comment/";
    private static final AtomicLong ids = new AtomicLong(70000);

    private final int mode;

    public CommentHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        try {
            if (mode == LIST) {
                JSONObject params = call.jsonParam("params");
                return page(params == null ? new JSONObject() : params);
            }
            String user = call.requireUser();
            return mode == PUBLISH ? publish(user, call.jsonParam("submit")) : delete(user, call.param("commentId"));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", e.getMessage());
        }
    }

    /** The post's comments as kept for the run, seeded from server/comments.json on first use. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> comments(String postId) throws JSONException {
        Map<String, List<JSONObject>> posts = Server.state("comments", HashMap.class);
        List<JSONObject> list = posts.get(postId);
        if (list == null) {
            list = new ArrayList<>();
            JSONObject data = Server.readData("comments");
            JSONArray seed = data == null ? null : data.getJSONObject("posts").optJSONArray(postId);
            for (int i = 0; seed != null && i < seed.length(); i++) {
                list.add(seed.getJSONObject(i));
            }
            posts.put(postId, list);
        }
        return list;
    }

    private static Object page(JSONObject params) throws JSONException, ApiError {
        String postId = params.optString("postId");
        String targetType = params.optString("targetType", "post");
        if (postId.isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "postId为空");
        }
        List<JSONObject> list = comments(postId);
        JSONArray rows = new JSONArray();
        int total;
        int start;
        int end;
        String score = params.optString("score");
        synchronized (list) {
            // newest first, ids rising with time: the next page starts below the last id shown
            start = 0;
            while (!score.isEmpty() && start < list.size() && Long.parseLong(list.get(start).getString("commentId")) >= Long.parseLong(score)) {
                start++;
            }
            end = Math.min(list.size(), start + PAGE_SIZE);
            total = list.size();
            for (JSONObject comment : list) {
                total += comment.getJSONArray("replys").length();
            }
            for (int i = start; i < end; i++) {
                rows.put(row(list.get(i), postId, targetType));
            }
            score = end > start ? list.get(end - 1).getString("commentId") : score;
        }
        JSONObject page = new JSONObject()
                .put("hasNextPage", end < list.size())
                .put("score", score)
                .put("totalCount", String.valueOf(total));
        return new JSONObject().put("pageName", "union_comment_list").put("page", page).put("data", rows);
    }

    /** One list row: what the card shows, its tap (reply) and long press (delete or report) events, its actions. */
    private static JSONObject row(JSONObject comment, String postId, String targetType) throws JSONException {
        String id = comment.getString("commentId");
        String author = comment.getString("commenterId");
        JSONArray replys = new JSONArray();
        JSONArray source = comment.getJSONArray("replys");
        for (int i = 0; i < source.length(); i++) {
            JSONObject reply = new JSONObject(source.getJSONObject(i).toString());
            reply.put("onLongTap", new JSONArray().put("commentMore").put("1").put(reply.getString("commentId"))
                    .put(reply.getString("commenterId")).put(author).put(REPORT_URL + reply.getString("commentId")).put("0"));
            replys.put(reply);
        }
        JSONObject commitParam = new JSONObject()
                .put("namespace", "iHome").put("targetId", postId).put("targetType", targetType)
                .put("parentId", id).put("parentCommenterId", author).put("targetAccountId", author)
                .put("placeholder", "回复 " + comment.getString("commenterNick") + ":")
                .put("countOperation", new JSONObject().put("editPosition", "bindData.replyCount"));
        JSONObject bindData = new JSONObject()
                .put("commentId", id).put("commentAuthorId", author)
                .put("avatar", new JSONObject().put("viewType", "TImageView").put("tImageUrl", comment.optString("commenterLogo"))
                        .put("dCornerRadius", "16").put("dWidth", "32").put("dHeight", "32")
                        .put("onTap", new JSONArray().put("open_url").put(new JSONObject().put("targetUrl", "ihome://m.ihome.com/userhome?userId=" + author))))
                .put("nick", comment.getString("commenterNick"))
                .put("content", comment.getString("content")).put("pics", comment.optJSONArray("pics") == null ? new JSONArray() : comment.getJSONArray("pics"))
                .put("likeCount", String.valueOf(comment.optInt("likeCount"))).put("isLiked", "false")
                .put("replyCount", source.length()).put("replys", replys)
                .put("onTap", new JSONArray().put("commitComment").put(commitParam))
                .put("onLongTap", new JSONArray().put("commentMore").put("0").put(id).put(author).put("")
                        .put(REPORT_URL + id).put(String.valueOf(source.length())));
        JSONObject actions = new JSONObject()
                .put("doLikeParam", new JSONObject().put("resourceId", id).put("targetType", "comment"))
                .put("commitParam", commitParam)
                .put("openPersonal", new JSONObject().put("targetUrl", "ihome://m.ihome.com/userhome?userId=" + author));
        return new JSONObject()
                .put("template", new JSONObject().put("name", "ihome_comment_item").put("version", "1").put("url", "").put("columnType", 1))
                .put("bindData", bindData)
                .put("actions", actions)
                .put("exposureParam", new JSONObject().put("arg1", "CommentExpose").put("args", new JSONObject().put("commentId", id).toString()));
    }

    private static Object publish(String user, JSONObject submit) throws JSONException, ApiError {
        JSONObject basic = submit == null ? null : submit.optJSONObject("basic");
        String text = submit == null ? "" : submit.optJSONObject("input") == null ? "" : submit.getJSONObject("input").optString("text");
        if (basic == null || basic.optString("targetId").isEmpty() || text.trim().isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "评论内容为空");
        }
        JSONObject profile = Server.readData("users");
        profile = profile == null ? null : profile.optJSONObject(user);
        JSONArray elements = new JSONArray();
        JSONArray ats = submit.optJSONObject("at") == null ? null : submit.getJSONObject("at").optJSONArray("ats");
        for (int i = 0; ats != null && i < ats.length(); i++) {
            JSONObject at = ats.getJSONObject(i);
            elements.put(new JSONObject().put("type", "AT").put("userName", at.optString("userName")).put("userId", at.optString("userId")));
        }
        JSONArray images = submit.optJSONObject("image") == null ? null : submit.getJSONObject("image").optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            elements.put(images.get(i));
        }
        JSONObject comment = new JSONObject()
                .put("commentId", String.valueOf(ids.incrementAndGet())).put("commenterId", user)
                .put("commenterNick", profile == null ? "user" + user : profile.optString("displayNick"))
                .put("commenterLogo", profile == null ? "" : profile.optString("avatar"))
                .put("content", text).put("elements", elements).put("likeCount", 0)
                .put("targetId", basic.getString("targetId")).put("targetAccountId", basic.optString("targetAccountId"))
                .put("replys", new JSONArray());
        List<JSONObject> list = comments(basic.getString("targetId"));
        String parentId = basic.optString("parentId");
        synchronized (list) {
            if (parentId.isEmpty()) {
                list.add(0, comment);
            } else {
                JSONObject parent = find(list, parentId);
                if (parent == null) {
                    throw new ApiError("FAIL_BIZ_COMMENT_NOT_EXIST", "评论不存在");
                }
                comment.remove("replys");
                comment.put("parentId", parentId).put("parentCommenterId", parent.getString("commenterId"))
                        .put("parentCommenterNick", parent.getString("commenterNick"));
                JSONArray replys = parent.getJSONArray("replys");
                JSONArray updated = new JSONArray().put(comment);
                for (int i = 0; i < replys.length(); i++) {
                    updated.put(replys.get(i));
                }
                parent.put("replys", updated);
            }
        }
        return new JSONObject().put("model", comment);
    }

    private static JSONObject find(List<JSONObject> list, String commentId) throws JSONException {
        for (JSONObject comment : list) {
            if (commentId.equals(comment.getString("commentId"))) {
                return comment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object delete(String user, String commentId) throws JSONException, ApiError {
        Map<String, List<JSONObject>> posts = Server.state("comments", HashMap.class);
        for (List<JSONObject> list : new ArrayList<>(posts.values())) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject comment = list.get(i);
                    if (String.valueOf(commentId).equals(comment.getString("commentId"))) {
                        allow(user, comment.getString("commenterId"), null);
                        list.remove(i);
                        return new JSONObject().put("result", true);
                    }
                    JSONArray replys = comment.getJSONArray("replys");
                    for (int j = 0; j < replys.length(); j++) {
                        if (String.valueOf(commentId).equals(replys.getJSONObject(j).getString("commentId"))) {
                            allow(user, replys.getJSONObject(j).getString("commenterId"), comment.getString("commenterId"));
                            replys.remove(j);
                            return new JSONObject().put("result", true);
                        }
                    }
                }
            }
        }
        throw new ApiError("FAIL_BIZ_COMMENT_NOT_EXIST", "评论不存在");
    }

    private static void allow(String user, String author, String parentAuthor) throws ApiError {
        if (!user.equals(author) && !user.equals(parentAuthor)) {
            throw new ApiError("FAIL_BIZ_NO_PERMISSION", "无权删除该评论");
        }
    }
}
