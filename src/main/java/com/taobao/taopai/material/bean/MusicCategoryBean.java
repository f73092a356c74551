package com.taobao.taopai.material.bean;

import java.io.Serializable;

/**
 * A music category of the type list: "sticky" names the recommend list, "collection" is a song
 * list (its sub category names the vendor's list), any other type a category with a logo. The
 * category page gets it whole as the extra tp_music_category.
 */
public class MusicCategoryBean implements Serializable {
    public int id;
    public String name;
    public String logoUrl;
    public String type;
    public int useCount;
    public SubCategory subCategories;

    public static class SubCategory implements Serializable {
        public long vendorCategoryId;
        public long relatedCollectionId;
    }
}
