// Stand-in for the app's server: the video cloud's query (mtop.taobao.cloudvideo.video.query), from server/cloudvideo.json.
// It answers a video id's play resources (stream link, size, definition); an unknown id is an error.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudVideoHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String videoId = call.param("videoId");
        JSONObject file = Server.readData("cloudvideo");
        if (file == null || videoId == null || !file.optJSONObject("videos").has(videoId)) {
            throw new ApiError("VIDEO_NOT_FOUND", "视频不存在: " + videoId);
        }
        try {
            return new JSONObject().put("videoId", videoId).put("resources", file.getJSONObject("videos").getJSONArray(videoId));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
