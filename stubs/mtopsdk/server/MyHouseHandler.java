// Stand-in for the app's server: the user's house (myhome.diy, {"myHouse": house} for the signed-in
// user, {} when none is set), the sample rooms of a scene (myhome.template, by houseId's layout and
// scene, {"programList": [...]}) and a community's cases (program.get, by cityCode and
// communityCode, at most "size", {"caseList": [...]}), from server/myhouse.json.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MyHouseHandler implements ApiHandler {
    public static final int HOUSE = 0;
    public static final int TEMPLATE = 1;
    public static final int CASES = 2;

    private final int kind;

    public MyHouseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("myhouse");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", "no data");
        }
        try {
            if (kind == HOUSE) {
                JSONObject house = call.userId == null ? null : file.getJSONObject("houses").optJSONObject(call.userId);
                return house == null ? new JSONObject() : new JSONObject().put("myHouse", house);
            }
            if (kind == TEMPLATE) {
                String layoutId = layoutOf(file.getJSONObject("houses"), call.param("houseId"));
                if (layoutId == null) {
                    layoutId = call.param("houseLayoutId");
                }
                JSONArray all = file.getJSONArray("templates");
                JSONArray programs = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject t = all.getJSONObject(i);
                    if (t.optString("houseLayoutId").equals(layoutId) && t.optString("scene").equals(call.param("scene"))) {
                        programs.put(new JSONObject(t.toString()).put("houseId", call.param("houseId"))
                                .put("roomIndex", call.param("roomIndex")).put("myLayout", false));
                    }
                }
                return new JSONObject().put("programList", programs);
            }
            int size = 6;
            try {
                size = Integer.parseInt(call.param("size"));
            } catch (NumberFormatException ignored) {
            }
            JSONArray all = file.getJSONArray("cases");
            JSONArray cases = new JSONArray();
            for (int i = 0; i < all.length() && cases.length() < size; i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optString("cityCode").equals(call.param("cityCode")) && c.optString("communityCode").equals(call.param("communityCode"))) {
                    cases.put(c);
                }
            }
            return new JSONObject().put("caseList", cases);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    private static String layoutOf(JSONObject houses, String houseId) throws JSONException {
        for (Iterator<String> it = houses.keys(); it.hasNext(); ) {
            JSONObject house = houses.getJSONObject(it.next());
            if (house.optString("id").equals(houseId)) {
                return house.getJSONObject("house").optString("houseLayoutId");
            }
        }
        return null;
    }
}
