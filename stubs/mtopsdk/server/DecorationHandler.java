// Stand-in for the app's server: the signed-in user's decoration info. mydecoration.store takes
// decorationInfo (the store form: budget, city, community, house layout, demand) and keeps its
// set fields for the rest of the run; mydecoration.query answers {"data": the info kept}, empty
// for a user who stored none.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DecorationHandler implements ApiHandler {
    /** Where each field of the store form stands in the decoration info. */
    private static final String[][] PLACES = {
            {"decorationDemand", ""},
            {"gbCityCode", "houseInfo.geographic"}, {"cityName", "houseInfo.geographic"},
            {"communityCode", "houseInfo.geographic"}, {"communityName", "houseInfo.geographic"},
            {"minBudget", "houseInfo.decoration"}, {"maxBudget", "houseInfo.decoration"},
            {"maxHouseArea", "houseInfo.houseLayout"}, {"minHouseArea", "houseInfo.houseLayout"},
            {"livingRoomCount", "houseInfo.houseLayout"}, {"bedRoomCount", "houseInfo.houseLayout"},
            {"bathRoomCount", "houseInfo.houseLayout"}, {"area", "houseInfo.houseLayout"},
            {"grossArea", "houseInfo.houseLayout"}, {"houseLayoutId", "houseInfo.houseLayout"},
            {"houseImage", "houseInfo.houseLayout"}};

    private final boolean store;

    public DecorationHandler(boolean store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        Map<String, String> kept = Server.state("decorationInfo", HashMap.class);
        try {
            synchronized (kept) {
                JSONObject info = new JSONObject(kept.containsKey(user) ? kept.get(user) : "{}");
                if (!store) {
                    return new JSONObject().put("data", info);
                }
                JSONObject form = call.jsonParam("decorationInfo");
                if (form == null) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "decorationInfo为空");
                }
                for (String[] place : PLACES) {
                    if (!form.has(place[0]) || form.isNull(place[0])) {
                        continue;
                    }
                    JSONObject target = info;
                    for (String step : place[1].isEmpty() ? new String[0] : place[1].split("\\.")) {
                        if (target.optJSONObject(step) == null) {
                            target.put(step, new JSONObject());
                        }
                        target = target.getJSONObject(step);
                    }
                    target.put(place[0], form.get(place[0]));
                }
                kept.put(user, info.toString());
                return new JSONObject().put("result", "true");
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
