// Stand-in for the app's server: the signed-in user's profile (TAC serviceCode tpUserInfo), from
// server/users.json; a user the file does not hold is answered as a new user named after the id.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String userId = call.requireUser();
        try {
            JSONObject users = Server.readData("users");
            JSONObject user = users == null ? null : users.optJSONObject(userId);
            if (user == null) {
                user = new JSONObject();
                user.put("nick", "user" + userId);
                user.put("displayNick", "user" + userId);
                user.put("avatar", users == null ? "" : users.optString("defaultAvatar"));
                user.put("newUser", true);
            }
            user.put("userId", userId);
            Object avatar = Server.state("avatars", java.util.HashMap.class).get(userId);
            if (avatar != null) {
                user.put("avatar", avatar);
            }
            return new JSONObject().put("data", user);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
