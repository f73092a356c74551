/*
 * Hands every caller one of two stateless checkers from a single shared instance. The choice rests
 * on a static flag that updateConfig writes and getChecker reads on each call. A config change
 * therefore reaches the next getChecker call, but not a checker a caller already holds.
 */
package app.support;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.wireless.aliprivacy.AuthStatus;

/**
 * Gives the checker that reads a permission's status. The config "checkStatus" set to "false"
 * turns checking off; every status then reads UNKNOWN.
 */
public class StatusCheckerFactory {

    public interface StatusChecker {
        AuthStatus checkStatus(Activity activity, String permission);
    }

    private static final StatusCheckerFactory INSTANCE = new StatusCheckerFactory();

    /**
     * Volatile, so a flag written on one thread is seen by getChecker on another; it starts true,
     * so checking is on before any config arrives.
     */
    private static volatile boolean checkEnabled = true;

    private final StatusChecker systemChecker = new StatusChecker() {
        @Override
        public AuthStatus checkStatus(Activity activity, String permission) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return AuthStatus.GRANTED;
            }
            // Reached only when the permission is not granted: true here means it was denied
            // before without "don't ask again".
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return AuthStatus.SHOULD_SHOW_RATIONALE;
            }
            // The platform answers false both before the first request and after a permanent
            // denial, so the two share one status.
            return AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
        }
    };

    private final StatusChecker unknownChecker = new StatusChecker() {
        @Override
        public AuthStatus checkStatus(Activity activity, String permission) {
            return AuthStatus.UNKNOWN;
        }
    };

    public static StatusCheckerFactory getInstance() {
        return INSTANCE;
    }

    public static void updateConfig(String config) {
        // Only "false", in any case, turns checking off: "FALSE" disables it, while "no", "" or
        // null enable it.
        checkEnabled = !"false".equalsIgnoreCase(config);
    }

    public StatusChecker getChecker(String permission) {
        // The permission argument plays no part in the choice.
        return checkEnabled ? systemChecker : unknownChecker;
    }
}
