/*
 * Provides the detail page's DependAdapter; the default one only checks permissions already held
 * and asks for none.
 */
package app.support;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The detail page's host adapter: by default it checks the permissions the app already holds.
 */
public class DependAdapterHolder {
    private static DependAdapter adapter = new DependAdapter() {
        @Override
        public void requestPermissions(Activity activity, String[] permissions, String rationale, Runnable granted, Runnable denied) {
            // Stops at the first permission not granted and runs denied; an empty array runs
            // granted. The rationale is not shown.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.run();
                    return;
                }
            }
            granted.run();
        }
    };

    public static DependAdapter getAdapter() {
        return adapter;
    }
}
