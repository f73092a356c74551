// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the cart as the engine parsed it: header, body and footer components.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public class CartStructure {
    protected List<Component> header;
    protected List<Component> body;
    protected List<Component> footer;

    public List<Component> getHeader() {
        return header;
    }

    public List<Component> getBody() {
        return body;
    }

    public List<Component> getFooter() {
        return footer;
    }
}
