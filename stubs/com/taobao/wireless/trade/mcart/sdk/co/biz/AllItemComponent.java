// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the header's "all items" tab, its count and title.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class AllItemComponent extends Component {
    protected int value;
    protected String title;

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
