package app.support;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Checks at start that the installed package can be read; the launcher falls back to the
 * alternate delegate when it cannot.
 */
public class LaunchChecker {

    public static boolean check(Application application) {
        try {
            PackageManager pm = application.getPackageManager();
            pm.getPackageInfo(application.getPackageName(), 0);
            return application.getResources() != null;
        } catch (Throwable e) {
            Logger3.info("LaunchChecker", "check failed:" + e);
            return false;
        }
    }
}
