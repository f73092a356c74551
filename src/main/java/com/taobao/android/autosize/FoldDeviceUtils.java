/*
 * Decides from android.os.Build fields, and optionally a system feature query, whether the device
 * is a foldable. Four fixed string lists hold known device codenames or model names per maker.
 * isFoldDevice tries Xiaomi first (manufacturer, device and model must all match), then Samsung
 * (brand and model), then Huawei (brand and device), and finally the Huawei posture-sensor feature
 * check. The Huawei-only and Samsung-only methods reuse the same lists and checks. List lookups
 * are exact and case-sensitive, while brand and manufacturer are compared ignoring case.
 */
package com.taobao.android.autosize;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FoldDeviceUtils {
    private static final List<String> huaweiDevices =
            new ArrayList<String>() {
                {
                    add("unknownRLI");
                    add("HWTAH");
                    add("MRX-AL09");
                    add("HWMRX");
                    add("TAH-AN00m");
                    add("HWTAH-C");
                    add("RHA-AN00m");
                    add("unknownRHA");
                }
            };
    private static final List<String> samsungModels =
            new ArrayList<String>() {
                {
                    add("SM-F9000");
                    add("SM-W2020");
                    add("SM-F9160");
                    add("SM-W2021");
                }
            };

    private static final List<String> xiaomiDevices =
            new ArrayList<String>() {
                {
                    add("cetus");
                }
            };

    private static final List<String> xiaomiModels =
            new ArrayList<String>() {
                {
                    add("M2011J18C");
                }
            };

    /**
     * Returns on the first rule that matches. A null context skips only the final sensor check, so
     * the list-based rules still work without one. Example: brand "SAMSUNG" with model "SM-F9160"
     * matches, because the brand test ignores case.
     */
    public static boolean isFoldDevice(Context context) {
        if (("Xiaomi").equalsIgnoreCase(Build.MANUFACTURER)) {
            if (xiaomiDevices.contains(Build.DEVICE)) {
                if (xiaomiModels.contains(Build.MODEL)) {
                    Log.e("TBDeviceUtils", "is XIAOMI Fold Device");
                    return true;
                }
            }
        }

        if (("samsung").equalsIgnoreCase(Build.BRAND)) {
            if (samsungModels.contains(Build.MODEL)) {
                Log.e("TBDeviceUtils", "is SAMSUNG Fold Device");
                return true;
            }
        }

        if (("HUAWEI").equalsIgnoreCase(Build.BRAND) && huaweiDevices.contains(Build.DEVICE)) {
            Log.e("TBDeviceUtils", "is HUAWEI Fold Device");
            return true;
        }

        if (hasHuaweiPostureSensor(context)) {
            return true;
        }

        return false;
    }

    /**
     * Uses the same Huawei rules as isFoldDevice. A matching device-list entry returns true
     * without touching the context.
     */
    public static boolean isHuaweiFoldDevice(Context context) {
        if (("HUAWEI").equalsIgnoreCase(Build.BRAND) && huaweiDevices.contains(Build.DEVICE)) {
            Log.e("TBDeviceUtils", "is HUAWEI Fold Device");
            return true;
        }

        if (hasHuaweiPostureSensor(context)) {
            return true;
        }

        return false;
    }

    public static boolean isSamsungFoldDevice(Context context) {
        if (("samsung").equalsIgnoreCase(Build.BRAND) && samsungModels.contains(Build.MODEL)) {
            Log.e("TBDeviceUtils", "is SAMSUNG Fold Device");
            return true;
        }
        return false;
    }

    /**
     * Needs both a HUAWEI manufacturer (in any case) and the posture-sensor feature reported by
     * the package manager. A null context returns false before any lookup.
     */
    static boolean hasHuaweiPostureSensor(Context context) {
        if (context == null) {
            return false;
        }
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }
}
