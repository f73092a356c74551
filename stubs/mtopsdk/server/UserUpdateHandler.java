// Stand-in for the app's server: the signed-in user's profile update (mtop.taobao.aihome.user.update).
// PicUrl becomes the user's avatar for the rest of the run; the profile (UserInfoHandler) answers with it.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserUpdateHandler implements ApiHandler {

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String picUrl = call.param("PicUrl");
        if (picUrl == null || picUrl.isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "PicUrl为空");
        }
        Map<String, String> avatars = Server.state("avatars", HashMap.class);
        avatars.put(user, picUrl);
        try {
            return new JSONObject().put("data", "true");
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
