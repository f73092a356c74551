package app.support;

import android.content.Context;
import android.util.Log;

/**
 * Takes a debug QR code's request to deploy another build (target version and package URL). Installing a build is the
 * host's bundle installer's work, which this app does not carry: the request is kept in the "dynamic_deploy"
 * preferences and logged.
 */
public class DynamicDeployManager {

    private static DynamicDeployManager instance;
    private final Context context;

    private DynamicDeployManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DynamicDeployManager getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicDeployManager(context);
        }
        return instance;
    }

    public void triggerDynamicDeployment(String targetVersion, String url) {
        context.getSharedPreferences("dynamic_deploy", Context.MODE_PRIVATE).edit()
                .putString("targetversion", targetVersion).putString("url", url).apply();
        Log.w("DynamicDeployManager", "deployment of " + targetVersion + " from " + url + " left to the host");
    }
}
