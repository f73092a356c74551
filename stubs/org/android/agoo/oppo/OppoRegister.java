// Stand-in for the OPPO push channel of the push SDK: no push service is reached, so registering
// only notes that the channel is not available on this host.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "OPPO push is not available");
    }
}
