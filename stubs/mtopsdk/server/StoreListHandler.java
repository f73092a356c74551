// Stand-in for the app's server: the stores the user wants to visit (liquidName
// liquid_mine_store_list), from server/liquid/liquid_mine_store_list.json: those of the request's
// amapCityCode (all when it is empty), a page of "pageSize" per pageNum; a tap on a store opens its url.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("liquid/liquid_mine_store_list");
        if (file == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: liquid_mine_store_list");
        }
        String city = call.param("amapCityCode");
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(call.param("pageNum")));
        } catch (NumberFormatException ignored) {
        }
        try {
            JSONArray all = file.getJSONArray("stores");
            JSONArray stores = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject store = all.getJSONObject(i);
                if (city == null || city.length() == 0 || city.equals(store.optString("cityCode"))) {
                    stores.put(store);
                }
            }
            int size = file.getInt("pageSize");
            JSONArray items = new JSONArray();
            for (int i = (pageNum - 1) * size; i < Math.min(stores.length(), pageNum * size); i++) {
                JSONObject item = new JSONObject(stores.getJSONObject(i).toString());
                item.put("componentName", "tphome_store_card");
                item.put("tapArgs", new JSONArray().put("openUrl").put(item.getString("url")));
                items.put(item);
            }
            JSONObject card = new JSONObject();
            card.put("name", "oneColumn");
            card.put("id", "storeList_" + pageNum);
            card.put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tphome_store_card").put("version", "1").put("type", "DinamicX")));
            card.put("items", items);
            JSONObject answer = new JSONObject();
            answer.put("data", items.length() == 0 ? new JSONArray() : new JSONArray().put(card));
            answer.put("page", new JSONObject().put("hasNextPage", pageNum * size < stores.length()).put("pageNum", pageNum + 1));
            return answer;
        } catch (JSONException e) {
            throw new ApiError("LIQUID_PAGE_ERROR", e.getMessage());
        }
    }
}
