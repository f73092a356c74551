package com.taobao.android.cmykit.liquid;

import java.util.HashSet;
import java.util.Set;

/**
 * The Liquid namespaces that a page has set up.
 */
public class LiquidManager {
    private static final LiquidManager INSTANCE = new LiquidManager();

    private final Set<String> namespaces = new HashSet<>();

    public static LiquidManager getInstance() {
        return INSTANCE;
    }

    public void init(String namespace) {
        namespaces.add(namespace);
    }
}
