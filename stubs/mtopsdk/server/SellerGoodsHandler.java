// Stand-in for the app's server: one page of a seller's goods (mtop.taobao.media.taopai.item.list), the goods that a
// video can be bound to, from server/seller_goods.json by the request's sellerId, pageIndex and pageSize.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerGoodsHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("seller_goods");
        JSONObject sellers = file == null ? null : file.optJSONObject("sellers");
        JSONArray goods = sellers == null ? null : sellers.optJSONArray(String.valueOf(call.param("sellerId")));
        if (goods == null) {
            goods = new JSONArray();
        }
        int pageIndex = Math.max(1, number(call.param("pageIndex"), 1));
        int pageSize = Math.max(1, number(call.param("pageSize"), 20));
        JSONArray page = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i < goods.length() && i < pageIndex * pageSize; i++) {
            page.put(goods.opt(i));
        }
        try {
            return new JSONObject()
                    .put("data", page)
                    .put("hasNext", pageIndex * pageSize < goods.length())
                    .put("pageIndex", pageIndex)
                    .put("pageSize", pageSize)
                    .put("totalNum", goods.length());
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
    }

    static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
