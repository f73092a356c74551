// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): how many of an item are bought, its bounds, step and unit,
// and whether it may be changed.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

public class ItemQuantity {
    protected long quantity;
    protected long max;
    protected int min;
    protected int multiple = 1;
    protected String unit;
    protected boolean editable;

    public long getQuantity() {
        return quantity;
    }

    public long getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isEditable() {
        return editable;
    }
}
