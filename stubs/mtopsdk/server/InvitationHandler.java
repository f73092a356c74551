// Stand-in for the app's server: checks an invitation code (TAC msCode 2018120301) against the
// codes in server/invitations.json, ignoring case.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String code = call.param("inviteCode");
        JSONObject file = Server.readData("invitations");
        JSONArray codes = file == null ? null : file.optJSONArray("codes");
        boolean valid = false;
        for (int i = 0; codes != null && code != null && i < codes.length() && !valid; i++) {
            valid = codes.optString(i).equalsIgnoreCase(code.trim());
        }
        try {
            JSONObject result = new JSONObject();
            result.put("isSuccess", valid ? "Y" : "N");
            result.put("resultCode", valid ? "SUCCESS" : (file == null ? "INVALID" : file.optString("invalidMessage", "INVALID")));
            return result;
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
