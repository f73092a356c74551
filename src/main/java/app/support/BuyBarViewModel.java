/*
 * Builds the bottom buy bar's state from a NodeBundle. It takes purchase and cart availability,
 * button labels, item title and URL from the trade and item nodes, and presale times and texts
 * from the vertical node when that node carries presale data. The two constructors do identical
 * work and differ only in whether the superclass receives a ComponentModel or an IDMComponent.
 * presaleStatus is derived from both the presale data and the buy flag, so buyEnabled must be set
 * before it.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.TradeNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.VerticalNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * 底部买按钮组件
 *
 */
public class BuyBarViewModel extends CommonViewModel {
    /**
     * Fixed at 10019 by both constructors.
     */
    public final int typeCode;
    public boolean buyEnabled;
    public boolean cartEnabled;
    public String buyText;
    public String cartText;
    public String title;
    public String itemUrl;
    /**
     * 预售状态，非预售时为2，不可购买时由2改为3
     */
    public int presaleStatus;
    /**
     * 预售开始时间
     */
    public long presaleStartTime;
    /**
     * 预售结束时间
     */
    public long presaleEndTime;
    /**
     * 预售前缀文案
     */
    public String presalePrefixText;
    /**
     * 预售后缀文案
     */
    public String presaleExtraText;
    /**
     * 定金文案
     */
    public String presaleDepositText;


    public BuyBarViewModel(ComponentModel model, NodeBundle nodeBundle) {
        super(model, nodeBundle);
        this.typeCode = 10019;
        // The trade and item nodes are dereferenced without null checks, so the bundle must carry
        // both. The vertical node and its presale part may be absent.
        TradeNode tradeNode = NodeAccessor.getTrade(nodeBundle);
        VerticalNode verticalNode = NodeAccessor.getVertical(nodeBundle);
        ItemNode itemNode = NodeAccessor.getItem(nodeBundle);

        buyEnabled = tradeNode.isBuyEnable;
        cartEnabled = tradeNode.isCartEnable;
        // A null or empty label from the trade node falls back to the built-in default text. The
        // cart label on the next line follows the same rule.
        buyText = TextUtils.isEmpty(tradeNode.buyText) ? "立即购买" : tradeNode.buyText;
        cartText = TextUtils.isEmpty(tradeNode.cartText) ? "加入购物车" : tradeNode.cartText;
        title = itemNode.title;
        itemUrl = itemNode.itemUrl;
        //预售
        if (verticalNode != null && verticalNode.presaleNode != null) {
            this.presaleStatus = verticalNode.presaleNode.status;
            // Worked case: a status of 2 with buyEnabled false becomes 3. A status of 2 with
            // buying enabled, or any other status, is kept unchanged.
            if (this.presaleStatus == 2 && !buyEnabled) {
                this.presaleStatus = 3;
            }
            presaleStartTime = verticalNode.presaleNode.startTime;
            presaleEndTime = verticalNode.presaleNode.endTime;
            presalePrefixText = verticalNode.presaleNode.prefixText;
            presaleExtraText = verticalNode.presaleNode.extraText;
            presaleDepositText = verticalNode.presaleNode.depositText;
        } else {
            // Without presale data, the start and end times stay at 0 and the presale texts stay
            // null.
            presaleStatus = 2;
        }
    }

    public BuyBarViewModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        super(dmComponent, nodeBundle);
        this.typeCode = 10019;
        // Same lookups and rules as the ComponentModel constructor, so the trade and item nodes
        // must be present here too.
        TradeNode tradeNode = NodeAccessor.getTrade(nodeBundle);
        VerticalNode verticalNode = NodeAccessor.getVertical(nodeBundle);
        ItemNode itemNode = NodeAccessor.getItem(nodeBundle);

        buyEnabled = tradeNode.isBuyEnable;
        cartEnabled = tradeNode.isCartEnable;
        buyText = TextUtils.isEmpty(tradeNode.buyText) ? "立即购买" : tradeNode.buyText;
        cartText = TextUtils.isEmpty(tradeNode.cartText) ? "加入购物车" : tradeNode.cartText;
        title = itemNode.title;
        itemUrl = itemNode.itemUrl;
        //预售
        if (verticalNode != null && verticalNode.presaleNode != null) {
            this.presaleStatus = verticalNode.presaleNode.status;
            if (this.presaleStatus == 2 && !buyEnabled) {
                this.presaleStatus = 3;
            }
            presaleStartTime = verticalNode.presaleNode.startTime;
            presaleEndTime = verticalNode.presaleNode.endTime;
            presalePrefixText = verticalNode.presaleNode.prefixText;
            presaleExtraText = verticalNode.presaleNode.extraText;
            presaleDepositText = verticalNode.presaleNode.depositText;
        } else {
            presaleStatus = 2;
        }
    }


    @Override
    public double getRatio() {
        return defaultRatio;
    }

    @Override
    public int getViewHeight() {
        // Reports a height of 0, unlike the button's fixed 44.
        return 0;
    }
}
