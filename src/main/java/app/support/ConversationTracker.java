package app.support;

import com.taobao.homeai.utils.EventTrackUtils;

/**
 * UT events of the messages page's notification dialog.
 */
public class ConversationTracker {
    private static final String PAGE_NAME = "Page_iHomeAPP_Message";

    public static void showNotifyDialog() {
        EventTrackUtils.trackCustomEvent(PAGE_NAME, "showNotifyDialog", null);
    }

    public static void clickNotifyDialog() {
        EventTrackUtils.trackClickEvent(PAGE_NAME, "clickNotifyDialog", null);
    }
}
