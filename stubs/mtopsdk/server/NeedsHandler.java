// Stand-in for the app's server: the decoration needs from the beginner quiz. needs.add keeps the
// needsJson answers for the signed-in user, or for the device while nobody is signed in; needs.bind
// moves the device's answers to the signed-in user.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NeedsHandler implements ApiHandler {
    private static final String DEVICE = "";
    private final boolean bind;

    public NeedsHandler(boolean bind) {
        this.bind = bind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        Map<String, Map<String, String>> needs = Server.state("needs", HashMap.class);
        int count;
        synchronized (needs) {
            if (bind) {
                String user = call.requireUser();
                Map<String, String> device = needs.remove(DEVICE);
                count = device == null ? 0 : device.size();
                if (device != null) {
                    owner(needs, user).putAll(device);
                }
            } else {
                JSONObject answers = call.jsonParam("needsJson");
                if (answers == null || answers.length() == 0) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "needsJson为空");
                }
                Map<String, String> target = owner(needs, call.userId == null ? DEVICE : call.userId);
                for (Iterator<String> it = answers.keys(); it.hasNext(); ) {
                    String key = it.next();
                    target.put(key, answers.optString(key));
                }
                count = answers.length();
            }
        }
        try {
            return new JSONObject().put("result", true).put("count", count);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static Map<String, String> owner(Map<String, Map<String, String>> needs, String owner) {
        Map<String, String> map = needs.get(owner);
        if (map == null) {
            map = new HashMap<>();
            needs.put(owner, map);
        }
        return map;
    }
}
