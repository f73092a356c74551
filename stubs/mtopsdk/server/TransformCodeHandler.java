// Stand-in for the app's server: mtop.com.taobao.wireless.amp2.transformcode 1.0, the conversation behind each ccode the
// signed-in user has (param cCodes, a JSON array; accessKey/accessSecret are the channel's). Answers
// {"<ccode>": {"bizType": "...", "targetId": "..."}} for each ccode found; a ccode the user has no conversation under is left out.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransformCodeHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        JSONArray codes = call.jsonArrayParam("cCodes");
        if (codes == null) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "cCodes为空");
        }
        JSONObject data = Server.readData("messages");
        JSONArray conversations = data == null ? new JSONArray() : data.optJSONArray("conversations");
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < codes.length(); i++) {
                String code = codes.optString(i);
                for (int j = 0; conversations != null && j < conversations.length(); j++) {
                    JSONObject conversation = conversations.optJSONObject(j);
                    if (code.equals(user + "_" + conversation.optString("targetId"))) {
                        answer.put(code, new JSONObject().put("bizType", conversation.optString("bizType"))
                                .put("targetId", conversation.optString("targetId")));
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", e.getMessage());
        }
        return answer;
    }
}
