package app.support;

import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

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

    /** An adviser call request: its service source and whether the dialer opened. */
    public static void trackCall(String serviceSource, boolean call) {
        trackWithSource("adviserCall", serviceSource, "call", call);
    }

    /** An appointment for an adviser call: its service source and whether it was committed. */
    public static void trackAppointment(String serviceSource, boolean commit) {
        trackWithSource("adviserAppointment", serviceSource, "commit", commit);
    }

    /** A service message sent from the adviser's card panel. */
    public static void trackAdviserService(String message) {
        Map<String, String> args = new HashMap<>();
        args.put("message", message);
        EventTrackUtils.trackClickEvent(PAGE_NAME, "adviserService", args);
    }

    private static void trackWithSource(String event, String serviceSource, String flagName, boolean flag) {
        Map<String, String> args = new HashMap<>();
        args.put("serviceSource", serviceSource);
        args.put(flagName, String.valueOf(flag));
        EventTrackUtils.trackClickEvent(PAGE_NAME, event, args);
    }
}
