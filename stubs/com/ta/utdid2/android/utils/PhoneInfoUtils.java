// Stand-in for the UTDID phone-info utility: the device IMEI from the telephony service, "" when it can't be read.
package com.ta.utdid2.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoUtils {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }
}
