// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): what comes with an item (a team buy): its picture and text.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

public class Attach {
    protected String picUrl;
    protected String desc;

    public String getPicUrl() {
        return picUrl;
    }

    public String getDesc() {
        return desc;
    }
}
