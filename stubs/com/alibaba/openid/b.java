// Stand-in for the OAID (open device id) SDK under its short name: a(Context) asks the device's id service; a device without one gives "".
package com.alibaba.openid;

import android.content.Context;
import android.provider.Settings;

public class b {

    public static String a(Context context) {
        if (context == null) {
            return "";
        }
        // No vendor OAID service here; the platform's advertising id setting is read where a device holds one.
        String oaid = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        return oaid == null ? "" : oaid;
    }
}
