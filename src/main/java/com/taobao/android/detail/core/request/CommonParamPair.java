package com.taobao.android.detail.core.request;

/**
 * The parameter every detail request carries: the detail protocol's version (the files name it both
 * KEY/VALUE and key/value).
 */
public class CommonParamPair {
    public static final String KEY = "detail_v";
    public static final String VALUE = "3.1.8";
    public static final String key = KEY;
    public static final String value = VALUE;
}
