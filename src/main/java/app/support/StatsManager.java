/*
 * Process-wide singleton that forwards stats, alarms and events to one StatsSink, and drops every
 * record call until a sink is set. The holder class creates the instance on the first getInstance
 * call; class initialization runs once, so all callers share that one instance.
 */
package app.support;

import java.util.HashMap;

public class StatsManager {
    private StatsSink sink;
    private SinkHolder sinkHolder;

    private StatsManager() {
    }

    private static final class InstanceHolder {
        public static final StatsManager sInstance = new StatsManager();

        private InstanceHolder() {
        }
    }

    public static final StatsManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public void recordStat(String pagename, HashMap<String, String> args) {
        if (this.sink != null) {
            this.sink.recordStat(pagename, copyParams(args));
        }
    }

    public void recordAlarm(String pagename, HashMap<String, String> args) {
        if (this.sink != null) {
            this.sink.recordAlarm(pagename, copyParams(args));
        }
    }

    public void recordEventNow(String eventName, String arg) {
        recordEventAt(eventName, arg, System.currentTimeMillis());
    }

    public void recordEventAt(String eventName, String arg, long eventTimeStamp) {
        if (this.sink != null) {
            this.sink.recordEvent(eventName, arg, eventTimeStamp);
        }
    }

    /**
     * Only the first non-null sink is kept and later calls are ignored, while passing null leaves
     * the slot open.
     */
    public void setSink(StatsSink sink) {
        if (this.sink == null) {
            this.sink = sink;
            this.sinkHolder = new SinkHolder(this.sink);
        }
    }

    /**
     * With StatsConfig.enabled false, the caller's map goes to the sink as is. When it is true,
     * the sink gets a shallow copy, so later changes to args do not reach it; null stays null, and
     * a failed copy yields an empty map.
     */
    private HashMap<String, String> copyParams(HashMap<String, String> args) {
        if (!StatsConfig.enabled) {
            return args;
        }
        if (args == null) {
            return null;
        }
        try {
            return new HashMap<>(args);
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static class SinkHolder {
        private StatsSink sink;

        private SinkHolder() {
        }

        private SinkHolder(StatsSink sink) {
            this.sink = sink;
        }
    }
}
