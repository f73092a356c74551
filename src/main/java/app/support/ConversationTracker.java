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

    /** A chat with the adviser entered: the adviser, its nick and the entry's business info. */
    public static void trackEnter(String targetId, String targetNick, String bizInfo) {
        Map<String, String> args = new HashMap<>();
        args.put("targetId", targetId);
        args.put("targetNick", targetNick);
        args.put("bizInfo", bizInfo);
        EventTrackUtils.trackCustomEvent(PAGE_NAME, "adviserEnter", args);
    }

    /** A message the user sent to the adviser. */
    public static void trackSend(String targetId, String targetNick) {
        Map<String, String> args = new HashMap<>();
        args.put("targetId", targetId);
        args.put("targetNick", targetNick);
        EventTrackUtils.trackClickEvent(PAGE_NAME, "adviserSend", args);
    }

    /** A text the app sent for the user in an adviser chat (a share, a card's text). */
    public static void trackAutoSend(String targetId, String text) {
        Map<String, String> args = new HashMap<>();
        args.put("targetId", targetId);
        args.put("text", text);
        EventTrackUtils.trackCustomEvent(PAGE_NAME, "adviserAutoSend", args);
    }

    private static void trackWithSource(String event, String serviceSource, String flagName, boolean flag) {
        Map<String, String> args = new HashMap<>();
        args.put("serviceSource", serviceSource);
        args.put(flagName, String.valueOf(flag));
        EventTrackUtils.trackClickEvent(PAGE_NAME, event, args);
    }
}
