package app.support;

import com.taobao.homeai.utils.EventTrackUtils;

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
}
