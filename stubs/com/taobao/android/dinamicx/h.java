// Stand-in for DinamicX's global registry (com.taobao.android.dinamicx.h, obfuscated name): the
// data parsers (a) and widgets (b) every engine knows, by their 64-bit hash.
package com.taobao.android.dinamicx;

import java.util.HashMap;
import java.util.Map;

public class h {

    private static final Map<Long, Object> PARSERS = new HashMap<>();
    private static final Map<Long, Object> WIDGETS = new HashMap<>();

    public static Map<Long, Object> a() {
        return PARSERS;
    }

    public static Map<Long, Object> b() {
        return WIDGETS;
    }
}
