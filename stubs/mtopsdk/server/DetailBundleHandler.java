// Stand-in for the app's server: the detail SDK's queries by item id, from
// server/detail_bundles.json: the items sold together with an item (mtop.tmall.detail.bundleitem), each
// filled from server/items.json, with the combo's SKU of each choice of its items' SKUs, and the tag icons of an item's panorama (mtop.taobao.diva.extra.relation.query).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBundleHandler implements ApiHandler {
    public static final int BUNDLES = 0;
    public static final int RELATIONS = 1;

    private final int kind;

    public DetailBundleHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String itemId = call.param("itemId");
        JSONObject file = Server.readData("detail_bundles");
        JSONObject entries = file == null ? null : file.optJSONObject(kind == BUNDLES ? "bundles" : "relations");
        if (itemId == null || entries == null || !entries.has(itemId)) {
            throw new ApiError("ITEM_NOT_FOUND", "宝贝不存在: " + itemId);
        }
        try {
            if (kind == RELATIONS) {
                return new JSONObject().put("contents", entries.getJSONArray(itemId));
            }
            JSONObject bundle = entries.getJSONObject(itemId);
            JSONObject items = Server.readData("items").getJSONObject("items");
            JSONArray list = new JSONArray();
            JSONArray ids = bundle.getJSONArray("items");
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                JSONObject item = items.getJSONObject(id);
                JSONArray images = item.getJSONArray("images");
                list.put(new JSONObject().put("itemId", id).put("itemTitle", item.getString("title"))
                        .put("price", item.getString("price")).put("priceChar", "¥")
                        .put("timesBuy", bundle.optString("timesBuy", "1"))
                        .put("itemImages", new JSONObject().put("mainImage", images.getString(0)).put("images", images)));
            }
            return new JSONObject().put("bundleItemList", list).put("buyText", bundle.getString("buyText"))
                    .put("cartText", bundle.getString("cartText")).putOpt("bundleSkuMap", bundle.optJSONObject("bundleSkuMap"));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_ITEM_DATA", e.getMessage());
        }
    }
}
