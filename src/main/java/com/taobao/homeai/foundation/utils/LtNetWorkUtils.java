/*
 * Reads the active network, VPN state, core count and total memory from system services for the
 * tracking events. The methods are independent. getNetworkType and getTotalMemoryMB use the
 * application from AppContext2 and return a fixed answer when a call throws. The two connection
 * checks take a context and answer false when it or the service is missing.
 */
package com.taobao.homeai.foundation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.homeai.AppContext2;

/**
 * Network type and device figures for the tracking events.
 */
public class LtNetWorkUtils {

    /**
     * "wifi", "2g", "3g", "4g", "mobile" for another cellular type, or "none" without a network.
     */
    public static String getNetworkType() {
        // Anything thrown while reading the network yields "none" instead of reaching the caller.
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContext2.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Cellular subtypes map to a generation; a subtype not listed here, including
                // newer ones, falls to "mobile".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4g";
                    default:
                        return "mobile";
                }
            }
            // A connected network that is neither Wi-Fi nor cellular, such as a VPN or Ethernet,
            // is reported as "mobile".
            return "mobile";
        } catch (Throwable e) {
            return "none";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isVpnConnected(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks the VPN network type on its own, not the active network.
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return info != null && info.isConnected();
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getTotalMemoryMB() {
        try {
            ActivityManager am = (ActivityManager) AppContext2.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // totalMem is in bytes and the division truncates, so 4294967296 bytes gives 4096, and
            // a failure gives 0.
            return info.totalMem / (1024 * 1024);
        } catch (Throwable e) {
            return 0;
        }
    }
}
