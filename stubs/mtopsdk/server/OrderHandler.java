// Stand-in for the app's server: the order page's build (mtop.trade.order.build) and create
// (mtop.trade.order.create) for the signed-in user. buyParam lists "itemId_quantity_skuId" entries
// joined by ","; each must be in server/items.json with stock. A build answers the items (title,
// SKU text, price, quantity), the total, the address and a token; a create takes that token, keeps
// the order unpaid for the run and, for an order from the cart (buyNow false), takes its entries
// out of the user's bag.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OrderHandler implements ApiHandler {
    private static final AtomicLong ids = new AtomicLong(8000);
    private final boolean create;

    public OrderHandler(boolean create) {
        this.create = create;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object answer(ApiCall call) throws ApiError {
        String user = call.requireUser();
        String buyParam = call.param("buyParam");
        if (buyParam == null || buyParam.trim().isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "没有要购买的宝贝");
        }
        Map<String, String> tokens = Server.state("orderTokens", HashMap.class);
        try {
            if (create) {
                if (!buyParam.equals(tokens.remove(user + ":" + call.param("orderToken")))) {
                    throw new ApiError("ORDER_TOKEN_INVALID", "订单已失效，请重新下单");
                }
                String orderId = String.valueOf(ids.incrementAndGet());
                Map<String, JSONObject> orders = Server.state("orders", HashMap.class);
                JSONObject order = new JSONObject().put("orderId", orderId).put("user", user).put("buyParam", buyParam).put("status", "WAIT_BUYER_PAY");
                orders.put(orderId, order);
                if (!"true".equals(call.param("buyNow"))) {
                    Map<String, Integer> bag = AddBagHandler.bag(user);
                    synchronized (bag) {
                        for (String entry : buyParam.split(",")) {
                            String[] parts = entry.split("_");
                            bag.remove(parts[0] + "_" + parts[2]);
                        }
                    }
                }
                return new JSONObject().put("orderId", orderId).put("status", "WAIT_BUYER_PAY");
            }
            JSONArray items = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (String entry : buyParam.split(",")) {
                String[] parts = entry.split("_");
                if (parts.length != 3) {
                    throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: " + entry);
                }
                JSONObject item = ItemDetailHandler.item(parts[0]);
                JSONObject sku = ItemDetailHandler.sku(item, parts[2]);
                int quantity = Integer.parseInt(parts[1]);
                if (quantity <= 0 || sku.getInt("inventory") < quantity) {
                    throw new ApiError("FAIL_BIZ_NO_STOCK", item.getString("title") + " 库存不足");
                }
                String price = sku.getJSONObject("price").getString("priceText");
                total = total.add(new BigDecimal(price).multiply(BigDecimal.valueOf(quantity)));
                items.put(new JSONObject().put("itemId", parts[0]).put("skuId", parts[2]).put("title", item.getString("title"))
                        .put("skuText", SkuInfoHandler.skuText(item, sku)).put("price", price).put("quantity", quantity));
            }
            String token = String.valueOf(ids.incrementAndGet());
            tokens.put(user + ":" + token, buyParam);
            JSONObject addresses = Server.readData("items").getJSONObject("addresses");
            return new JSONObject().put("items", items).put("total", total.toPlainString())
                    .put("address", addresses.getString("addr_1").replace("/", " ")).put("orderToken", token);
        } catch (JSONException | NumberFormatException e) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", e.getMessage());
        }
    }
}
