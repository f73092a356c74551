// Stand-in for the app's server: the coupon a buy claims first (TAC 2022080500, liquidName
// detail_auto_claim_coupon) for the request's itemId and skuId, from the item's "coupon" in
// server/items.json. The signed-in user gets it once; the claims are kept for the run.
package mtopsdk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class CouponClaimHandler implements ApiHandler {

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String itemId = call.param("itemId");
        String skuId = call.param("skuId");
        JSONObject item = ItemDetailHandler.item(itemId);
        try {
            ItemDetailHandler.sku(item, skuId);
            JSONObject coupon = item.optJSONObject("coupon");
            if (coupon == null) {
                throw new ApiError("NO_COUPON", "暂无可领取的优惠券");
            }
            Set<String> claims = Server.state("couponClaims", HashSet.class);
            synchronized (claims) {
                if (!claims.add(user + "_" + itemId)) {
                    throw new ApiError("COUPON_CLAIMED", "优惠券已领取");
                }
            }
            return new JSONObject().put("itemId", itemId).put("skuId", skuId).put("claimed", true).put("couponTitle", coupon.getString("title"));
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_ITEM_DATA", e.getMessage());
        }
    }
}
