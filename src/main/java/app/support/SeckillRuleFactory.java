/*
 * For any non-null node, always builds a SeckillViewModel, after first switching the component
 * model's rule based on the node's feature and trade data. The checks run in a fixed order. The
 * secKill flag wins first. Next comes waiting-to-start with a supermarket vertical node, then
 * waiting-to-start alone. If none of these apply, the rule is left unchanged.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.FeatureNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.TradeNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.VerticalNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public class SeckillRuleFactory implements ComponentFactory {
    /**
     * These are the rule names passed to refreshRule, one for each matching branch below.
     */
    public static String seckillRule = "seckill";
    public static String waitForStartSmRule = "waitForStartSM";
    public static String waitForStartRule = "waitForStart";

    @Override
    public MainViewModel2 create(ComponentModel componentModel, NodeBundle node) {
        return resolveViewModel(componentModel, node);
    }

    public ComponentViewModel resolveViewModel(ComponentModel componentModel, NodeBundle node) {
        // A null node returns null; otherwise a view model is always returned.
        if (node == null) {
            return null;
        }

        FeatureNode feature = NodeAccessor.getFeature(node);
        // secKill takes precedence: when it is set, the trade and vertical nodes are not read at
        // all.
        if (feature != null && feature.secKill) {
            componentModel.refreshRule(seckillRule);
            return new SeckillViewModel(componentModel, node);
        } else {
            VerticalNode vertical = NodeAccessor.getVertical(node);
            TradeNode trade = NodeAccessor.getTrade(node);
            // For example, a trade that is waiting to start plus a vertical node holding a
            // supermarket node selects waitForStartSM. A trade waiting without that supermarket
            // node selects waitForStart.
            if (trade != null && trade.isWaitForStart && vertical != null && vertical.superMarketNode != null) {
                componentModel.refreshRule(waitForStartSmRule);
                return new SeckillViewModel(componentModel, node);
            } else if (trade != null && trade.isWaitForStart) {
                componentModel.refreshRule(waitForStartRule);
                return new SeckillViewModel(componentModel, node);
            } else {
                // No rule refresh happens here, so the model keeps whatever rule it already had.
                return new SeckillViewModel(componentModel, node);
            }
        }
    }
}
