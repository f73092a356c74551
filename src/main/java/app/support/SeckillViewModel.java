/*
 * Gathers the seckill display state: the hint banner and start time from the trade node, and the
 * seckill flag from the feature node. It also takes data from NodeAccessor.getYxgData, the
 * inherited children list and a button count read from component data. The two constructors differ
 * only in reading buttonCount from component.mapping or from dmComponent.getFields().
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.FeatureNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.TradeNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.YxgDataNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * 秒杀 组件
 *
 */
public class SeckillViewModel extends ComponentViewModel {
    public TradeNode.HintBanner hintBanner;
    public boolean secKill;
    public long startTime;
    public List<BottomBarModel> childViewModels;
    public YxgDataNode yxgData;
    /**
     * 按钮数量，最多2个
     */
    public int buttonCount;


    public SeckillViewModel(ComponentModel model, NodeBundle nodeBundle) {
        super(model, nodeBundle);

        TradeNode trade = NodeAccessor.getTrade(nodeBundle);
        FeatureNode feature = NodeAccessor.getFeature(nodeBundle);
        if (trade != null) {
            this.hintBanner = trade.hintBanner;
            // startTime is boxed on the trade node, and null maps to 0. A missing trade node
            // leaves hintBanner null and startTime 0.
            this.startTime = trade.startTime == null ? 0L : trade.startTime;
        }
        this.secKill = feature != null && feature.secKill;
        // Refers to the same list object that children holds at construction, not a copy. A later
        // reassignment of children is not reflected here.
        this.childViewModels = children;
        this.yxgData = NodeAccessor.getYxgData(nodeBundle);

        try {
            buttonCount = component.mapping.getInteger("buttonCount");
            // Worked cases: 0, -1 and 3 all become 2, while 1 and 2 are kept.
            if (buttonCount <= 0 || buttonCount > 2) {
                buttonCount = 2;
            }
        } catch (Throwable e) {
            // A missing key makes the null Integer throw on unboxing, and that lands here. So an
            // absent count gives 0, whereas an out-of-range count gives 2.
            buttonCount = 0;
        }
    }

    public SeckillViewModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        super(dmComponent, nodeBundle);

        TradeNode trade = NodeAccessor.getTrade(nodeBundle);
        FeatureNode feature = NodeAccessor.getFeature(nodeBundle);
        if (trade != null) {
            this.hintBanner = trade.hintBanner;
            this.startTime = trade.startTime == null ? 0L : trade.startTime;
        }
        this.secKill = feature != null && feature.secKill;
        this.childViewModels = children;
        this.yxgData = NodeAccessor.getYxgData(nodeBundle);

        try {
            // Same range rule and fallback as the ComponentModel constructor. A null fields object
            // also ends in the catch.
            buttonCount = dmComponent.getFields().getInteger("buttonCount");
            if (buttonCount <= 0 || buttonCount > 2) {
                buttonCount = 2;
            }
        } catch (Throwable e) {
            buttonCount = 0;
        }
    }
}
