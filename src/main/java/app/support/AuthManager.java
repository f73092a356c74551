package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.wireless.aliprivacy.PermissionChecker2;

/**
 * State of the privacy auth module: its set-up, and whether the permission settings page may be
 * opened (config "openSettings"; "false" forbids it).
 */
public class AuthManager {

    private static Context appContext;
    private static AuthConfig authConfig;
    private static volatile boolean settingsEnabled = true;

    /**
     * Keeps the set-up and applies the config values the adapter holds now.
     */
    public static void init(Context context, AuthConfig config) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        authConfig = config;
        ConfigAdapter adapter = config.getConfigAdapter();
        if (adapter != null) {
            updateSettingsConfig(adapter.getConfigItemByKey(appContext, PermissionChecker2.SETTINGS_CONFIG_KEY));
            StatusCheckerFactory.updateConfig(adapter.getConfigItemByKey(appContext, PermissionChecker2.STATUS_CONFIG_KEY));
        }
    }

    public static void updateSettingsConfig(String config) {
        settingsEnabled = !"false".equalsIgnoreCase(config);
    }

    /**
     * Opens the app's details page in the system settings; from an Activity, for the given request
     * code.
     */
    public static void openSettings(Context context, int requestCode, SettingsCallback callback) {
        boolean opened = false;
        if (settingsEnabled && context != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            try {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                opened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onSettingsResult(opened);
        }
    }
}
