package app.support;

import android.app.Activity;

/**
 * What the detail page asks of its host: runtime permissions.
 */
public interface DependAdapter {
    /** Runs granted once every permission is held, denied otherwise; rationale tells the user why. */
    void requestPermissions(Activity activity, String[] permissions, String rationale, Runnable granted, Runnable denied);
}
