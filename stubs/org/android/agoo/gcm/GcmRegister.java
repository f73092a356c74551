// Stand-in for the GCM push channel of the push SDK: no push service is reached, so registering
// only notes that the channel is not available on this host.
package org.android.agoo.gcm;

import android.content.Context;
import android.util.Log;

public class GcmRegister {

    public static void register(Context context, String senderId, String appId) {
        Log.i("GcmRegister", "GCM push is not available");
    }
}
