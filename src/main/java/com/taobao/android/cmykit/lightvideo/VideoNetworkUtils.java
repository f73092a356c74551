/*
 * Static helpers for video playback. They classify the current connection as WIFI, 2G, 3G, 4G,
 * Unknown or a raw type name, read the display width and density, and convert dp to pixels.
 * getNetworkType2 scans all networks, takes the type of the first one that is connected or
 * connecting, and for mobile maps the telephony network type onto a generation label. LightVideo
 * uses the result to decide whether looping may continue.
 */
package com.taobao.android.cmykit.lightvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.tao.Globals;

public class VideoNetworkUtils {
    public static final String NET_WIFI = "WIFI";
    public static final String NET_4G = "4G";
    public static final String NET_3G = "3G";
    public static final String NET_2G = "2G";
    /**
     * A negative value means the density has not been read yet; getDensity fills it on the first
     * call and reuses it afterwards.
     */
    private static float density = -1;
    private static int reserved;

    public static boolean isEmptyOrNull(String text) {
        // The literal text null, in any case, also counts as empty; for example, "NULL" returns
        // true.
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    public static String getNetworkType2() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Globals.getApplication().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String _strNetworkType = "";
        NetworkInfo[] networks;
        try {
            networks = connectivityManager.getAllNetworkInfo();
            // throws when there is no active network, which is reported as 3G
            connectivityManager.getActiveNetworkInfo().isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure in the lookup also ends here, returning 3G.
            return "3G";
        }
        // falls back to WIFI when no network is connected or connecting
        String typeName = NET_WIFI;
        if (networks != null) {
            // Array order decides the result: the first connected or connecting entry wins, even
            // if a later entry is also connected.
            for (int i = 0; i < networks.length; i++) {
                if (networks[i] != null) {
                    NetworkInfo.State state = networks[i].getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        typeName = networks[i].getTypeName();
                        break;
                    }
                }
            }
        }

        if (typeName.equalsIgnoreCase(NET_WIFI)) {
            _strNetworkType = NET_WIFI;
        } else if (typeName.equalsIgnoreCase("MOBILE")) {
            // Mobile types not listed below, such as 5G NR, keep the label Unknown. For example,
            // LTE maps to 4G and HSPA maps to 3G.
            _strNetworkType = "Unknown";
            TelephonyManager telephonyManager = (TelephonyManager) Globals.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    _strNetworkType = "2G";
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    _strNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    _strNetworkType = "4G";
                    break;
                default:
                    break;
            }
        } else {
            // Any other type name, for example ETHERNET, is returned exactly as the system reports
            // it.
            _strNetworkType = typeName;
        }
        return _strNetworkType;
    }

    public static Display getDisplay() {
        WindowManager wm = (WindowManager) Globals.getApplication().getSystemService("window");
        return wm == null ? null : wm.getDefaultDisplay();
    }

    public static int getDisplayWidth() {
        Display display = getDisplay();
        // Returns 0 when no window manager is available.
        return null != display ? display.getWidth() : 0;
    }

    public static float getDensity() {
        if (density < 0.0F) {
            DisplayMetrics dm = Globals.getApplication().getResources().getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before truncation rounds positive values to the nearest integer: 1.5dp at
        // density 2.75 gives 4.125 + 0.5 = 4.625, which truncates to 4.
        return (int) (dip * getDensity() + 0.5F);
    }
}
