// Stand-in for the app's server: follows (TAC 2019021902, followAction follow | disFollow, param targeUserId), kept per
// signed-in user for the rest of the run. Answers {"result": true, "followStatus": "1" | "0", "fansCount"}.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String target = call.param("targeUserId");
        String action = call.param("followAction");
        if (target == null || target.isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "targeUserId为空");
        }
        if (!"follow".equals(action) && !"disFollow".equals(action)) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "followAction无效");
        }
        if (target.equals(user)) {
            throw new ApiError("FAIL_BIZ_FOLLOW_SELF", "不能关注自己");
        }
        boolean following = "follow".equals(action);
        int count = LikeHandler.mark("follows", target, user, following);
        try {
            return new JSONObject().put("result", true).put("followStatus", following ? "1" : "0").put("fansCount", count);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
