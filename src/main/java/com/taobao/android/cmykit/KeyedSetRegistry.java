/*
 * Holds one map from string keys to object sets, with initial capacity 8.
 */
package com.taobao.android.cmykit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeyedSetRegistry {

    private Map<String, Set<Object>> tagSets = new HashMap<>(8);

}
