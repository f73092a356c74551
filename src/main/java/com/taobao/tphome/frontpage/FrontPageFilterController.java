/*
 * Holds filter keys for price, business district and style, and an enum of front-page tab types.
 */
package com.taobao.tphome.frontpage;

public class FrontPageFilterController {
    public static final String KEY_PRICE="price";
    public static final String KEY_BUSINESS_DISTRICT="businessDistrict";
    public static final String KEY_STYLE="style";
    public static enum TYPE{
        RECOMMEND,CATEGORY,CASE3D,CITY,DECORATION
    }
}
