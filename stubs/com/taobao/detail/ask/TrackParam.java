// Stand-in for the item page's ask-everyone module (com.taobao.detail.ask): the page and item its taps are
// tracked under.
package com.taobao.detail.ask;

public class TrackParam {
    private String pageName;
    private String itemId;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getItemId() {
        return itemId;
    }
}
