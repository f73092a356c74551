package app.support;

import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;

/**
 * Records a kit's custom event for a module: the event name and its values.
 */
public class UtTracker2 {

    public static void record(String module, String point, String arg1, String arg2, String arg3) {
        HashMap<String, String> args = new HashMap<>();
        args.put("arg1", arg1);
        args.put("arg2", arg2);
        args.put("arg3", arg3);
        EventTrackUtils.trackCustomEvent(module, point, args);
    }

    /** A custom event by its event id, with its first argument and the rest by name. */
    public static void trackEvent(String eventId, String arg1, HashMap<String, String> args) {
        HashMap<String, String> all = new HashMap<>();
        if (args != null) {
            all.putAll(args);
        }
        all.put("arg1", arg1);
        EventTrackUtils.trackCustomEvent(eventId, eventId, all);
    }

    public static void recordSimple(String module, String point, String arg) {
        HashMap<String, String> args = new HashMap<>();
        args.put("arg1", arg);
        EventTrackUtils.trackCustomEvent(module, point, args);
    }
}
