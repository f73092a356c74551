package com.alibaba.poplayer.layermanager;

import app.support.LayerInfoList;

/**
 * The layers the pop layer keeps in the overlay window, by level.
 */
public class LayerManager {

    private static final LayerManager instance = new LayerManager();

    private final LayerInfoList layerInfoList = new LayerInfoList();

    public static LayerManager getInstance() {
        return instance;
    }

    public LayerInfoList getLayerInfoList() {
        return layerInfoList;
    }
}
