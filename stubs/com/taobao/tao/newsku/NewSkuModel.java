// Stand-in for the Taobao SKU SDK's item model (com.taobao.tao.newsku.NewSkuModel): the detail data a SKU panel picks from,
// or, for an item of a combo, its SKUs (skuBase) and their stock (skuCore): choosing property values picks the SKU
// whose property path has them, and the listener is told.
package com.taobao.tao.newsku;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NewSkuModel {
    private final NodeBundle nodeBundle;
    private final com.taobao.android.detail.sdk.model.node.NodeBundle skuBundle;
    private String skuId = "";
    private List<String> checkedValues = new ArrayList<>();
    private long buyNum = 1;
    private boolean childBundleItem;
    private SkuIdChangedListener skuIdChangedListener;

    /** The chosen values as shown (the panel's text). */
    public String mSkuPropText = "";

    public interface SkuIdChangedListener {
        void onSkuIdChanged(String skuId, List<String> propValueIds);
    }

    /** The chosen property values' names, and the chosen services' names (none here). */
    public static class SkuChoiceVO {
        public String checkedPropValueNames;
        public String checkedServiceNames;
        /** The delivery area's name, whether every property is chosen, and the names still to choose. */
        public String currentAreaName;
        public boolean isAllComplete;
        public java.util.List<String> uncheckedPropNameList;
    }

    public NewSkuModel(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;
        this.skuBundle = null;
    }

    public NewSkuModel(com.taobao.android.detail.sdk.model.node.NodeBundle skuBundle) {
        this.nodeBundle = null;
        this.skuBundle = skuBundle;
    }

    public NodeBundle getNodeBundle() {
        return nodeBundle;
    }

    public String getItemId() {
        if (skuBundle != null) {
            return skuBundle.itemNode == null ? null : skuBundle.itemNode.itemId;
        }
        return nodeBundle == null ? null : nodeBundle.h();
    }

    public String getSkuId() {
        return skuId;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setChildrecBundleItem(boolean childBundleItem) {
        this.childBundleItem = childBundleItem;
    }

    public void registerSkuIdChangedListener(SkuIdChangedListener listener) {
        this.skuIdChangedListener = listener;
    }

    /** Chooses these values ("pid:vid"): the SKU whose path has exactly them, or none. */
    public void checkPropValueId(List<String> propValueIds) {
        checkedValues = new ArrayList<>(propValueIds);
        skuId = "";
        SkuBaseNode skuBase = skuBundle == null ? null : skuBundle.skuBaseNode;
        if (skuBase != null && skuBase.skus != null) {
            for (SkuBaseNode.SkuIdPropPath sku : skuBase.skus) {
                if (sku.propPath != null && new HashSet<>(Arrays.asList(sku.propPath.split(";"))).equals(new HashSet<>(checkedValues))) {
                    skuId = sku.skuId;
                }
            }
        }
        if (skuIdChangedListener != null) {
            skuIdChangedListener.onSkuIdChanged(skuId, checkedValues);
        }
    }

    public SkuChoiceVO getSkuChoiceVO() {
        SkuChoiceVO choice = new SkuChoiceVO();
        StringBuilder names = new StringBuilder();
        SkuBaseNode skuBase = skuBundle == null ? null : skuBundle.skuBaseNode;
        if (skuBase != null && skuBase.props != null) {
            for (SkuBaseNode.SkuProperty prop : skuBase.props) {
                for (SkuBaseNode.SkuPropertyValue value : prop.values == null ? new ArrayList<SkuBaseNode.SkuPropertyValue>() : prop.values) {
                    if (checkedValues.contains(prop.pid + ":" + value.vid)) {
                        names.append(names.length() > 0 ? " " : "").append(value.name);
                    }
                }
            }
        }
        choice.checkedPropValueNames = names.toString();
        return choice;
    }

    /** Each SKU's stock and prices, by SKU id; null without them. */
    public Map<String, SkuCoreNode.SkuAttribute> getSkuId2AttributeMap() {
        SkuCoreNode skuCore = skuBundle == null ? null : skuBundle.skuCoreNode;
        return skuCore == null ? null : skuCore.sku2info;
    }
}
