// Stand-in for the app's server: the SKU sheet (TAC 2022080500, liquidName item_skuinfo) of the
// request's itemId, from server/items.json. Its data holds three cards: SKU_TOP (picture, price and
// the properties still to choose), item_skuinfo (one cell per property with its values, then the
// quantity) and SKU_BOTTOM (buy and add buttons); its extra holds the SKUs (skuBase). A value that
// every SKU holding it lacks stock of comes out of stock. The detail page hands the same page on.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuInfoHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String itemId = call.param("itemId");
        try {
            return page(itemId, ItemDetailHandler.item(itemId));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_ITEM_DATA", e.getMessage());
        }
    }

    static JSONObject page(String itemId, JSONObject item) throws JSONException {
        JSONArray skus = item.getJSONArray("skus");
        JSONArray props = item.getJSONArray("props");
        StringBuilder names = new StringBuilder();
        JSONArray propCells = new JSONArray();
        for (int i = 0; i < props.length(); i++) {
            JSONObject prop = props.getJSONObject(i);
            names.append(" ").append(prop.getString("name"));
            JSONArray values = new JSONArray();
            for (int j = 0; j < prop.getJSONArray("values").length(); j++) {
                JSONObject value = new JSONObject(prop.getJSONArray("values").getJSONObject(j).toString());
                String pv = prop.getString("pid") + ":" + value.getString("vid");
                boolean inStock = false;
                for (int k = 0; k < skus.length(); k++) {
                    JSONObject sku = skus.getJSONObject(k);
                    inStock |= (";" + sku.optString("propPath") + ";").contains(";" + pv + ";") && sku.getInt("inventory") > 0;
                }
                values.put(value.put("selectState", "0").put("isOutOfStock", inStock ? "0" : "1")
                        .put("onTap", new JSONArray().put("haSkuItemClicked").put("@subdata{}")));
            }
            propCells.put(new JSONObject().put("componentName", "tphome_sku_prop").put("pid", prop.getString("pid"))
                    .put("name", prop.getString("name")).put("values", values));
        }
        propCells.put(new JSONObject().put("componentName", "tphome_sku_quantity").put("title", "购买数量")
                .put("currentQuantity", "1").put("maxQuantity", "99")
                .put("minus", new JSONObject().put("text", "-").put("onTap", new JSONArray().put("haSkuMinusButtonClicked").put("@data{}")))
                .put("plus", new JSONObject().put("text", "+").put("onTap", new JSONArray().put("haSkuPlusButtonClicked").put("@data{}"))));
        JSONObject price = skus.getJSONObject(0).getJSONObject("price");
        JSONObject top = new JSONObject().put("componentName", "tphome_sku_top").put("pic", item.getJSONArray("images").getString(0))
                .put("title", item.getString("title")).put("price", new JSONObject(price.toString()))
                .put("couponInfo", names.length() > 0 ? "请选择" + names : "");
        JSONObject bottom = new JSONObject().put("componentName", "tphome_sku_bottom").put("buttonType", "0")
                .put("buy", new JSONObject().put("text", "立即购买").put("onTap", new JSONArray().put("haSkuBuyNow")))
                .put("add", new JSONObject().put("text", "加入清单").put("onTap", new JSONArray().put("haSkuAddToCart")));
        JSONArray data = new JSONArray()
                .put(card("SKU_TOP", new JSONArray().put(top)))
                .put(card("item_skuinfo", propCells))
                .put(card("SKU_BOTTOM", new JSONArray().put(bottom)));
        JSONObject page = new JSONObject();
        page.put("data", data);
        page.put("extra", new JSONObject().put("itemId", itemId).put("skuBase", new JSONObject().put("skus", new JSONArray(skus.toString()))));
        page.put("page", new JSONObject().put("hasNextPage", false).put("pageNum", 2));
        return page;
    }

    /**
     * The names of the SKU's property values, e.g. "原木色 三人位"; "" for an item without properties.
     */
    static String skuText(JSONObject item, JSONObject sku) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (String pv : sku.optString("propPath").split(";")) {
            JSONArray props = item.getJSONArray("props");
            for (int i = 0; i < props.length(); i++) {
                JSONArray values = props.getJSONObject(i).getJSONArray("values");
                for (int j = 0; j < values.length(); j++) {
                    if (pv.equals(props.getJSONObject(i).getString("pid") + ":" + values.getJSONObject(j).getString("vid"))) {
                        text.append(text.length() > 0 ? " " : "").append(values.getJSONObject(j).getString("name"));
                    }
                }
            }
        }
        return text.toString();
    }

    private static JSONObject card(String identify, JSONArray items) throws JSONException {
        JSONArray components = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            String name = items.getJSONObject(i).getString("componentName");
            components.put(new JSONObject().put("name", name).put("version", "1").put("type", "DinamicX"));
        }
        return new JSONObject().put("name", "oneColumn").put("identify", identify).put("componentInfo", components).put("items", items);
    }
}
