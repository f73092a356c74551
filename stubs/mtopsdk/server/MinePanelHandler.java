// Stand-in for the app's server: the mine panel's rows (TAC 2019092501, serviceCode general_my_conf)
// from server/mine_panel.json; the favourites row (type collect) counts the signed-in user's
// favourites as they stand in this run. Answers {"data": rows}.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MinePanelHandler implements ApiHandler {

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        JSONObject panel = Server.readData("mine_panel");
        if (panel == null) {
            throw new ApiError("FAIL_BIZ_CONFIG_NOT_FOUND", "配置不存在: mine_panel");
        }
        Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
        int count;
        synchronized (favorites) {
            Set<String> mine = favorites.get(user);
            count = mine == null ? 0 : mine.size();
        }
        try {
            JSONArray rows = panel.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if ("collect".equals(row.optString("type"))) {
                    row.put("count", String.valueOf(count));
                }
            }
            return new JSONObject().put("data", rows);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_CONFIG_ERROR", e.getMessage());
        }
    }
}
