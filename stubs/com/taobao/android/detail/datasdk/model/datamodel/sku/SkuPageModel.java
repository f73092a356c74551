// Stand-in for the detail SDK's SKU page model: the SKU chosen on the detail page and how the page must pick one.
package com.taobao.android.detail.datasdk.model.datamodel.sku;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper;

import java.util.HashMap;
import java.util.Map;

public class SkuPageModel {

    /** The trade data of the chosen SKU: item, SKU and quantity. */
    public static class SkuTradeVO {
        public String itemId;
        public String skuId;
        public long buyNum = 1;
    }

    protected String skuId;
    protected boolean h5Sku;
    protected boolean showSku;
    protected boolean jhsJoin;
    protected final SkuTradeVO tradeVO = new SkuTradeVO();
    protected final Map<String, String> cartParams = new HashMap<>();
    protected final Map<String, String> buyParams = new HashMap<>();
    protected String promTip;
    protected String itemApplyParams;
    protected String asacSecurityCode;
    protected boolean childBundleItem;
    /** The SKU SDK's model of the same item, handed on with the page. */
    public Object extras;
    /** A combo item's page data: the combo's SKU map, this item and the SKUs chosen so far. */
    public JSONObject mNewSkuCombineData;

    public SkuPageModel() {
    }

    /** The page model of an item's data nodes: the item's id goes with the trade. */
    public SkuPageModel(NodeBundleWrapper nodes) {
        ItemNode item = nodes.getNode("item", ItemNode.class);
        tradeVO.itemId = item == null ? null : item.itemId;
    }

    public void setBuyNum(long buyNum) {
        tradeVO.buyNum = buyNum;
    }

    /** Marks the model as an item of a combo. */
    public void setChildrecBundleItem(boolean childBundleItem) {
        this.childBundleItem = childBundleItem;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isH5Sku() {
        return h5Sku;
    }

    public boolean showSku() {
        return showSku;
    }

    public boolean isJhsJoin() {
        return jhsJoin;
    }

    public SkuTradeVO getTradeVO() {
        tradeVO.skuId = skuId;
        return tradeVO;
    }

    public Map getCartParams() {
        return cartParams;
    }

    public Map<String, String> getBuyParams() {
        return buyParams;
    }

    /** The promotion tip shown for the SKU, e.g. a coupon to apply before buying. */
    public String getPromTip() {
        return promTip;
    }

    /** The item's coupon apply parameters, sent with the coupon request. */
    public String getItemApplyParams() {
        return itemApplyParams;
    }

    public String getAsacSecurityCode() {
        return asacSecurityCode;
    }

    /** The SKU chosen so far and its count. */
    /** The page's SKU choice, a SKU model choice with the chosen SKU and count. */
    public static class SkuChoiceVO extends com.taobao.tao.newsku.NewSkuModel.SkuChoiceVO {
        public String skuId;
        public long buyNum;
    }

    public SkuChoiceVO getSkuChoiceVO() {
        SkuChoiceVO choice = new SkuChoiceVO();
        choice.skuId = getSkuId();
        choice.buyNum = getTradeVO() == null ? 1 : getTradeVO().buyNum;
        return choice;
    }
}
