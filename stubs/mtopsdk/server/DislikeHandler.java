// Stand-in for the app's server: "not interested" feedback. feed.disincline (postId, type) and
// user.portrait.negativeFeedback (targetId, type, extra) record the target among the signed-in
// user's dislikes for the rest of the run, by the feedback's type.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DislikeHandler implements ApiHandler {
    private final String idParam;

    /** idParam: the parameter that names the disliked target. */
    public DislikeHandler(String idParam) {
        this.idParam = idParam;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String targetId = call.param(idParam);
        if (targetId == null || targetId.length() == 0 || "null".equals(targetId)) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", idParam + "为空");
        }
        Map<String, Set<String>> dislikes = Server.state("dislikes", HashMap.class);
        synchronized (dislikes) {
            Set<String> mine = dislikes.get(user);
            if (mine == null) {
                mine = new HashSet<>();
                dislikes.put(user, mine);
            }
            mine.add(targetId);
        }
        try {
            return new JSONObject().put("result", true).put(idParam, targetId).put("type", call.param("type"));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
