/*
 * Returns a SeckillViewModel for any IDMComponent when the bundle is non-null, and null otherwise.
 * It reads the feature, vertical and trade nodes to test a seckill flag, a supermarket
 * wait-for-start case and a plain wait-for-start case. Every branch builds the same model type
 * with the same arguments.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.FeatureNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.TradeNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.VerticalNode;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

public class SeckillComponentFactory implements IdmBaseFactory {
    public static String SECKILL = "seckill";
    public static String WAIT_FOR_START_SM = "waitForStartSM";
    public static String WAIT_FOR_START = "waitForStart";

    @Override
    public MainViewModel2 create(IDMComponent idmComponent, NodeBundle nodeBundle) {
        return buildSeckillModel(idmComponent, nodeBundle);
    }

    public ComponentViewModel buildSeckillModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        // A null bundle is the only input that produces null here. A null component is passed on
        // unchanged.
        if (nodeBundle == null) {
            return null;
        }

        FeatureNode feature = NodeAccessor.getFeature(nodeBundle);
        // The feature check comes first, so a seckill item never reaches the trade checks.
        if (feature != null && feature.secKill) {
            return new SeckillViewModel(dmComponent, nodeBundle);
        }

        VerticalNode vertical = NodeAccessor.getVertical(nodeBundle);
        TradeNode trade = NodeAccessor.getTrade(nodeBundle);

        // The supermarket case is tested before the plain wait-for-start case.
        if (trade != null && trade.isWaitForStart && vertical != null && vertical.superMarketNode != null) {
            return new SeckillViewModel(dmComponent, nodeBundle);
        }
        if (trade != null && trade.isWaitForStart) {
            return new SeckillViewModel(dmComponent, nodeBundle);
        }
        // When no condition matches, the same model type is still built.
        return new SeckillViewModel(dmComponent, nodeBundle);
    }
}
