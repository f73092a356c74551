// Stand-in for the app's server: favourites. favorite.add and favorite.del (and the community kit's
// collect.addCollect and collect.removeCollect) take collectMap ({type: id}, or {type: "[ids]"}) and
// change the signed-in user's favourites for the rest of the run; result says whether they changed.
// isFavorite tells whether the user holds one.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FavoriteHandler implements ApiHandler {
    private final boolean add;

    public FavoriteHandler(boolean add) {
        this.add = add;
    }

    @SuppressWarnings("unchecked")
    static boolean isFavorite(String user, String type, String id) {
        if (user == null) {
            return false;
        }
        Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
        synchronized (favorites) {
            Set<String> mine = favorites.get(user);
            return mine != null && mine.contains(type + ":" + id);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        JSONObject collectMap = call.jsonParam("collectMap");
        if (collectMap == null || collectMap.length() == 0) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "collectMap为空");
        }
        Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
        boolean changed = false;
        synchronized (favorites) {
            Set<String> mine = favorites.get(user);
            if (mine == null) {
                mine = new HashSet<>();
                favorites.put(user, mine);
            }
            for (Iterator<String> it = collectMap.keys(); it.hasNext(); ) {
                String type = it.next();
                String value = collectMap.optString(type);
                // a batch (the favourites page's delete) names its ids of a type as a JSON array text
                JSONArray ids;
                try {
                    ids = value.startsWith("[") ? new JSONArray(value) : new JSONArray().put(value);
                } catch (JSONException e) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "collectMap格式错误");
                }
                for (int i = 0; i < ids.length(); i++) {
                    String id = type + ":" + ids.optString(i);
                    if (add) {
                        changed |= mine.add(id);
                    } else {
                        changed |= mine.remove(id);
                    }
                }
            }
        }
        try {
            // result: whether the favourites changed; toastMsg, only when they did not, tells why
            JSONObject answer = new JSONObject().put("success", true).put("collectMap", collectMap)
                    .put("result", String.valueOf(changed));
            return changed ? answer : answer.put("toastMsg", add ? "已经收藏过了" : "还没有收藏");
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
