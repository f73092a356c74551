// Stand-in for the app's server: the video publishes of the publish form and the export page. mtop.media.item.video.save
// files an uploaded video (bizType, fileId, the relationship JSON: title, content, tags, itemIds, excludeWeitao) under
// the signed-in user; mtop.taobao.content.publish.wireless.video.submit files one for the content platform (title,
// subTitle, mediaCloudFileId); each answers the new video's id. mtop.media.video.extend answers the user's Weitao
// quota (today's Weitao publishes against the daily limit of server/video_publish.json) and the video tag switch.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoPublishHandler implements ApiHandler {
    public static final String SAVE = "mtop.media.item.video.save";
    public static final String SUBMIT = "mtop.taobao.content.publish.wireless.video.submit";
    public static final String EXTEND = "mtop.media.video.extend";

    /** The videos published in this run, oldest first. */
    public static class Videos {
        public final List<JSONObject> list = new ArrayList<>();
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        Videos videos = Server.state("video_publish", Videos.class);
        try {
            if (EXTEND.equals(call.api)) {
                return quota(user, videos, call);
            }
            JSONObject video = new JSONObject().put("userId", user).put("day", today());
            if (SAVE.equals(call.api)) {
                String fileId = call.param("fileId");
                JSONObject relationship = call.jsonParam("relationship");
                if (fileId == null || fileId.isEmpty() || relationship == null) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "fileId");
                }
                video.put("bizType", call.param("bizType")).put("fileId", fileId)
                        .put("title", relationship.optString("title"))
                        .put("content", relationship.optString("content"))
                        .put("tags", relationship.optJSONArray("tags"))
                        .put("itemIds", relationship.optString("itemIds"))
                        .put("weitao", !relationship.optBoolean("excludeWeitao"));
            } else {
                String fileId = call.param("mediaCloudFileId");
                if (fileId == null || fileId.isEmpty()) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "mediaCloudFileId");
                }
                video.put("fileId", fileId).put("title", call.param("title"))
                        .put("content", call.param("subTitle")).put("weitao", false);
            }
            synchronized (videos) {
                video.put("videoId", String.valueOf(900000 + videos.list.size() + 1));
                videos.list.add(video);
            }
            return new JSONObject().put("videoId", video.getString("videoId"));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static JSONObject quota(String user, Videos videos, ApiCall call) throws JSONException {
        JSONObject config = Server.readData("video_publish");
        int limit = config == null ? 0 : config.optInt("weitaoDailyLimit");
        int used = 0;
        synchronized (videos) {
            for (JSONObject video : videos.list) {
                if (user.equals(video.optString("userId")) && today().equals(video.optString("day"))
                        && video.optBoolean("weitao")) {
                    used++;
                }
            }
        }
        JSONObject answer = new JSONObject();
        if ("true".equals(call.param("needWeitaoRemain"))) {
            answer.put("weitaoEnabled", limit > 0).put("weitaoRemain", Math.max(0, limit - used));
        }
        if ("true".equals(call.param("needVideoTag"))) {
            answer.put("videoTagEnabled", config != null && config.optBoolean("videoTag"));
        }
        return answer;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
