package tb;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuCoreNode;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.tao.newsku.NewSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SKU panel is about to buy: the item, the chosen SKU, the quantity and the extra trade
 * params, with the detail data it came from (null for a state built from a SKU page model), and
 * the panel views that show it.
 */
public class SkuBuyState {
    private final String itemId;
    private final NodeBundle nodeBundle;
    private String skuId;
    private long buyQuantity = 1;
    private final Map<String, String> exParams = new HashMap<>();
    private final Map<String, String> jsParams = new HashMap<>();
    private String h5Url;
    private boolean skuConfirmed;
    private final List<Object> views = new ArrayList<>();
    private String skuPropText;
    private NumberListener numberListener;
    private PriceListener priceListener;
    private Map<String, com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute> skuAttributeMap;

    /** Told the new quantity. */
    public interface NumberListener {
        void onNumberChanged(long quantity);
    }

    /** Told the newly chosen SKU (empty when none), with its property values. */
    public interface PriceListener {
        void onSkuChanged(String skuId, List<String> propValueIds);
    }

    private SkuBuyState(String itemId, NodeBundle nodeBundle) {
        this.itemId = itemId;
        this.nodeBundle = nodeBundle;
    }

    /** A state for the model's item with no SKU chosen yet; null for a null model. */
    public static SkuBuyState fromSkuModel(NewSkuModel skuModel) {
        if (skuModel == null) {
            return null;
        }
        NodeBundle bundle = skuModel.getNodeBundle();
        SkuBuyState state = new SkuBuyState(bundle == null ? null : bundle.h(), bundle);
        if (bundle != null && bundle.skuCoreNode != null) {
            state.h5Url = bundle.skuCoreNode.data.getString("h5Url");
        }
        return state;
    }

    /** A state with the page model's chosen SKU, quantity and buy params; null for a null model. */
    public static SkuBuyState fromSkuPageModel(SkuPageModel skuPageModel) {
        if (skuPageModel == null) {
            return null;
        }
        SkuPageModel.SkuTradeVO tradeVO = skuPageModel.getTradeVO();
        SkuBuyState state = new SkuBuyState(tradeVO.itemId, null);
        state.skuId = tradeVO.skuId;
        state.buyQuantity = tradeVO.buyNum;
        state.exParams.putAll(skuPageModel.getBuyParams());
        return state;
    }

    /** True for no state or a state without an item. */
    public static boolean isInvalid(SkuBuyState state) {
        return state == null || TextUtils.isEmpty(state.itemId);
    }

    public void register(Object view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(Object view) {
        views.remove(view);
    }

    public String getItemId() {
        return itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public long getBuyQuantity() {
        return buyQuantity;
    }

    public Map<String, String> getExParams() {
        return exParams;
    }

    public NodeBundle getNodeBundle() {
        return nodeBundle;
    }

    /** The H5 SKU page of the item (the detail data's skuCore h5Url); null when it has none. */
    public String getH5Url() {
        return h5Url;
    }

    /** The params the H5 SKU page has handed over so far. */
    public Map<String, String> getJsParams() {
        return jsParams;
    }

    public void updateParams(Map<String, String> params) {
        if (params != null) {
            jsParams.putAll(params);
        }
    }

    /** A state from detail data asks the default combo query; one from a SKU page model the other client. */
    public boolean useDefaultRequestClient() {
        return nodeBundle != null;
    }

    public void setNumberListener(NumberListener numberListener) {
        this.numberListener = numberListener;
    }

    public void setPriceListener(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    /** One more, unless the chosen SKU has no more in stock. */
    public boolean increaseQuantity() {
        com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute attribute = getSkuAttribute();
        if (attribute != null && buyQuantity >= attribute.quantity) {
            return false;
        }
        setQuantity(buyQuantity + 1);
        return true;
    }

    /** One less, down to one. */
    public void decreaseQuantity() {
        if (buyQuantity > 1) {
            setQuantity(buyQuantity - 1);
        }
    }

    private void setQuantity(long quantity) {
        buyQuantity = quantity;
        if (numberListener != null) {
            numberListener.onNumberChanged(quantity);
        }
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
        if (priceListener != null) {
            priceListener.onSkuChanged(skuId, new ArrayList<String>());
        }
    }

    public void setSkuPropText(String skuPropText) {
        this.skuPropText = skuPropText;
    }

    /** The chosen SKU's property values as shown. */
    public String getSelectedSkuDesc() {
        return skuPropText;
    }

    /** Each SKU's stock and prices (skuCore sku2info), "0" for the item; null without them. */
    public Map<String, com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute> getSkuAttributeMap() {
        if (skuAttributeMap == null && nodeBundle != null && nodeBundle.skuCoreNode != null) {
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("sku2info", nodeBundle.skuCoreNode.data.getJSONObject("sku2info"));
            skuAttributeMap = data.toJavaObject(com.taobao.android.detail.sdk.model.node.SkuCoreNode.class).sku2info;
        }
        return skuAttributeMap;
    }

    /** The chosen SKU's stock and prices, or the item's while none is chosen. */
    public com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute getSkuAttribute() {
        Map<String, com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute> map = getSkuAttributeMap();
        return map == null ? null : map.get(TextUtils.isEmpty(skuId) ? "0" : skuId);
    }

    public com.taobao.android.detail.sdk.model.node.SkuCoreNode.PriceData getPriceEventData() {
        com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute attribute = getSkuAttribute();
        return attribute == null ? null : attribute.priceData;
    }

    public com.taobao.android.detail.sdk.model.node.SkuCoreNode.PriceData getSubPriceEventData() {
        com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute attribute = getSkuAttribute();
        return attribute == null ? null : attribute.subPrice;
    }

    /** The panel works out no price of its own (no services are chosen here): prices are the SKU's. */
    public boolean hasCalculatedPrice() {
        return false;
    }

    public double getCalculatedPrice() {
        return 0;
    }

    public boolean skipZeroPrice() {
        return true;
    }

    /** Buying needs the trade node's leave (trade.buyEnable, allowed when absent) and stock of the chosen SKU. */
    public boolean canBuy() {
        return tradeAllows("buyEnable") && inStock();
    }

    /** Adding to the cart needs the trade node's leave (trade.cartEnable, allowed when absent) and stock. */
    public boolean canAddCart() {
        return tradeAllows("cartEnable") && inStock();
    }

    private boolean tradeAllows(String key) {
        com.alibaba.fastjson.JSONObject trade = nodeBundle == null ? null : nodeBundle.root.getJSONObject("trade");
        return trade == null || !trade.containsKey(key) || trade.getBooleanValue(key);
    }

    private boolean inStock() {
        com.taobao.android.detail.sdk.model.node.SkuCoreNode.SkuAttribute attribute = getSkuAttribute();
        return attribute == null || attribute.quantity > 0;
    }

    /** The SKU panel opens by itself only while no SKU is chosen. */
    public boolean isAutoShowSkuEnabled() {
        return TextUtils.isEmpty(skuId);
    }

    /** The first of the item's buy types is the chosen one: nothing picks the second yet. */
    public boolean isPrimaryBuyType() {
        return true;
    }

    public SkuCoreNode.SkuBuy.BuyPattern.BuyType getPrimaryBuyType() {
        return getBuyType(0);
    }

    public SkuCoreNode.SkuBuy.BuyPattern.BuyType getSecondaryBuyType() {
        return getBuyType(1);
    }

    private SkuCoreNode.SkuBuy.BuyPattern.BuyType getBuyType(int index) {
        SkuCoreNode.SkuBuy skuBuy = nodeBundle == null || nodeBundle.skuCoreNode == null ? null : nodeBundle.skuCoreNode.skuBuy;
        return skuBuy == null || skuBuy.buyPattern == null ? null : skuBuy.buyPattern.getType(index);
    }

    public void setSkuConfirmed(boolean skuConfirmed) {
        this.skuConfirmed = skuConfirmed;
    }
}
