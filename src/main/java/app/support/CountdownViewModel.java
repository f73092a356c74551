/*
 * Builds the pre-sale countdown state. When the trade node says the item is waiting to start, it
 * takes the start time, sets the end one hour later, formats the start label and copies the item
 * title and URL. Otherwise those fields stay at their defaults. Both constructors also read the
 * tip flag and background color from the component data, through mapping or getFields()
 * respectively.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.TradeNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预热倒计时模型
 *
 */
public class CountdownViewModel extends CommonViewModel {
    /**
     * Fixed at 10025 by both constructors.
     */
    public final int typeCode;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 开始时间文案，格式为(MM.dd HH:mm)开售
     */
    public String startTimeText;
    /**
     * 商品标题
     */
    public String title;
    /**
     * 商品URL
     */
    public String itemUrl;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 是否隐藏tips，默认显示
     */
    public boolean hideTips;
    /**
     * 背景色
     */
    public String bgColor;

    public CountdownViewModel(ComponentModel model, NodeBundle nodeBundle) {
        super(model, nodeBundle);
        this.typeCode = 10025;
        // The trade and item nodes, and later model.mapping, are used without null checks.
        TradeNode tradeNode = NodeAccessor.getTrade(nodeBundle);
        ItemNode itemNode = NodeAccessor.getItem(nodeBundle);

        if (tradeNode.isWaitForStart) {
            this.startTime = tradeNode.startTime;
            // 60 * 60 * 1000 is 3,600,000 ms. This int product fits easily and is widened to long
            // by the addition, so a start of t gives an end of t + 3,600,000.
            this.endTime = this.startTime + 60 * 60 * 1000;
            this.startTimeText = formatDate(startTime);

            this.title = itemNode.title;
            this.itemUrl = itemNode.itemUrl;
        }
        // getBooleanValue reads a missing key as false.
        this.hideTips = model.mapping.getBooleanValue("needHideTips");
        this.bgColor = JsonUtils.nullToEmpty(model.mapping.getString("bgColor"));
    }

    public CountdownViewModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        super(dmComponent, nodeBundle);
        this.typeCode = 10025;
        TradeNode tradeNode = NodeAccessor.getTrade(nodeBundle);
        ItemNode itemNode = NodeAccessor.getItem(nodeBundle);

        // Same one-hour rule as the ComponentModel constructor. The fields object from getFields()
        // must be non-null for the two reads further down.
        if (tradeNode.isWaitForStart) {
            this.startTime = tradeNode.startTime;
            this.endTime = this.startTime + 60 * 60 * 1000;
            this.startTimeText = formatDate(startTime);

            this.title = itemNode.title;
            this.itemUrl = itemNode.itemUrl;
        }
        this.hideTips = dmComponent.getFields().getBooleanValue("needHideTips");
        this.bgColor = JsonUtils.nullToEmpty(dmComponent.getFields().getString("bgColor"));

    }


    /**
     * Uses the device's default locale and time zone, because the formatter is given none. The
     * output is a two-digit month and day, then the hour and minute in 24-hour form, then the sale
     * suffix. A new formatter is built on every call.
     */
    private static String formatDate(final long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("MM.dd HH:mm").format(date) + "开售";
    }

    @Override
    public double getRatio() {
        return defaultRatio;
    }

    @Override
    public int getViewHeight() {
        // Fixed height of 188, independent of whether a countdown is shown.
        return 188;
    }
}
