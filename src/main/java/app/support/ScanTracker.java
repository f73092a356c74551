package app.support;

import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the scan kit's screens: each shown screen is an event of the scan page.
 */
public class ScanTracker {

    private static final ScanTracker INSTANCE = new ScanTracker();

    public static ScanTracker getInstance() {
        return INSTANCE;
    }

    public void trackPage(String name) {
        EventTrackUtils.trackOriginalEvent("Page_iHomeAPP_Scan", name, null);
    }

    public void track(String name) {
        trackPage(name);
    }

    /** A screen with one argument, key=value. */
    public void trackPageWithArgs(String name, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        EventTrackUtils.trackOriginalEvent("Page_iHomeAPP_Scan", name, args);
    }
}
