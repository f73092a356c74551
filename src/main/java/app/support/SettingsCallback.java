package app.support;

/**
 * Told whether the app's permission settings page was opened.
 */
public interface SettingsCallback {

    void onSettingsResult(boolean opened);
}
