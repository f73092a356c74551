// Stand-in for the app's server: the favourites page. liquid_mine_collection_tabs answers the tabs
// of server/liquid/liquid_mine_collection.json in "extra"; liquid_mine_collection_feeds answers the
// signed-in user's favourites (kept by FavoriteHandler as "type:id") of the tab in serviceCode
// ("all" for every type), described from the same file (items from server/items.json), a page of
// "pageSize" per pageNum.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionHandler implements ApiHandler {
    private final boolean feeds;

    public CollectionHandler(boolean feeds) {
        this.feeds = feeds;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("liquid/liquid_mine_collection");
        if (file == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: liquid_mine_collection");
        }
        try {
            JSONObject answer = new JSONObject();
            if (!feeds) {
                answer.put("data", new JSONArray());
                answer.put("extra", new JSONObject().put("collectionTabs", file.getJSONArray("tabs")));
                return answer;
            }
            String user = call.requireUser();
            String tab = call.param("serviceCode");
            Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
            List<String> mine;
            synchronized (favorites) {
                Set<String> kept = favorites.get(user);
                mine = kept == null ? new ArrayList<String>() : new ArrayList<>(kept);
            }
            java.util.Collections.sort(mine);
            JSONObject catalogue = file.getJSONObject("catalogue");
            JSONObject details = Server.readData("items").getJSONObject("items");
            JSONArray matching = new JSONArray();
            for (String key : mine) {
                String type = key.substring(0, key.indexOf(':'));
                if (tab == null || "all".equals(tab) || tab.equals(type)) {
                    JSONObject described = catalogue.optJSONObject(key);
                    JSONObject detail = "online_item".equals(type) ? details.optJSONObject(key.substring(key.indexOf(':') + 1)) : null;
                    if (detail != null) {
                        // an item (as its page favourites it) is described from its detail data, the price in yuan
                        described = new JSONObject().put("title", detail.getString("title"))
                                .put("price", "¥" + detail.getString("price")).put("image", detail.getJSONArray("images").getString(0));
                    }
                    JSONObject item = new JSONObject(described == null ? "{}" : described.toString());
                    item.put("componentName", "tphome_collection_card");
                    item.put("id", key);
                    item.put("postSelected", true);
                    // the card's tick box, as its template binds it: checkItem with the favourite's type and id
                    item.put("tapArgs", new JSONArray().put("checkItem").put(type).put(key));
                    if ("online_item".equals(type)) {
                        // its texts open the item's page
                        item.put("onTap", new JSONArray().put("openUrl").put(ItemDetailHandler.link(key.substring(key.indexOf(':') + 1))));
                    }
                    matching.put(item);
                }
            }
            int size = file.getInt("pageSize");
            int pageNum = 1;
            try {
                pageNum = Math.max(1, Integer.parseInt(call.param("pageNum")));
            } catch (NumberFormatException ignored) {
            }
            JSONArray items = new JSONArray();
            for (int i = (pageNum - 1) * size; i < Math.min(matching.length(), pageNum * size); i++) {
                items.put(matching.get(i));
            }
            JSONObject card = new JSONObject().put("name", "waterfall").put("id", "collection_" + tab + "_" + pageNum)
                    .put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tphome_collection_card").put("version", "1").put("type", "DinamicX")))
                    .put("items", items);
            answer.put("data", items.length() == 0 ? new JSONArray() : new JSONArray().put(card));
            answer.put("page", new JSONObject().put("hasNextPage", pageNum * size < matching.length()).put("pageNum", pageNum + 1));
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
