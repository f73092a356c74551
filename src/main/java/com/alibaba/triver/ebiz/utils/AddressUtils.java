/*
 * Maps the two address sources, a saved delivery address and a map place, to the single
 * ArriveAddressInfo shape the mini-app receives, and returns null for null input. The keyword
 * history is one string stored per key in a private preferences file, and the key comes from the
 * node, so each App keeps its own list. convertLocation shifts device coordinates into the map's
 * system only inside a fixed box and returns points outside it unchanged.
 */
package com.alibaba.triver.ebiz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.triver.ebiz.model.DeliverAddrInfo;
import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

/**
 * Helpers of the address chooser: the chosen address as the mini-app gets it, the keyword history kept per
 * mini-app, the app's permission settings and the device location in the map's coordinates.
 */
public class AddressUtils {
    private static final String HISTORY_PREFS = "triver_address_search_history";

    /**
     * Copies only id, name, mobile and address; city and the coordinates stay unset, and
     * requestArriveAddress fills the coordinates in afterwards.
     */
    public static DeliverAddrProvider.ArriveAddressInfo fromDeliverAddrInfo(DeliverAddrInfo info) {
        if (info == null) {
            return null;
        }
        DeliverAddrProvider.ArriveAddressInfo address = new DeliverAddrProvider.ArriveAddressInfo();
        address.id = info.deliverId;
        address.name = info.fullName;
        address.mobile = info.mobile;
        address.address = info.addressDetail;
        return address;
    }

    /**
     * A place has no mobile, so that field stays null; the coordinates are not copied here either.
     */
    public static DeliverAddrProvider.ArriveAddressInfo fromPoiInfo(WlcPoiNearbyInfo info) {
        if (info == null) {
            return null;
        }
        DeliverAddrProvider.ArriveAddressInfo address = new DeliverAddrProvider.ArriveAddressInfo();
        address.id = info.getId();
        address.name = info.getName();
        address.address = info.getAddress();
        address.city = info.getCityname();
        return address;
    }

    public static Intent getPermissionSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The '&'-joined keywords saved for the mini-app (all mini-apps share one list when there is none), or null. */
    public static String getSearchHistory(Context context, Node node) {
        return prefs(context).getString(historyKey(node), null);
    }

    public static void saveSearchHistory(String history, Context context, Node node) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // straight after sees the new history.
        prefs(context).edit().putString(historyKey(node), history).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
    }

    private static String historyKey(Node node) {
        // An App with id X gets the key history_X; any other node, null included, uses the shared
        // key history.
        return node instanceof App ? "history_" + ((App) node).getAppId() : "history";
    }

    /**
     * The device (WGS-84) position in the coordinates of the map search (GCJ-02): {latitude, longitude}.
     * Outside China the two are the same.
     */
    public static double[] convertLocation(double latitude, double longitude) {
        // Points outside this box come back unchanged; for example, longitude 2.35 is below
        // 72.004, so (48.85, 2.35) is returned as it is.
        if (longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) {
            return new double[]{latitude, longitude};
        }
        // In the degree conversion below, a acts as the ellipsoid's radius and ee as its squared
        // eccentricity.
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // Both offsets are taken relative to longitude 105 and latitude 35; at exactly (35, 105)
        // every sine term is zero, so they start as -100 and 300.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLng = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Scales the raw offsets into degrees using the radii at this latitude; (35, 105) ends up
        // at about (34.9991, 105.0033).
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{latitude + dLat, longitude + dLng};
    }

    /**
     * x is the longitude offset and y the latitude offset from (105, 35); taking sqrt of |x| keeps
     * the term defined when x is negative.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
