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

    public static void recordSimple(String module, String point, String arg) {
        HashMap<String, String> args = new HashMap<>();
        args.put("arg1", arg);
        EventTrackUtils.trackCustomEvent(module, point, args);
    }
}
