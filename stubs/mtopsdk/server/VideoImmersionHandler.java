// Stand-in for the app's server: the full-screen video feed (TAC msCode 2020091100, liquidName
// video_immersion), from server/video_immersion.json. The feed starts with the requested contentId
// and goes on with the other videos; a page holds PAGE_SIZE videos from the cursor the last page gave.
// A video the signed-in user has favourited (favorite.add, type "content") comes collected.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoImmersionHandler implements ApiHandler {
    static final int PAGE_SIZE = 3;

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("video_immersion");
        if (file == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: video_immersion");
        }
        try {
            JSONArray videos = file.getJSONArray("videos");
            String contentId = call.param("contentId");
            JSONArray feed = new JSONArray();
            for (int i = 0; i < videos.length(); i++) {
                if (videos.getJSONObject(i).optString("contentId").equals(contentId)) {
                    feed.put(videos.get(i));
                }
            }
            for (int i = 0; i < videos.length(); i++) {
                if (!videos.getJSONObject(i).optString("contentId").equals(contentId)) {
                    feed.put(videos.get(i));
                }
            }
            int start = 0;
            try {
                start = Math.max(0, Integer.parseInt(call.param("cursor")));
            } catch (NumberFormatException ignored) {
            }
            JSONArray items = new JSONArray();
            for (int i = start; i < Math.min(feed.length(), start + PAGE_SIZE); i++) {
                JSONObject video = feed.getJSONObject(i);
                if (!video.optBoolean("collect") && FavoriteHandler.isFavorite(call.userId, "content", video.optString("contentId"))) {
                    video.put("collect", true).put("collectNum", video.optInt("collectNum") + 1);
                }
                items.put(video);
            }
            int next = start + PAGE_SIZE;
            JSONObject answer = new JSONObject();
            answer.put("data", new JSONArray().put(new JSONObject().put("name", "oneColumn").put("id", "video_immersion_" + start).put("items", items)));
            answer.put("page", new JSONObject().put("cursor", String.valueOf(next)).put("hasNextPage", next < feed.length()));
            answer.put("extra", new JSONObject().put("liquidConfig", new JSONObject().put("preloadCount", 2)));
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
