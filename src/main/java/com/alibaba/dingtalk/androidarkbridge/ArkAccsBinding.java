package com.alibaba.dingtalk.androidarkbridge;

import com.taobao.tphome.solibs.ZipSystemLoader;

public class ArkAccsBinding {

    static {
        // sqlite3 is loaded before aim; any Exception from loading is printed, not rethrown, so class
        // initialisation still completes.
        try {
            ZipSystemLoader.loadLibrary("sqlite3");
            ZipSystemLoader.loadLibrary("aim");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static native void nativeBindingAccs();

    public static void bindAccs() {
        nativeBindingAccs();
    }
}
