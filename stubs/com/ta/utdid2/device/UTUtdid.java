// Stand-in for the utdid SDK's per-context id holder (com.ta.utdid2.device.UTUtdid): the device id of UTDevice.
package com.ta.utdid2.device;

import android.content.Context;

public class UTUtdid {

    private final Context context;

    private UTUtdid(Context context) {
        this.context = context;
    }

    public static UTUtdid instance(Context context) {
        return new UTUtdid(context);
    }

    public String getValue() {
        return UTDevice.getUtdid(context);
    }
}
