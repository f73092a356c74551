/*
 * Saves and restores only the network-available flag of a ScanList, using a private preferences
 * file.
 */
package app.support;

import android.app.Application;
import android.content.SharedPreferences;

import com.taobao.taobao.scancode.history.object.ScanList;

/**
 * Keeps the scanner's history state in the app's preferences.
 */
public class ScanHistoryStore {

    private static final String PREFS = "scancode_history";
    private static final String KEY_NETWORK_AVAILABLE = "network_available";

    public static ScanList load(Application application) {
        ScanList list = new ScanList();
        // Defaults to true when nothing has been saved yet.
        list.setNetworkAvailable(prefs(application).getBoolean(KEY_NETWORK_AVAILABLE, true));
        return list;
    }

    public static void save(Application application, ScanList list) {
        // apply writes to disk in the background, while the in-memory value is visible at once.
        prefs(application).edit().putBoolean(KEY_NETWORK_AVAILABLE, list.isNetworkAvailable()).apply();
    }

    private static SharedPreferences prefs(Application application) {
        // Mode 0 is Context.MODE_PRIVATE.
        return application.getSharedPreferences(PREFS, 0);
    }
}
