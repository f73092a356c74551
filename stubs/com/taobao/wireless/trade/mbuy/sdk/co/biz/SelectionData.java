// Stand-in for the legacy buy SDK's selection data (com.taobao.wireless.trade.mbuy.sdk.co.biz.SelectionData):
// what a two-group selection panel (shipping place, then shipping time) is shown with.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

public class SelectionData {
    private final SelectionInfo selectionInfo;

    public SelectionData(SelectionInfo selectionInfo) {
        this.selectionInfo = selectionInfo;
    }

    public SelectionInfo getSelectionInfo() {
        return selectionInfo;
    }
}
