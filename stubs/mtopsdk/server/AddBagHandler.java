// Stand-in for the app's server: add to bag (mtop.trade.addbag) of the signed-in user. The item and
// SKU must be in server/items.json with stock for the quantity; the bag is kept for the run.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AddBagHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String itemId = call.param("itemId");
        String skuId = call.param("skuId");
        int quantity;
        try {
            quantity = Integer.parseInt(call.param("quantity"));
        } catch (NumberFormatException e) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "数量错误");
        }
        JSONObject item = ItemDetailHandler.item(itemId);
        try {
            JSONObject sku = ItemDetailHandler.sku(item, skuId);
            if (quantity <= 0 || sku.getInt("inventory") < quantity) {
                throw new ApiError("FAIL_BIZ_NO_STOCK", "库存不足");
            }
            Map<String, Integer> bag = bag(user);
            int inBag;
            synchronized (bag) {
                String key = itemId + "_" + skuId;
                inBag = (bag.containsKey(key) ? bag.get(key) : 0) + quantity;
                bag.put(key, inBag);
            }
            return new JSONObject().put("itemId", itemId).put("skuId", skuId).put("quantity", inBag);
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_ITEM_DATA", e.getMessage());
        }
    }

    /**
     * The user's bag for the run: quantity by "itemId_skuId", in the order added.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Integer> bag(String user) {
        Map<String, Map<String, Integer>> bags = Server.state("bags", HashMap.class);
        synchronized (bags) {
            Map<String, Integer> bag = bags.get(user);
            if (bag == null) {
                bag = new LinkedHashMap<>();
                bags.put(user, bag);
            }
            return bag;
        }
    }
}
