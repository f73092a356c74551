// Stand-in for the app's server: the signed-in user's decoration info. mydecoration.query answers
// it ({"data": info}), starting from server/decorations.json (an empty one for users it does not
// hold); mydecoration.store takes decorationInfo (the store form: house, template, budget) and
// keeps its set fields for the rest of the run.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DecorationHandler implements ApiHandler {
    private final boolean store;

    public DecorationHandler(boolean store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        Map<String, JSONObject> infos = Server.state("decorations", HashMap.class);
        try {
            synchronized (infos) {
                JSONObject info = infos.get(user);
                if (info == null) {
                    JSONObject file = Server.readData("decorations");
                    JSONObject kept = file == null ? null : file.optJSONObject(user);
                    info = kept != null ? kept : file != null ? file.getJSONObject("empty") : new JSONObject();
                    info = new JSONObject(info.toString());
                    infos.put(user, info);
                }
                if (!store) {
                    return new JSONObject().put("data", info);
                }
                JSONObject vo = call.jsonParam("decorationInfo");
                if (vo == null) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "decorationInfo为空");
                }
                copy(vo, info, "decorationDemand");
                JSONObject house = info.optJSONObject("houseInfo");
                if (house == null) {
                    house = new JSONObject();
                    info.put("houseInfo", house);
                }
                copy(vo, section(house, "geographic"), "gbCityCode", "cityName", "communityCode", "communityName");
                copy(vo, section(house, "houseLayout"), "maxHouseArea", "minHouseArea", "livingRoomCount", "bedRoomCount",
                        "bathRoomCount", "area", "grossArea", "houseLayoutId", "houseImage");
                copy(vo, section(house, "decoration"), "minBudget", "maxBudget");
                return new JSONObject().put("success", true);
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static JSONObject section(JSONObject house, String name) throws JSONException {
        JSONObject section = house.optJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            house.put(name, section);
        }
        return section;
    }

    private static void copy(JSONObject from, JSONObject to, String... names) throws JSONException {
        for (String name : names) {
            if (from.has(name) && !from.isNull(name)) {
                to.put(name, from.get(name));
            }
        }
    }
}
