package com.taobao.taopai.business.common;

/**
 * Hands a page's objects to the fragments and helpers it hosts, looked up by type and an optional
 * key; null when the locator has no such object.
 */
public interface ObjectLocator<K> {

    <T> T locate(K key, Class<T> type);
}
