/*
 * Classifies the device's connection in two ways. getConnectType reads the active network from the
 * connectivity service as Wi-Fi, mobile or disconnected, and isWifi and isNetworkAvailable build
 * on it. getMobileNetworkType maps the video kit's network type string to a generation.
 * isDataSavingMode reads whether the system restricts background data for the app.
 */
package com.taobao.android.detail.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.taobao.android.cmykit.lightvideo.VideoNetworkUtils;

import app.support.DeviceInfo2;

/**
 * The kind of connection the device has now.
 */
public class NetworkUtils {

    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_DISCONNECT
    }

    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_2G,
        MOBILE_NETWORK_TYPE_3G,
        MOBILE_NETWORK_TYPE_4G,
        MOBILE_NETWORK_TYPE_WIFI,
        MOBILE_NETWORK_TYPE_UNKNOWN
    }

    /** The generation of the network now, as the video kit reads it. */
    public static MobileNetworkType getMobileNetworkType(Context context) {
        String type = VideoNetworkUtils.getNetworkType2();
        if (VideoNetworkUtils.NET_WIFI.equals(type)) {
            return MobileNetworkType.MOBILE_NETWORK_TYPE_WIFI;
        } else if (VideoNetworkUtils.NET_4G.equals(type)) {
            return MobileNetworkType.MOBILE_NETWORK_TYPE_4G;
        } else if (VideoNetworkUtils.NET_3G.equals(type)) {
            return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
        } else if (VideoNetworkUtils.NET_2G.equals(type)) {
            return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
        }
        // A type string that matches none of the four constants, null included, gives UNKNOWN.
        return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
    }

    public static boolean isWifi() {
        // Uses the context DeviceInfo2 holds, so callers pass none.
        return getConnectType(DeviceInfo2.getContext()) == ConnectType.CONNECT_TYPE_WIFI;
    }

    /** True when the system's data saver keeps the app from using data in the background. */
    public static boolean isDataSavingMode() {
        ConnectivityManager manager = (ConnectivityManager) DeviceInfo2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The restrict-background status exists only from API 24, so older devices and a missing
        // service report false.
        return manager != null && Build.VERSION.SDK_INT >= 24
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static ConnectType getConnectType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, a missing service, or a network not yet connected all count as
        // disconnected.
        if (info == null || !info.isConnected()) {
            return ConnectType.CONNECT_TYPE_DISCONNECT;
        }
        // Every connected type other than Wi-Fi, Ethernet for example, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectType.CONNECT_TYPE_WIFI : ConnectType.CONNECT_TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getConnectType(context) != ConnectType.CONNECT_TYPE_DISCONNECT;
    }
}
