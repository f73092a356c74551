// Stand-in for the app's server: the video materials (stickers, filters) from server/materials.json. The styles of a
// material type (mtop.alibaba.tspeditor.videomaterial.style.list, scene is the type), one page of the materials of a
// type and style (mtop.alibaba.tspeditor.videomaterial.list: materialTypeId, materialCode, page, pageSize), and a
// material's content (mtop.alibaba.tspeditor.videomaterial.content, materialId: JSON text naming its zip and, for a
// goods sticker, its item).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialHandler implements ApiHandler {
    public static final String STYLES = "mtop.alibaba.tspeditor.videomaterial.style.list";
    public static final String LIST = "mtop.alibaba.tspeditor.videomaterial.list";
    public static final String CONTENT = "mtop.alibaba.tspeditor.videomaterial.content";

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("materials");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", "no materials");
        }
        try {
            switch (call.api) {
                case STYLES: {
                    JSONArray styles = new JSONArray();
                    JSONArray all = file.getJSONArray("styles");
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject style = all.getJSONObject(i);
                        if (style.optString("materialType").equals(call.param("scene"))) {
                            styles.put(new JSONObject().put("name", style.getString("name"))
                                    .put("videoMaterialCode", style.getString("videoMaterialCode")));
                        }
                    }
                    return new JSONObject().put("result", styles);
                }
                case LIST: {
                    JSONArray found = new JSONArray();
                    JSONArray all = file.getJSONArray("materials");
                    String code = call.param("materialCode");
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject item = all.getJSONObject(i);
                        if (item.optString("materialType").equals(call.param("materialTypeId"))
                                && (code == null || code.equals(item.optString("style")))) {
                            found.put(new JSONObject().put("tid", item.getString("tid")).put("name", item.getString("name"))
                                    .put("coverUrl", item.optString("coverUrl")));
                        }
                    }
                    int page = Math.max(1, SellerGoodsHandler.number(call.param("page"), 1));
                    int pageSize = Math.max(1, SellerGoodsHandler.number(call.param("pageSize"), 20));
                    JSONArray module = new JSONArray();
                    for (int i = (page - 1) * pageSize; i < found.length() && i < page * pageSize; i++) {
                        module.put(found.get(i));
                    }
                    return new JSONObject().put("module", module);
                }
                default: {
                    JSONArray all = file.getJSONArray("materials");
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject item = all.getJSONObject(i);
                        if (item.getString("tid").equals(call.param("materialId"))) {
                            JSONObject content = new JSONObject().put("downloadUrl", item.getString("downloadUrl"));
                            for (String key : new String[]{"itemId", "itemName", "itemMainUrl"}) {
                                if (item.has(key)) {
                                    content.put(key, item.getString(key));
                                }
                            }
                            return new JSONObject().put("content", content.toString());
                        }
                    }
                    throw new ApiError("FAIL_BIZ_MATERIAL_NOT_FOUND", "素材不存在");
                }
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }
}
