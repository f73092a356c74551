// Stand-in for the app's server: the liked items a user can send to the adviser (liquidName
// liquid_mine_im_list), from server/liquid/liquid_mine_im_list.json. The first request names the
// feeds (feedIds, comma separated) and gets the tabs in "extra"; a tab's request (tab) gets the
// items of that tab among them.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class ImLikeHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("liquid/liquid_mine_im_list");
        if (file == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: liquid_mine_im_list");
        }
        String feedIds = call.param("feedIds");
        String tab = call.param("tab");
        List<String> ids = feedIds == null || feedIds.length() == 0 ? null : Arrays.asList(feedIds.split(","));
        try {
            JSONArray all = file.getJSONArray("items");
            JSONArray items = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                boolean named = ids == null || ids.contains(item.optString("feedId"));
                boolean inTab = tab == null || tab.equals(item.optString("tab"));
                if (named && inTab) {
                    JSONObject shown = new JSONObject(item.toString()).put("componentName", "tphome_im_like_card");
                    if (item.has("itemId")) {
                        // an item's texts open its page
                        shown.put("onTap", new JSONArray().put("openUrl").put(ItemDetailHandler.link(item.getString("itemId"))));
                    }
                    items.put(shown);
                }
            }
            JSONObject card = new JSONObject();
            card.put("name", "oneColumn");
            card.put("id", "imLike_" + (tab == null ? "all" : tab));
            card.put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tphome_im_like_card").put("version", "1").put("type", "DinamicX")));
            card.put("items", items);
            JSONObject answer = new JSONObject();
            answer.put("data", items.length() == 0 ? new JSONArray() : new JSONArray().put(card));
            answer.put("page", new JSONObject().put("hasNextPage", false));
            if (tab == null) {
                answer.put("extra", new JSONObject().put("collectionTabs", file.getJSONArray("tabs")));
            }
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
