// Stand-in for the app's server: the music library of the video pages, from server/music.json. A list
// (mtop.gohigh.media.listMusic) is a category's songs (type; 0 is all) or those whose name or author holds the
// keyword ({"KEYWORD": ...}), paged by pageNo and pageSize; the song by id (mtop.alibaba.tspeditor.videomaterial
// .music.getByIdAndType) carries its play urls; likes (mtop.gohigh.media.likeMedia / .removelikeMedia, id) are kept
// per signed-in user for the run and make the favourites list (mtop.gohigh.media.queryMediaList) and hasLike; a play
// report (mtop.alibaba.tspeditor.material.music.report) of a known song answers with its count of events.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicHandler implements ApiHandler {
    public static final String LIST = "mtop.gohigh.media.listMusic";
    public static final String BY_ID = "mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType";
    public static final String LIKE = "mtop.gohigh.media.likeMedia";
    public static final String UNLIKE = "mtop.gohigh.media.removelikeMedia";
    public static final String LIKED = "mtop.gohigh.media.queryMediaList";
    public static final String REPORT = "mtop.alibaba.tspeditor.material.music.report";

    @Override
    public Object answer(ApiCall call) throws ApiError {
        try {
            switch (call.api) {
                case BY_ID:
                    return song(call.param("id"), call.userId);
                case REPORT:
                    song(call.param("id"), null);
                    JSONObject events = call.jsonParam("events");
                    if (events == null) {
                        throw new ApiError("FAIL_BIZ_PARAM_ERROR", "events");
                    }
                    return new JSONObject().put("events", events.length());
                case LIKE:
                case UNLIKE:
                    song(call.param("id"), null);
                    Set<String> liked = liked(call.requireUser());
                    synchronized (liked) {
                        if (LIKE.equals(call.api)) {
                            liked.add(call.param("id"));
                        } else {
                            liked.remove(call.param("id"));
                        }
                    }
                    return new JSONObject().put("result", true);
                case LIKED: {
                    List<JSONObject> songs = new ArrayList<>();
                    Set<String> ids = liked(call.requireUser());
                    synchronized (ids) {
                        for (String id : ids) {
                            songs.add(song(id, call.userId));
                        }
                    }
                    return page(songs, call);
                }
                default: {
                    long type = number(call.param("type"), 0);
                    JSONObject keyword = call.jsonParam("keyword");
                    String key = keyword == null ? "" : keyword.optString("KEYWORD");
                    List<JSONObject> songs = new ArrayList<>();
                    JSONArray all = all();
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject song = all.getJSONObject(i);
                        boolean inType = type == 0 || song.optJSONArray("types").toString().matches(".*\\b" + type + "\\b.*");
                        boolean found = key.isEmpty() || song.optString("name").contains(key) || song.optString("author").contains(key);
                        if (inType && found) {
                            songs.add(withLike(song, call.userId));
                        }
                    }
                    return page(songs, call);
                }
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static JSONArray all() {
        JSONObject file = Server.readData("music");
        return file == null ? new JSONArray() : file.optJSONArray("songs");
    }

    private static JSONObject song(String id, String user) throws ApiError, JSONException {
        JSONArray all = all();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("musicId").equals(id)) {
                return withLike(all.getJSONObject(i), user);
            }
        }
        throw new ApiError("FAIL_BIZ_MUSIC_NOT_FOUND", "音乐不存在");
    }

    private static JSONObject withLike(JSONObject song, String user) throws JSONException {
        JSONObject copy = new JSONObject(song.toString());
        copy.remove("types");
        boolean like = false;
        if (user != null && !user.isEmpty()) {
            Set<String> liked = liked(user);
            synchronized (liked) {
                like = liked.contains(song.optString("musicId"));
            }
        }
        return copy.put("hasLike", like);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> liked(String user) {
        Map<String, Set<String>> byUser = Server.state("music_likes", HashMap.class);
        synchronized (byUser) {
            Set<String> ids = byUser.get(user);
            if (ids == null) {
                ids = new LinkedHashSet<>();
                byUser.put(user, ids);
            }
            return ids;
        }
    }

    private static JSONObject page(List<JSONObject> songs, ApiCall call) throws JSONException {
        int pageNo = (int) Math.max(1, number(call.param("pageNo"), 1));
        int pageSize = (int) Math.max(1, number(call.param("pageSize"), 20));
        JSONArray module = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < songs.size() && i < pageNo * pageSize; i++) {
            module.put(songs.get(i));
        }
        int totalPage = Math.max(1, (songs.size() + pageSize - 1) / pageSize);
        return new JSONObject().put("module", module)
                .put("pageInfo", new JSONObject().put("currentPage", pageNo).put("totalPage", totalPage));
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
