// Stand-in for the Ultron cart SDK's skin (com.alibaba.android.alicart.core.utils.n, obfuscated name):
// the cart takes the app's skin from the page's context; this app ships no skins, so the default
// look stays.
package com.alibaba.android.alicart.core.utils;

import android.content.Context;

public class n {

    private static final n INSTANCE = new n();
    private Context context;

    public static n a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }
}
