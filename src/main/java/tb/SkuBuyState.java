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
