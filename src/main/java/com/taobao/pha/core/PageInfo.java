package com.taobao.pha.core;

/**
 * The page a PHA screen was opened for: its data is the page URL (the intent's data string).
 */
public class PageInfo {

    private final String data;

    public PageInfo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
