// Stand-in for the app's server: the design adviser's card panel (TAC 2020120900, serviceCode decorationAdvisorRender), from
// server/adviser_render.json. A render for a store (storeId or shopId) answers the store's goods section (shops.json): a card
// per good with its send, and the store's own send; any other render answers the service section, one question to send per
// line, unless the user comes back from the tab (renderChannel main) to a conversation that has messages (needFirstCard false).
// The cards come under data (the panel reads data["2020120900"].data.data), each section one card with its identify.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviserRenderHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        call.requireUser();
        JSONObject file = Server.readData("adviser_render");
        if (file == null) {
            throw new ApiError("RENDER_NOT_FOUND", "无顾问卡片");
        }
        try {
            String storeId = call.param("storeId") != null ? call.param("storeId") : call.param("shopId");
            JSONArray cards = new JSONArray();
            if (storeId != null) {
                JSONObject shop = shop(storeId);
                if (shop == null) {
                    throw new ApiError("SHOP_NOT_FOUND", "店铺不存在: " + storeId);
                }
                cards.put(goods(file, shop));
            } else if (!"main".equals(call.param("renderChannel")) || "true".equals(call.param("needFirstCard"))) {
                cards.put(service(file));
            }
            return new JSONObject().put("data", cards);
        } catch (JSONException e) {
            throw new ApiError("RENDER_ERROR", e.getMessage());
        }
    }

    private static JSONObject shop(String shopId) {
        JSONObject file = Server.readData("shops");
        JSONArray shops = file == null ? new JSONArray() : file.optJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            if (shops.optJSONObject(i).optString("shopId").equals(shopId)) {
                return shops.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject goods(JSONObject file, JSONObject shop) throws JSONException {
        JSONObject texts = file.getJSONObject("goods");
        String storeId = shop.getString("shopId");
        JSONArray items = new JSONArray();
        items.put(new JSONObject().put("componentName", "adviser_section_title").put("title", texts.getString("title"))
                .put("shop", new JSONObject().put("name", texts.getString("sendShop")).put("storeId", storeId)
                        .put("onTap", new JSONArray().put("sendShopCardMsg").put("@subdata{}")))
                .put("close", close(file)));
        JSONArray goods = shop.optJSONArray("items");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject good = goods.getJSONObject(i);
            items.put(new JSONObject().put("componentName", "adviser_goods_card").put("title", good.getString("title"))
                    .put("price", "¥" + good.getString("price")).put("image", good.optString("image"))
                    .put("send", new JSONObject().put("name", texts.getString("send")).put("itemId", good.getString("itemId"))
                            .put("storeId", storeId).put("onTap", new JSONArray().put("sendGoodCardMsg").put("@subdata{}"))));
        }
        return card("section_good", "adviser_goods_" + storeId, items);
    }

    private static JSONObject service(JSONObject file) throws JSONException {
        JSONObject texts = file.getJSONObject("service");
        JSONArray questions = texts.getJSONArray("questions");
        JSONArray items = new JSONArray();
        items.put(new JSONObject().put("componentName", "adviser_section_title").put("title", texts.getString("title")).put("close", close(file)));
        for (int i = 0; i < questions.length(); i++) {
            String message = new JSONObject().put("msgType", "text")
                    .put("content", new JSONObject().put("text", questions.getString(i))).toString();
            items.put(new JSONObject().put("componentName", "adviser_service_card")
                    .put("ask", new JSONObject().put("name", questions.getString(i)).put("onTap", new JSONArray().put("sendMsg").put(message))));
        }
        return card("section_service", "adviser_service", items);
    }

    private static JSONObject close(JSONObject file) throws JSONException {
        return new JSONObject().put("name", file.getString("close")).put("onTap", new JSONArray().put("closeCard"));
    }

    private static JSONObject card(String identify, String id, JSONArray items) throws JSONException {
        JSONArray components = new JSONArray();
        for (String name : new String[]{"adviser_section_title", "adviser_goods_card", "adviser_service_card"}) {
            components.put(new JSONObject().put("name", name).put("version", "1").put("type", "DinamicX"));
        }
        return new JSONObject().put("name", "oneColumn").put("id", id).put("identify", identify)
                .put("componentInfo", components).put("items", items);
    }
}
