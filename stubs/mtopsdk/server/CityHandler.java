// Stand-in for the app's server: the user's city (TAC serviceCode lbsUserCityPosition) from
// server/cities.json: the city with the given cityCode, else the one nearest to lng/lat, else the
// file's default.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("cities");
        JSONArray cities = file == null ? null : file.optJSONArray("cities");
        if (cities == null || cities.length() == 0) {
            throw new ApiError("FAIL_BIZ_NO_CITY", "城市数据为空");
        }
        JSONObject found = null;
        String cityCode = call.param("cityCode");
        for (int i = 0; i < cities.length() && found == null; i++) {
            if (cities.optJSONObject(i).optString("code").equals(cityCode)) {
                found = cities.optJSONObject(i);
            }
        }
        Double lng = number(call.param("lng"));
        Double lat = number(call.param("lat"));
        if (found == null && lng != null && lat != null && (lng != 0 || lat != 0)) {
            double best = Double.MAX_VALUE;
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.optJSONObject(i);
                double dx = city.optDouble("lng") - lng;
                double dy = city.optDouble("lat") - lat;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    found = city;
                }
            }
        }
        if (found == null) {
            for (int i = 0; i < cities.length() && found == null; i++) {
                if (cities.optJSONObject(i).optString("code").equals(file.optString("defaultCode"))) {
                    found = cities.optJSONObject(i);
                }
            }
        }
        if (found == null) {
            found = cities.optJSONObject(0);
        }
        try {
            JSONObject cityVo = new JSONObject();
            cityVo.put("code", found.optString("code"));
            cityVo.put("name", found.optString("name"));
            cityVo.put("hot", found.optBoolean("hot"));
            return new JSONObject().put("data", new JSONObject().put("cityVo", cityVo));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
