package com.taobao.android.detail.sdk.vmodel.main;

import app.support.ModuleTypes;

/**
 * A main-picture page's model as the GL panorama view keeps its swing count in it: the item and seller,
 * the panorama file, the server's total (-1 while not known) and the swings not yet reported. The page
 * keeps the model, so the count survives the view being rebuilt.
 */
public class MainViewModel2 extends MainViewModel {

    public static class ItemInfo {
        public String itemId;
        public String sellerId;
    }

    public ItemInfo itemInfo = new ItemInfo();
    public String fileId;
    public int totalRotateCount = -1;
    public int pendingRotateCount;

    public MainViewModel2() {
        super(null);
    }

    /** A page of the main-picture gallery (the pic_gallery module). */
    @Override
    public int getViewModelType() {
        return ModuleTypes.T_PIC_GALLERY;
    }
}
