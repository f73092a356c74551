// Stand-in for the app's server: the signed-in user's block list (TAC 2019092501, serviceCode
// queryBlackStatus | putBlack | cancelBlack, param userId), kept for the rest of the run.
// Answers {"data": blocked or done, "prompt": text to show}.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BlackUserHandler implements ApiHandler {

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String target = call.param("userId");
        if (target == null || target.isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "userId为空");
        }
        if (target.equals(user)) {
            throw new ApiError("FAIL_BIZ_BLACK_SELF", "不能屏蔽自己");
        }
        Map<String, Set<String>> blacks = Server.state("blackUsers", HashMap.class);
        String op = call.param("serviceCode");
        boolean data;
        String prompt = "";
        synchronized (blacks) {
            Set<String> mine = blacks.get(user);
            if (mine == null) {
                mine = new HashSet<>();
                blacks.put(user, mine);
            }
            if ("putBlack".equals(op)) {
                data = mine.add(target);
                prompt = data ? "已屏蔽该用户" : "已在屏蔽列表中";
            } else if ("cancelBlack".equals(op)) {
                data = mine.remove(target);
                prompt = data ? "已取消屏蔽" : "该用户未被屏蔽";
            } else {
                data = mine.contains(target);
            }
        }
        try {
            return new JSONObject().put("data", data).put("prompt", prompt);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
