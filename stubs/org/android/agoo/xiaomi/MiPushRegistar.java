// Stand-in for the Xiaomi push channel of the push SDK: no push service is reached, so registering
// only notes that the channel is not available on this host.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push is not available");
    }
}
