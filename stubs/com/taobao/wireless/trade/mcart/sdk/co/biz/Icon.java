// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): a business icon on an item (its picture).
package com.taobao.wireless.trade.mcart.sdk.co.biz;

public class Icon {
    protected String pic;

    public String getPic() {
        return pic;
    }
}
