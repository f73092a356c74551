// Stand-in for the Taobao utility library's phone info helper (IMEI and IMSI).
package android.taobao.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class d {

    /**
     * IMEI, or null when the device has none or the permission is missing.
     */
    public static String a(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * IMSI, or null when there is no SIM or the permission is missing.
     */
    public static String b(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (Throwable e) {
            return null;
        }
    }
}
