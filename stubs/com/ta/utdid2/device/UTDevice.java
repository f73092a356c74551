// Stand-in for the utdid SDK's device id (com.ta.utdid2.device.UTDevice): the same id as UT's com.ut.device.UTDevice.
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
