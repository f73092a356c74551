/*
 * Holds a set of long ids and a map from long ids to strings, both created empty in the
 * constructor.
 */
package com.taobao.android.cmykit.liquid.plugin;

import android.support.v4.util.ArrayMap;

import java.util.HashSet;

public class IdCache {

    private HashSet<Long> idSet;
    private ArrayMap<Long, String> urlsById;

    public IdCache(){
        urlsById = new ArrayMap<>();
        idSet = new HashSet<>();
    }
}
