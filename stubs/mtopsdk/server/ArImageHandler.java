// Stand-in for the app's server: the AR cut-out image of one SKU (TAC 2022083000, liquidName
// ar_image_sku_data) by the request's itemId and skuId, from server/items.json, as
// {data: {cutImageData: {skuId, imageUrl, width, height, title, desc}}}.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArImageHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String itemId = call.param("itemId");
        String skuId = call.param("skuId");
        JSONObject file = Server.readData("items");
        JSONObject item = file == null || itemId == null ? null : file.optJSONObject("items").optJSONObject(itemId);
        if (item != null) {
            try {
                JSONArray skus = item.getJSONArray("skus");
                for (int i = 0; i < skus.length(); i++) {
                    JSONObject sku = skus.getJSONObject(i);
                    if (sku.getString("skuId").equals(skuId) && sku.has("cutImage")) {
                        JSONObject cut = new JSONObject(sku.getJSONObject("cutImage").toString()).put("skuId", skuId);
                        return new JSONObject().put("data", new JSONObject().put("cutImageData", cut));
                    }
                }
            } catch (JSONException e) {
                throw new ApiError("FAIL_BIZ_ITEM_DATA", e.getMessage());
            }
        }
        throw new ApiError("AR_IMAGE_NOT_FOUND", "无AR图片: " + itemId + "/" + skuId);
    }
}
