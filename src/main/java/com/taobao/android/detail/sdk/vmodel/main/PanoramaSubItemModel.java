package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;

/**
 * A panorama page of the main-picture gallery: the panorama's base and target URLs, its cover (shown
 * on the first render only), the full-size label and the item it belongs to.
 */
public class PanoramaSubItemModel extends SubItemModel {

    public String basePanoramaUrl;
    public String targetPanoramaUrl;
    public String coverImageUrl;
    public boolean needShowCover = true;
    /** Appended to "查看原图" (see the full-size picture), such as the file size. */
    public String originalSizeText;
    public ItemNode itemNode;
}
