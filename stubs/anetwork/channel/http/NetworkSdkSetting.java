// Stand-in for the network SDK's setup: keeps the application context it is started with.
package anetwork.channel.http;

import android.content.Context;

import java.util.HashMap;

public class NetworkSdkSetting {
    private static volatile Context context;

    public static void init(Context appContext, HashMap<String, Object> params) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
