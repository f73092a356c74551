// Stand-in for the TBS tracking facade: turns its events into UT hits on the default tracker.
package com.taobao.statistic;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class TBS {

    /** Records a page URL as it is loaded (event 2001, the page-view event). */
    public static void a(String url) {
        Map<String, String> hit = new HashMap<>();
        hit.put(LogField.PAGE.toString(), url);
        hit.put(LogField.EVENTID.toString(), "2001");
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }

    /** Control events of a named page. */
    public static class a_2 {
        /** A tap on a control (event 2101) of the page, named "<type>-<name>". */
        public static void a(String page, CT type, String name) {
            Adv.ctrlClicked(page, type, name);
        }

        /** The same as b(page, type, name, kvs), under the name the image editor's tracker calls. */
        public static void a(String page, CT type, String name, String... kvs) {
            b(page, type, name, kvs);
        }

        /** A tap on a control with its key=value pairs, joined by commas into the hit's args. */
        public static void b(String page, CT type, String name, String... kvs) {
            Adv.ctrlClicked(page, type, name, kvs);
        }
    }

    /** Control events of a named page, with key=value arguments. */
    public static class Adv {
        /** A tap on a control (event 2101) of the page, named "<type>-<name>". */
        public static void ctrlClicked(String page, CT type, String name, String... args) {
            Map<String, String> hit = new HashMap<>();
            if (page != null) {
                hit.put(LogField.PAGE.toString(), page);
            }
            hit.put(LogField.EVENTID.toString(), "2101");
            hit.put(LogField.ARG1.toString(), type + "-" + name);
            if (args.length > 0) {
                hit.put(LogField.ARGS.toString(), android.text.TextUtils.join(",", args));
            }
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }
    }

    /** Control events. */
    public static class d {
        /** A tap on a control (event 2101), named "<type>-<name>". */
        public static void a(CT type, String name) {
            a_2.a(null, type, name);
        }
    }

    public static class Ext {

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2) {
            commitEvent(page, eventId, arg1, arg2, null);
        }

        /** {@code kvs} are extra args, each "key=value". */
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            Map<String, String> hit = new HashMap<>();
            if (kvs != null) {
                for (String kv : kvs) {
                    if (kv == null) {
                        continue;
                    }
                    int eq = kv.indexOf('=');
                    hit.put(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
                }
            }
            hit.put(LogField.PAGE.toString(), page);
            hit.put(LogField.EVENTID.toString(), String.valueOf(eventId));
            hit.put(LogField.ARG1.toString(), arg1 == null ? null : String.valueOf(arg1));
            hit.put(LogField.ARG2.toString(), arg2 == null ? null : String.valueOf(arg2));
            hit.put(LogField.ARG3.toString(), arg3 == null ? null : String.valueOf(arg3));
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }

        /** A custom event (19999) named eventId, its properties as args. */
        public static void commitEvent(String eventId, java.util.Properties pros) {
            Map<String, String> hit = new HashMap<>();
            if (pros != null) {
                for (String key : pros.stringPropertyNames()) {
                    hit.put(key, pros.getProperty(key));
                }
            }
            hit.put(LogField.EVENTID.toString(), "19999");
            hit.put(LogField.ARG1.toString(), eventId);
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }
    }
}
