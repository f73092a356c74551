// Stand-in for the Ultron cart SDK's custom tracking (com.alibaba.android.alicart.core.utils.o,
// obfuscated name): an event with "key=value" arguments.
package com.alibaba.android.alicart.core.utils;

public class o {

    public static void c(String name, String... args) {
        TrackUtils.trackClick(name, args);
    }
}
