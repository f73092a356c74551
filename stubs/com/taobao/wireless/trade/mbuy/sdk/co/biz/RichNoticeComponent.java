// Stand-in for the legacy buy SDK's rich notice component
// (com.taobao.wireless.trade.mbuy.sdk.co.biz.RichNoticeComponent): a text with up to two links
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class RichNoticeComponent extends Component {

    public String getPrefix() {
        return data.getString("prefix");
    }

    public String getFirstLinkTitle() {
        return data.getString("firstLinkTitle");
    }

    public String getFirstLinkUrl() {
        return data.getString("firstLinkUrl");
    }

    public String getSecondLinkTitle() {
        return data.getString("secondLinkTitle");
    }

    public String getSecondLinkUrl() {
        return data.getString("secondLinkUrl");
    }

    public String getLinkColor() {
        return data.getString("linkColor");
    }
}
