// Stand-in for the app's server: the photo editor's tag panel. onion.tag.get gives the tag hints of
// the request's scenario (server/photo_tags.json: tips shown as the input's hint, tags offered as
// chips); an unknown scenario is a business error. plugin.tag.recommend gives the data file's tags
// (of every scenario) that hold the typed text. subtitle.validate checks the texts of a new tag:
// a text holding one of the data file's blocked words makes the answer invalid, with its tip.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class PhotoTagHandler implements ApiHandler {
    public static final String HINTS = "mtop.taobao.onion.tag.get";
    public static final String VALIDATE = "mtop.media.video.subtitle.validate";
    public static final String RECOMMEND = "mtop.taobao.wlpublish.plugin.tag.recommend";

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("photo_tags");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", "photo_tags");
        }
        try {
            if (RECOMMEND.equals(call.api)) {
                return recommend(call, file);
            }
            return VALIDATE.equals(call.api) ? validate(call, file) : hints(call, file);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static JSONObject hints(ApiCall call, JSONObject file) throws ApiError, JSONException {
        JSONObject scenario = file.getJSONObject("scenarios").optJSONObject(String.valueOf(call.param("scenario")));
        if (scenario == null) {
            throw new ApiError("FAIL_BIZ_SCENARIO_NOT_FOUND", "没有该场景的标签");
        }
        return new JSONObject()
                .put("anchorTipDOList", texts(scenario.getJSONArray("tips")))
                .put("anchorTextDOList", texts(scenario.getJSONArray("tags")));
    }

    private static JSONObject recommend(ApiCall call, JSONObject file) throws JSONException {
        String input = String.valueOf(call.param("inputText"));
        JSONObject scenarios = file.getJSONObject("scenarios");
        Set<String> found = new LinkedHashSet<>();
        for (Iterator<String> keys = scenarios.keys(); keys.hasNext(); ) {
            JSONArray tags = scenarios.getJSONObject(keys.next()).getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                if (tags.getString(i).contains(input)) {
                    found.add(tags.getString(i));
                }
            }
        }
        return new JSONObject().put("result", new JSONArray(found));
    }

    private static JSONArray texts(JSONArray values) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < values.length(); i++) {
            list.put(new JSONObject().put("text", values.getString(i)));
        }
        return list;
    }

    private static JSONObject validate(ApiCall call, JSONObject file) throws ApiError, JSONException {
        JSONArray texts = call.jsonArrayParam("texts");
        if (texts == null || texts.length() == 0) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "texts");
        }
        JSONArray blocked = file.getJSONArray("blocked");
        for (int i = 0; i < texts.length(); i++) {
            String text = texts.optString(i);
            for (int j = 0; j < blocked.length(); j++) {
                if (text.contains(blocked.getString(j))) {
                    return new JSONObject().put("valid", false).put("resultTip", file.getString("blockedTip"));
                }
            }
        }
        return new JSONObject().put("valid", true);
    }
}
