package com.taobao.android.detail.sdk.vmodel.main;

/**
 * A main-picture page's model as the GL panorama view keeps its swing count in it: the item and seller,
 * the panorama file, the server's total (-1 while not known) and the swings not yet reported. The page
 * keeps the model, so the count survives the view being rebuilt.
 */
public class MainViewModel2 {

    public static class ItemInfo {
        public String itemId;
        public String sellerId;
    }

    public ItemInfo itemInfo = new ItemInfo();
    public String fileId;
    public int totalRotateCount = -1;
    public int pendingRotateCount;
}
