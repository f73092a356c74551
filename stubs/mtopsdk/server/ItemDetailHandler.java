// Stand-in for the app's server: the item detail page (TAC 2022080500, liquidName item_detail) of
// the request's itemId, from server/items.json. The page has the brief, SKU, address and image
// detail cells; its extra holds the title, section navigator, header tabs, bottom bar (with the
// signed-in user's favourite state) and share data; its child holds the SKU sheet's page (SkuInfoHandler) and buyer show.
// The address cell shows the address of the request's deliveryId; the SKU, address and image cells
// raise clickSku, clickAddress and clickExpand when tapped. An unknown item is an error.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailHandler implements ApiHandler {

    /** The item page's link, as the app's Nav opens it (a card's tap: openUrl with this link). */
    static String link(String itemId) {
        return "https://m.ihome.com/detail?itemId=" + itemId;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String itemId = call.param("itemId");
        JSONObject file = Server.readData("items");
        JSONObject item = file == null || itemId == null ? null : file.optJSONObject("items").optJSONObject(itemId);
        if (item == null) {
            throw new ApiError("ITEM_NOT_FOUND", "宝贝不存在: " + itemId);
        }
        try {
            String address = file.getJSONObject("addresses").optString(String.valueOf(call.param("deliveryId")), "请选择收货地址");
            JSONArray cells = new JSONArray();
            cells.put(new JSONObject().put("componentName", "tphome_item_detail_brief").put("navigatorId", "item")
                    .put("title", item.getString("title")).put("price", item.getString("price"))
                    .put("originalPrice", item.getString("originalPrice")));
            cells.put(new JSONObject().put("componentName", "tphome_item_detail_sku").put("navigatorId", "item")
                    .put("text", item.getString("skuText")).put("tapArgs", new JSONArray().put("clickSku")));
            cells.put(new JSONObject().put("componentName", "tphome_item_detail_address").put("navigatorId", "item")
                    .put("receiveAddress", address.replace("/", " ")).put("tapArgs", new JSONArray().put("clickAddress")));
            JSONArray images = item.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                cells.put(new JSONObject().put("componentName", "tphome_item_detail_image").put("navigatorId", "detail")
                        .put("componentIndex", "detailImage").put("expand", "false").put("image", images.getString(i))
                        .put("tapArgs", new JSONArray().put("clickExpand").put("$expand")));
            }
            JSONObject card = new JSONObject();
            card.put("name", "oneColumn");
            card.put("identify", "item_detail_" + itemId);
            JSONArray components = new JSONArray();
            for (String name : new String[]{"tphome_item_detail_brief", "tphome_item_detail_sku", "tphome_item_detail_address", "tphome_item_detail_image"}) {
                components.put(new JSONObject().put("name", name).put("version", "1").put("type", "DinamicX"));
            }
            card.put("componentInfo", components);
            card.put("items", cells);

            JSONArray menus = new JSONArray();
            menus.put(new JSONObject().put("type", "image").put("title", "图片").put("showArIcon", item.optBoolean("showArIcon")));
            JSONObject header = new JSONObject().put("menus", menus).put("images", images);
            if (item.has("model")) {
                menus.put(new JSONObject().put("type", "3d").put("title", "3D"));
                header.put("3dModelInfo", item.getJSONObject("model"));
            }
            if (item.getJSONArray("rates").length() > 0) {
                menus.put(new JSONObject().put("type", "buyer_show").put("title", "买家秀"));
            }
            boolean fav = FavoriteHandler.isFavorite(call.userId, "online_item", itemId);
            JSONObject bottom = new JSONObject()
                    .put("isFav", fav)
                    .put("favTitle", "已收藏").put("unFavTitle", "收藏")
                    .put("favImage", "https://images.example/icon/fav_on.png")
                    .put("unFavImage", "https://images.example/icon/fav_off.png")
                    .put("wwTitle", "客服").put("wwImage", "https://images.example/icon/ww.png")
                    .put("wwUrl", "https://m.ihome.com/chat?sellerId=" + item.getString("sellerId") + "&itemId=" + itemId);
            if (item.has("disabledType")) {
                bottom.put("disabledType", item.getString("disabledType"));
                bottom.put("disabledMap", new JSONObject().put("offline", "宝贝已下架"));
            }
            JSONArray navigator = new JSONArray()
                    .put(new JSONObject().put("id", "item").put("name", "商品"))
                    .put(new JSONObject().put("id", "detail").put("name", "详情"));
            JSONObject extra = new JSONObject()
                    .put("title", item.getString("title"))
                    .put("navigator", navigator)
                    .put("header", header)
                    .put("tphome_item_detail_bottom", bottom)
                    .put("isOnlineItem", item.optBoolean("online"))
                    .put("shareInfo", new JSONObject().put("bizType", "item").put("backFlowTitle", item.getString("title"))
                            .put("originUrl", link(itemId)).put("backFlowPic", images.getString(0)))
                    .put("preloadImage", new JSONArray());

            JSONArray child = new JSONArray();
            child.put(new JSONObject().put("name", "item_skuinfo").put("data", SkuInfoHandler.page(itemId, item)));
            JSONArray rateCards = new JSONArray();
            JSONArray rates = item.getJSONArray("rates");
            if (rates.length() > 0) {
                JSONArray rateItems = new JSONArray();
                for (int i = 0; i < rates.length(); i++) {
                    rateItems.put(new JSONObject(rates.getJSONObject(i).toString()).put("componentName", "tphome_item_detail_rate"));
                }
                rateCards.put(new JSONObject().put("name", "oneColumn").put("identify", "item_rate_" + itemId)
                        .put("componentInfo", new JSONArray().put(new JSONObject().put("name", "tphome_item_detail_rate").put("version", "1").put("type", "DinamicX")))
                        .put("items", rateItems));
            }
            child.put(new JSONObject().put("name", "item_detail_header_comment").put("data", new JSONObject().put("data", rateCards)));

            JSONObject page = new JSONObject();
            page.put("data", new JSONArray().put(card));
            page.put("plugin", new JSONArray());
            page.put("extra", extra);
            page.put("child", child);
            page.put("page", new JSONObject().put("hasNextPage", false).put("pageNum", 2));
            return page;
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_ITEM_DATA", e.getMessage());
        }
    }

    /**
     * The item of server/items.json under the id; a business error when there is none.
     */
    static JSONObject item(String itemId) throws ApiError {
        JSONObject file = Server.readData("items");
        JSONObject item = file == null || itemId == null ? null : file.optJSONObject("items").optJSONObject(itemId);
        if (item == null) {
            throw new ApiError("ITEM_NOT_FOUND", "宝贝不存在: " + itemId);
        }
        return item;
    }

    /**
     * The item's SKU of the id; a business error when it has none.
     */
    static JSONObject sku(JSONObject item, String skuId) throws ApiError, JSONException {
        JSONArray skus = item.getJSONArray("skus");
        for (int i = 0; i < skus.length(); i++) {
            if (skus.getJSONObject(i).getString("skuId").equals(skuId)) {
                return skus.getJSONObject(i);
            }
        }
        throw new ApiError("SKU_NOT_FOUND", "规格不存在: " + skuId);
    }
}
