package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;

import java.util.List;
import java.util.Map;

/**
 * A beauty (Diva effect) page of the main-picture gallery: where its SKU list is fetched, its
 * preview picture, the SKUs with their effects, the chosen one, and the swing counts. The fetched
 * JSON is read into this class too (animationSrc and beautyProps).
 */
public class DivaBeautyModel extends SubItemModel {

    public String dataUrl;
    public String thumbnailUrl;
    public String fileId;
    /** The effect every SKU without its own uses. */
    public String animationSrc;
    public ItemNode parentModel;
    public SkuItem currentItem;
    public int increaseCount;
    public int initialCount = -1;
    private List<SkuItem> beautyProps;

    public List<SkuItem> getBeautyProps() {
        return beautyProps;
    }

    public void setBeautyProps(List<SkuItem> beautyProps) {
        this.beautyProps = beautyProps;
    }

    /** One SKU chip: its name, icon or colour, and the effect with its pictures. */
    public static class SkuItem {
        public String id;
        public String name;
        public String icon;
        public String color;
        public String animationSrc;
        public Map<String, String> images;
    }
}
