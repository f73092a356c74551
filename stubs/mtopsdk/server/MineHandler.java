// Stand-in for the app's server: the mine tab's page (liquidName tp_mine_list): a header card with
// the signed-in user's profile from server/users.json and favourite count, then the rows in
// server/liquid/tp_mine_list.json; signed out, the header asks the user to sign in.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MineHandler implements ApiHandler {

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject page = Server.readData("liquid/tp_mine_list");
        if (page == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: tp_mine_list");
        }
        try {
            JSONObject header = new JSONObject();
            header.put("componentName", "tp_mine_header");
            if (call.userId == null || call.userId.length() == 0) {
                header.put("nick", page.optString("visitorTitle"));
                header.put("url", "tphome://m.tphome.com/login_container");
            } else {
                JSONObject users = Server.readData("users");
                JSONObject user = users == null ? null : users.optJSONObject(call.userId);
                header.put("userId", call.userId);
                header.put("nick", user != null ? user.optString("displayNick") : "user" + call.userId);
                header.put("avatar", user != null ? user.optString("avatar") : users == null ? "" : users.optString("defaultAvatar"));
                Object avatar = Server.state("avatars", HashMap.class).get(call.userId);
                if (avatar != null) {
                    header.put("avatar", avatar);
                }
                Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
                Set<String> mine = favorites.get(call.userId);
                header.put("favoriteCount", page.optString("favoriteTitle") + " " + (mine == null ? 0 : mine.size()));
            }
            JSONObject headerCard = new JSONObject();
            headerCard.put("name", "oneColumn");
            headerCard.put("id", "tp_mine_header");
            headerCard.put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tp_mine_header").put("version", "1").put("type", "DinamicX")));
            headerCard.put("items", new JSONArray().put(header));
            JSONArray cards = new JSONArray().put(headerCard);
            JSONArray rows = page.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                cards.put(rows.get(i));
            }
            JSONObject answer = new JSONObject();
            answer.put("data", cards);
            answer.put("page", new JSONObject().put("hasNextPage", false));
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
