// Stand-in for the detail SDK's switches: whether a gallery holder may take the gallery view the page built ahead.
package com.taobao.android.detail.core.utils;

public class c {

    public static boolean a() {
        return true;
    }
}
