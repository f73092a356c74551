// Stand-in for the vivo push channel of the push SDK: no push service is reached, so registering
// only notes that the channel is not available on this host.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static void register(Context context) {
        Log.i("VivoRegister", "vivo push is not available");
    }
}
