package com.taobao.tphome.frontpage.util;

/**
 * Cache of the house-layout page url per business, for the current login user. The values live
 * in the front page preferences (FrontPageSpUtil).
 */
public class HouseLayoutUrlCache {

    public static String get(String bizName) {
        return FrontPageSpUtil.getHouseLayoutUrl(bizName);
    }

    public static void put(String bizName, String url) {
        FrontPageSpUtil.setHouseLayoutUrl(bizName, url);
    }
}
