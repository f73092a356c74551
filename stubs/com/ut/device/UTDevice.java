// Stand-in for UT's device id: one random id per install, kept in the app's preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

    public static String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ut_device", Context.MODE_PRIVATE);
        String utdid = sp.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }

    /** No device data is collected here, so there is nothing for the delay to hold back. */
    public static void setCollectDelayTime(long delayMillis) {
    }
}
