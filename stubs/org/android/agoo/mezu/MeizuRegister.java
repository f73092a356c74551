// Stand-in for the Meizu push channel of the push SDK: no push service is reached, so registering
// only notes that the channel is not available on this host.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "Meizu push is not available");
    }
}
