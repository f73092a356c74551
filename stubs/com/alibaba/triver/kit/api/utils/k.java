// Stand-in for the mini-app engine (Triver kit, a host this build has not): tells the engine's own links apart.
// No engine runs in this build, so no link is one of its mini-apps.
package com.alibaba.triver.kit.api.utils;

import android.net.Uri;

public class k {

    /** Whether the link opens a mini-app. */
    public static boolean c(Uri uri) {
        return false;
    }

    /** Whether the mini-app link carries a code the page should handle first. */
    public static boolean d(Uri uri) {
        return false;
    }
}
