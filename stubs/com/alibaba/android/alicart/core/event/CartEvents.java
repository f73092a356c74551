// Stand-in for the Ultron cart SDK's event table (com.alibaba.android.alicart.core.event): the
// cart's own event listener classes by event name, which the presenter registers. This app's cart
// registers its subscribers itself, so the table is empty.
package com.alibaba.android.alicart.core.event;

import java.util.Collections;
import java.util.Map;

public class CartEvents {

    public static Map<String, Class<?>> getEventClasses() {
        return Collections.emptyMap();
    }
}
