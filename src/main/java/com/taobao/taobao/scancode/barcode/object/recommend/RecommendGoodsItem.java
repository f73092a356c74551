/*
 * One product similar to a scanned barcode's: its barcode, title, picture, price range as text,
 * and a boxed score that may be null.
 */
package com.taobao.taobao.scancode.barcode.object.recommend;

import java.io.Serializable;

/**
 * 条码的相似商品：标题、图片、价格区间、评分和它的条码
 */
public class RecommendGoodsItem implements Serializable {
    public String barcode;
    public String title;
    public String pic;
    public String priceMin;
    public String priceMax;
    public Float score;
}
