// Stand-in for the app's server: one call as a handler sees it (API, parameters, signed-in user).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ApiCall {
    public final String api;
    public final String version;
    public final Map<String, String> params;
    /**
     * The session's user id; null when nobody is signed in.
     */
    public final String userId;
    public final Map<String, String> headers;

    public ApiCall(String api, String version, Map<String, String> params, String userId, Map<String, String> headers) {
        this.api = api;
        this.version = version;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.userId = userId;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    /**
     * The same call with other parameters (a TAC service's own parameters).
     */
    public ApiCall withParams(Map<String, String> other) {
        return new ApiCall(api, version, other, userId, headers);
    }

    public String param(String name) {
        return params.get(name);
    }

    /**
     * A parameter holding JSON object text; null when absent or not an object.
     */
    public JSONObject jsonParam(String name) {
        String value = params.get(name);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray jsonArrayParam(String name) {
        String value = params.get(name);
        if (value == null) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The signed-in user; a business error when nobody is.
     */
    public String requireUser() throws ApiError {
        if (userId == null || userId.length() == 0) {
            throw new ApiError("FAIL_BIZ_NOT_LOGIN", "用户未登录");
        }
        return userId;
    }
}
