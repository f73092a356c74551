// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): a cross-shop promotion row above the charge bar: its
// title, background colour, icon, and the link with its title.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

public class DynamicCrossShopPromotion {
    protected String title;
    protected String color;
    protected String icon;
    protected String nextTitle;
    protected String url;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public String getUrl() {
        return url;
    }
}
