package com.taobao.homeai.browser;

/**
 * State shared by the browser pages. customTitle, when set, is shown instead of the page's own
 * title; null means the page title is used.
 */
public class WebPageState {
    public static String customTitle;
}
