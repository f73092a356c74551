// Stand-in for the app's server: the Liquid UE strategy fetch (TAC 2021022000, liquidName liquid_ue).
// It answers the strategies kept in server/lue.json for the request's eventName as the page plugin
// LUEPlugin ({"strategy": [...]}); an event with none gets an empty list.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LueStrategyHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("lue");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_NO_STRATEGY", "策略数据为空");
        }
        try {
            String eventName = call.param("eventName");
            JSONArray strategies = file.getJSONObject("byEvent").optJSONArray(eventName == null ? "" : eventName);
            JSONObject plugin = new JSONObject().put("name", "LUEPlugin")
                    .put("data", new JSONObject().put("strategy", strategies == null ? new JSONArray() : strategies));
            return new JSONObject().put("data", new JSONArray()).put("plugin", new JSONArray().put(plugin));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_STRATEGY_DATA", e.getMessage());
        }
    }
}
