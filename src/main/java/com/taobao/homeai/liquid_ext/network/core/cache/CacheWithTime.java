/*
 * Serializable holder pairing a cached object with its save time.
 */
package com.taobao.homeai.liquid_ext.network.core.cache;

import java.io.Serializable;

public class CacheWithTime implements Serializable {

    private static final long serialVersionUID = -2594315456531538113L;
    public Long saveTime;
    public Serializable cacheObj;
}
