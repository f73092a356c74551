// Stand-in for the UC web view kernel (export API): the history of a web view.
package com.uc.webview.export;

public class WebBackForwardList {

    private final android.webkit.WebBackForwardList list;

    public WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list == null ? -1 : list.getCurrentIndex();
    }

    public int getSize() {
        return list == null ? 0 : list.getSize();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return new WebHistoryItem(list.getItemAtIndex(index));
    }
}
