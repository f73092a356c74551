// Stand-in for the app's server: the adviser's phone line, from server/adviser_call.json. call.preCheck answers data.display:
// whether the signed-in user may call the adviser (the accounts the file lists).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviserCallHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        JSONObject file = Server.readData("adviser_call");
        JSONArray phoneUsers = file == null ? null : file.optJSONArray("phoneUsers");
        boolean display = false;
        for (int i = 0; phoneUsers != null && i < phoneUsers.length(); i++) {
            display |= user.equals(phoneUsers.optString(i));
        }
        try {
            return new JSONObject().put("data", new JSONObject().put("display", display));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
