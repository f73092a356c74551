// Stand-in for the message chat kit's tracking helper: tracking arguments as key=value strings.
package com.taobao.message.chat.track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TraceUtils {
    public static String[] toArgs(Map<String, String> args) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : args.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        return list.toArray(new String[0]);
    }

    /** A tap on a control of a page, without an activity at hand. */
    public static void traceClickWithoutActivity(String page, com.taobao.statistic.CT type, String name, Map<String, String> args) {
        com.taobao.statistic.TBS.Adv.ctrlClicked(page, type, name, args == null ? new String[0] : toArgs(args));
    }

    /** A custom event of a page, without an activity at hand. */
    public static void traceWithoutActivity(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        com.taobao.statistic.TBS.Ext.commitEvent(page, eventId, arg1, arg2, arg3, args == null ? new String[0] : toArgs(args));
    }
}
