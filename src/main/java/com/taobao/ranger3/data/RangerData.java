/*
 * Process-wide holder of one Pages store; GetPages and getPage both reach the same instance, and
 * getPage passes the url to Pages.get.
 */
package com.taobao.ranger3.data;

/**
 * 本地实验数据
 */
public class RangerData {

    private static final RangerData INSTANCE = new RangerData();
    private final Pages pages = new Pages();

    public static RangerData getInstance() {
        return INSTANCE;
    }

    public static Pages GetPages() {
        return INSTANCE.pages;
    }

    public Page getPage(String url) {
        return pages.get(url);
    }
}
