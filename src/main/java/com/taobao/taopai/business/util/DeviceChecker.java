package com.taobao.taopai.business.util;

import android.os.Build;

/**
 * Whether this device can record and edit: 0 it can, 1 the Android version is too old for the
 * encoder's surface input, 2 no processor architecture the media engine is built for, 3 the
 * device is too weak (a single core).
 */
public class DeviceChecker {

    private static final String[] ENGINE_ABIS = {"arm64-v8a", "armeabi-v7a", "x86_64", "x86"};

    public static int check() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 1;
        }
        if (!hasEngineAbi(Build.SUPPORTED_ABIS)) {
            return 2;
        }
        if (Runtime.getRuntime().availableProcessors() < 2) {
            return 3;
        }
        return 0;
    }

    private static boolean hasEngineAbi(String[] abis) {
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            for (String engineAbi : ENGINE_ABIS) {
                if (engineAbi.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
