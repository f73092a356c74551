/*
 * Classifies the active network reported by ConnectivityManager as wifi, mobile, other or
 * disconnected. isNetworkAvailable is true for any result except disconnected.
 */
package com.taobao.android.cmykit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class LtNetWorkUtils {

    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT
    }

    public static ConnectType getConnectType(Context context) {
        // A null context, or a missing service, counts as disconnected instead of throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected is reported as disconnected as well.
        if (info == null || !info.isConnected()) {
            return ConnectType.CONNECT_TYPE_DISCONNECT;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectType.CONNECT_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ConnectType.CONNECT_TYPE_MOBILE;
        }
        return ConnectType.CONNECT_TYPE_OTHER;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getConnectType(context) != ConnectType.CONNECT_TYPE_DISCONNECT;
    }
}
