package com.taobao.android.detail.sdk.utils;

/**
 * Turns one JSON value into the value a list or map holds; null leaves the entry out.
 */
public interface ValueConverter<T> {
    T convert(Object obj);
}
