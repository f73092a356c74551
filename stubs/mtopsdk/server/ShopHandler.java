// Stand-in for the app's server: a shop page (liquidName shop_page) for the request's shopId, from
// server/shops.json: a section_header card with the shop's name, its pictures when it has some,
// then a card of its items.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("shops");
        JSONArray shops = file == null ? new JSONArray() : file.optJSONArray("shops");
        String shopId = call.param("shopId");
        try {
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shop = shops.getJSONObject(i);
                if (shop.getString("shopId").equals(shopId)) {
                    JSONArray cards = new JSONArray();
                    cards.put(card("section_header", "tphshop_header", new JSONArray().put(new JSONObject().put("title", shop.getString("title")))));
                    if (shop.has("pics")) {
                        cards.put(card("shop_gallery", "tphshop_gallery", new JSONArray().put(new JSONObject().put("pics", shop.getJSONArray("pics")))));
                    }
                    cards.put(card("shop_items", "tphshop_item_card", shop.getJSONArray("items")));
                    JSONObject page = new JSONObject();
                    page.put("data", cards);
                    page.put("plugin", new JSONArray());
                    page.put("extra", new JSONObject());
                    return page;
                }
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_SHOP_DATA", e.getMessage());
        }
        throw new ApiError("SHOP_NOT_FOUND", "店铺不存在: " + shopId);
    }

    private static JSONObject card(String identify, String component, JSONArray items) throws JSONException {
        JSONArray named = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject one = new JSONObject(items.getJSONObject(i).toString()).put("componentName", component);
            if (one.has("itemId")) {
                // an item card's tap opens the item's page
                one.put("tapArgs", new JSONArray().put("openUrl").put(ItemDetailHandler.link(one.getString("itemId"))));
            }
            named.put(one);
        }
        JSONObject card = new JSONObject();
        card.put("name", "oneColumn");
        card.put("identify", identify);
        card.put("componentInfo", new JSONArray().put(new JSONObject().put("name", component).put("version", "1").put("type", "DinamicX")));
        card.put("items", named);
        return card;
    }
}
