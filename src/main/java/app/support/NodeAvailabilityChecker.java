/*
 * Decides whether a node bundle carries enough data for the module named by a key. The key is
 * resolved to a module type by ModuleTypes.typeOf and, for six types, the matching node and its
 * list or text are checked for presence and non-emptiness.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

/**
 * Marked deprecated, but still implements NodeCondition and works as shown.
 */
@Deprecated
public class NodeAvailabilityChecker implements NodeCondition {

    // Tells whether the bundle holds the data the module of the given key needs; unknown keys pass.
    @Override
    public boolean isSatisfied(String key, NodeBundle nodeBundle) {
        // A null or empty key, or a null bundle, always fails, even for types that would otherwise
        // pass.
        if (!TextUtils.isEmpty(key) && null != nodeBundle) {
            switch (ModuleTypes.typeOf(key)) {
                case 30004:
                    return null != nodeBundle.priceNode && null != nodeBundle.priceNode.priceTags
                            && !nodeBundle.priceNode.priceTags.isEmpty();
                case 30008:
                    return null != nodeBundle.rightsNode && null != nodeBundle.rightsNode.rights
                            && !nodeBundle.rightsNode.rights.isEmpty();
                // Passes if any one source is present: shop promotions on the resource node, shop
                // promotions on the price node, or an item point above zero. With both lists empty
                // and itemPoint 0 it fails; with itemPoint 5 it passes even with no promotions.
                case 30011:
                    return (null != nodeBundle.resourceNode && null != nodeBundle.resourceNode.shopPromotions
                            && !nodeBundle.resourceNode.shopPromotions.isEmpty())
                            || (null != nodeBundle.priceNode && null != nodeBundle.priceNode.shopPromotions
                            && !nodeBundle.priceNode.shopPromotions.isEmpty())
                            || (null != nodeBundle.itemNode && nodeBundle.itemNode.itemPoint > 0);
                // Needs non-empty SKU text on the item node; a null itemNode fails.
                case 30012:
                    return null != nodeBundle.itemNode && !TextUtils.isEmpty(nodeBundle.itemNode.skuText);
                case 30015:
                    return null != nodeBundle.rateNode && null != nodeBundle.rateNode.rateList
                            && !nodeBundle.rateNode.rateList.isEmpty();
                case 30014:
                    return null != nodeBundle.rateNode && null != nodeBundle.rateNode.keywords
                            && !nodeBundle.rateNode.keywords.isEmpty();
                default:
                    return true;
            }
        }
        // Reached only when the key is empty or the bundle is null.
        return false;
    }

}
