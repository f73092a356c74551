// Stand-in for the app's server: the cart of the signed-in user. mtop.trade.query.bag answers the
// user's bag (AddBagHandler's, in the order added) a page at a time ("page", from 1) as cart
// components: a shop card before each seller's first item on the page, the items (title, SKU text,
// price, quantity with its switchQuantity event, unchecked) and the submit bar; an empty bag
// answers the empty card. The settings come from server/cart.json. mtop.trade.update.bag changes
// the bag: "delete" takes the given entries (cartIds, "itemId_skuId" joined by ","), "addFavor"
// moves them to the user's favourite items, "quantity" sets an entry's quantity (checked against
// stock).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartHandler implements ApiHandler {
    private final boolean update;

    public CartHandler(boolean update) {
        this.update = update;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        try {
            return update ? update(call, user) : query(call, user);
        } catch (JSONException | NumberFormatException e) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", e.getMessage());
        }
    }

    private JSONObject query(ApiCall call, String user) throws ApiError, JSONException {
        JSONObject config = Server.readData("cart");
        int pageSize = config.getInt("pageSize");
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        List<Map.Entry<String, Integer>> entries;
        Map<String, Integer> bag = AddBagHandler.bag(user);
        synchronized (bag) {
            entries = new ArrayList<>(bag.entrySet());
        }
        JSONArray components = new JSONArray();
        int from = (page - 1) * pageSize;
        int to = Math.min(entries.size(), from + pageSize);
        String lastSeller = null;
        for (int i = from; i < to; i++) {
            String[] key = entries.get(i).getKey().split("_");
            JSONObject item = ItemDetailHandler.item(key[0]);
            JSONObject sku = ItemDetailHandler.sku(item, key[1]);
            String seller = item.getString("sellerId");
            if (!seller.equals(lastSeller)) {
                components.put(new JSONObject().put("id", seller).put("tag", "shop").put("type", "dinamicx$cart_shop")
                        .put("fields", new JSONObject().put("title", shopName(seller))));
                lastSeller = seller;
            }
            int quantity = entries.get(i).getValue();
            components.put(new JSONObject().put("id", entries.get(i).getKey()).put("tag", "item").put("type", "dinamicx$cart_item").put("parent", seller)
                    .put("fields", new JSONObject().put("itemId", key[0]).put("skuId", key[1]).put("title", item.getString("title"))
                            .put("sku", SkuInfoHandler.skuText(item, sku)).put("price", "¥" + sku.getJSONObject("price").getString("priceText"))
                            .put("priceValue", sku.getJSONObject("price").getString("priceText")).put("quantity", quantity)
                            .put("quantityText", "x" + quantity).put("isChecked", false))
                    .put("events", new JSONObject().put("switchQuantity", new JSONArray().put(new JSONObject().put("type", "switchQuantity")))));
        }
        if (entries.isEmpty()) {
            JSONObject empty = config.getJSONObject("empty");
            components.put(new JSONObject().put("id", "1").put("tag", "tphEmpty").put("type", "dinamicx$tphEmpty")
                    .put("fields", new JSONObject().put("title", empty.getString("title")))
                    .put("events", new JSONObject().put("itemClick", new JSONArray().put(new JSONObject().put("type", "openUrl")
                            .put("fields", new JSONObject().put("url", empty.getString("url")))))));
        }
        components.put(new JSONObject().put("id", "1").put("tag", "submit").put("type", "native$tphomecartsubmit").put("position", "footer")
                .put("fields", new JSONObject().put("quantity", 0).put("isChecked", false)
                        .put("pay", new JSONObject().put("priceTitle", "¥0").put("totalTitle", config.getString("totalTitle")).put("currencySymbol", "¥"))
                        .put("submitDesc", new JSONObject().put("title", config.getString("submitTitle")))
                        .put("operate", new JSONObject().put("hideClear", true).put("hideDelete", false).put("hideBatchAddFavor", false))));
        JSONObject global = new JSONObject().put("itemTotal", entries.size()).put("maxSubmitCount", config.getInt("maxSubmitCount"))
                .put("calculator", new JSONObject().put("detailUrl", config.getString("calculatorUrl")))
                .put("controlParas", new JSONObject().put("cartPromDivUrl", config.getString("promDivUrl")));
        return new JSONObject().put("protocolVersion", config.getString("protocolVersion")).put("components", components).put("global", global)
                .put("page", new JSONObject().put("pageNo", page).put("hasMore", to < entries.size()))
                .put("feature", new JSONObject().put("otherParams", new JSONObject().put("calculatorTips", config.getString("calculatorTips"))));
    }

    private static String shopName(String sellerId) {
        return "店铺 " + sellerId;
    }

    @SuppressWarnings("unchecked")
    private JSONObject update(ApiCall call, String user) throws ApiError, JSONException {
        String operate = call.param("operate");
        String cartIds = call.param("cartIds");
        if (cartIds == null || cartIds.trim().isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "您还没有选择宝贝哦！");
        }
        Map<String, Integer> bag = AddBagHandler.bag(user);
        synchronized (bag) {
            for (String id : cartIds.split(",")) {
                if (!bag.containsKey(id)) {
                    throw new ApiError("FAIL_BIZ_CART_ITEM_NOT_FOUND", "购物车中没有这件宝贝");
                }
            }
            if ("quantity".equals(operate)) {
                String[] key = cartIds.split("_");
                int quantity = Integer.parseInt(call.param("quantity"));
                JSONObject sku = ItemDetailHandler.sku(ItemDetailHandler.item(key[0]), key[1]);
                if (quantity <= 0 || sku.getInt("inventory") < quantity) {
                    throw new ApiError("FAIL_BIZ_NO_STOCK", "库存不足");
                }
                bag.put(cartIds, quantity);
            } else if ("delete".equals(operate) || "addFavor".equals(operate)) {
                Map<String, Set<String>> favorites = Server.state("cartFavorites", HashMap.class);
                for (String id : cartIds.split(",")) {
                    bag.remove(id);
                    if ("addFavor".equals(operate)) {
                        synchronized (favorites) {
                            if (!favorites.containsKey(user)) {
                                favorites.put(user, new LinkedHashSet<String>());
                            }
                            favorites.get(user).add(id.split("_")[0]);
                        }
                    }
                }
            } else {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "不支持的操作 " + operate);
            }
            return new JSONObject().put("operate", operate).put("itemTotal", bag.size());
        }
    }
}
