// Stand-in for the Ultron cart SDK's image cache (com.alibaba.android.alicart.core.utils.i, obfuscated
// name): the cart's pictures are dropped when the page stops.
package com.alibaba.android.alicart.core.utils;

import java.util.HashMap;
import java.util.Map;

public class i {

    static final Map<String, Object> IMAGES = new HashMap<>();

    public static void a() {
        IMAGES.clear();
    }
}
