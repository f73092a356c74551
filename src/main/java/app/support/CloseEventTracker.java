package app.support;

import com.taobao.homeai.utils.EventTrackUtils;

/**
 * Tracks the order page's close button.
 */
public class CloseEventTracker {

    public static void trackClose() {
        EventTrackUtils.trackClickEvent("Page_ConfirmOrder", "Close", null);
    }
}
