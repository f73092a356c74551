// Stand-in for the app's server: likes (mtop.taobao.social.likev2.add / .remove, params targetId and targetTypeName),
// kept per signed-in user for the rest of the run. Answers {"targetId", "targetTypeName", "liked", "likeCount"}, the
// count being the likes the target has this run.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LikeHandler implements ApiHandler {
    private final boolean add;

    public LikeHandler(boolean add) {
        this.add = add;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String targetId = call.param("targetId");
        String type = call.param("targetTypeName");
        if (targetId == null || targetId.isEmpty() || type == null || type.isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "targetId或targetTypeName为空");
        }
        int count = mark("likes", type + ":" + targetId, user, add);
        try {
            return new JSONObject().put("targetId", targetId).put("targetTypeName", type)
                    .put("liked", add).put("likeCount", count);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    /** Adds the user to (or takes them from) the target's set in the run's state under key; the set's new size. */
    @SuppressWarnings("unchecked")
    static int mark(String key, String target, String user, boolean on) {
        Map<String, Set<String>> sets = Server.state(key, HashMap.class);
        synchronized (sets) {
            Set<String> users = sets.get(target);
            if (users == null) {
                users = new HashSet<>();
                sets.put(target, users);
            }
            if (on) {
                users.add(user);
            } else {
                users.remove(user);
            }
            return users.size();
        }
    }
}
