// Stand-in for the app's server: the greeting's pilot cities and cold-start channel info, from server/greet.json (and the
// names in server/cities.json); the channel is the first whose source text the request's uri holds.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreetHandler implements ApiHandler {

    private final boolean pilotCities;

    public GreetHandler(boolean pilotCities) {
        this.pilotCities = pilotCities;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("greet");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_NO_DATA", "数据为空");
        }
        try {
            return new JSONObject().put("data", pilotCities ? cities(file) : channel(file, call.param("uri")));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static JSONArray cities(JSONObject file) throws JSONException {
        JSONObject citiesFile = Server.readData("cities");
        JSONArray all = citiesFile == null ? new JSONArray() : citiesFile.optJSONArray("cities");
        JSONArray codes = file.optJSONArray("pilotCities");
        JSONArray result = new JSONArray();
        for (int i = 0; codes != null && i < codes.length(); i++) {
            for (int j = 0; j < all.length(); j++) {
                JSONObject city = all.optJSONObject(j);
                if (city.optString("code").equals(codes.optString(i))) {
                    result.put(new JSONObject().put("gbCityCode", city.optString("code"))
                            .put("tbCityCode", city.optString("code")).put("name", city.optString("name")));
                }
            }
        }
        return result;
    }

    private static JSONObject channel(JSONObject file, String uri) throws JSONException {
        JSONArray channels = file.optJSONArray("channels");
        JSONObject found = file.optJSONObject("defaultChannel");
        for (int i = 0; uri != null && channels != null && i < channels.length(); i++) {
            if (uri.contains(channels.optJSONObject(i).optString("source"))) {
                found = channels.optJSONObject(i);
                break;
            }
        }
        return new JSONObject().put("marked", found.optBoolean("marked")).put("imSwitch", found.optBoolean("imSwitch"));
    }
}
