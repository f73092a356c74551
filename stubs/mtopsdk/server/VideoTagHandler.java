// Stand-in for the app's server: the video tag groups of the publish pages (mtop.media.video.tag.get 2.0), from
// server/video_tags.json. The groups are those of the request's bizType and scenario ("bizType/scenario", else
// "bizType"); each group has its category and tags. A tag JSON (tagJson) naming item templates keeps only the groups
// whose categoryId it lists. An unknown biz type is a business error.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class VideoTagHandler implements ApiHandler {
    public static final String API = "mtop.media.video.tag.get";

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String bizType = call.param("bizType");
        if (bizType == null || bizType.isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "bizType");
        }
        JSONObject file = Server.readData("video_tags");
        String scenario = call.param("scenario");
        JSONArray groups = null;
        if (file != null && scenario != null && !scenario.isEmpty()) {
            groups = file.optJSONArray(bizType + "/" + scenario);
        }
        if (groups == null && file != null) {
            groups = file.optJSONArray(bizType);
        }
        if (groups == null) {
            throw new ApiError("FAIL_BIZ_TAG_NOT_FOUND", "没有该业务的标签");
        }
        try {
            JSONObject tagJson = call.jsonParam("tagJson");
            String templates = tagJson == null ? null : tagJson.optString("itemTemplateIds", null);
            if (templates != null && !templates.isEmpty()) {
                List<String> ids = Arrays.asList(templates.split(","));
                JSONArray kept = new JSONArray();
                for (int i = 0; i < groups.length(); i++) {
                    if (ids.contains(groups.getJSONObject(i).optString("categoryId"))) {
                        kept.put(groups.getJSONObject(i));
                    }
                }
                groups = kept;
            }
            return new JSONObject().put("groups", groups);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
