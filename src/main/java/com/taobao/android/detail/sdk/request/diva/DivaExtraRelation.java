package com.taobao.android.detail.sdk.request.diva;

import java.io.Serializable;
import java.util.List;

/**
 * 全景图链接标: the tag icons of each promotion, placed in percent of the picture's square.
 */
public class DivaExtraRelation implements Serializable {
    public List<PromotionTagInfo> contents;

    public static class PromotionTagInfo implements Serializable {
        public List<TagLayoutInfo> icons;
    }

    public static class TagLayoutInfo implements Serializable {
        public String img;
        public int width;
        public int height;
        public int weightX;
        public int weightY;
        public int z;
    }
}
