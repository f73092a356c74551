// Stand-in for the UC web view kernel (export API): one page of a web view's history.
package com.uc.webview.export;

public class WebHistoryItem {

    private final android.webkit.WebHistoryItem item;

    public WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item == null ? null : item.getUrl();
    }
}
