package app.support;

/**
 * One event of a mini-app's trace for the debugging tool: its name, phase ("J" a script error, "N" a network
 * request), category, start and end times (ms; the end is the start for an instant event) and its arguments as JSON.
 */
public class TraceEvent {

    public String name;
    public String phase;
    public String category;
    public long startTime;
    public long endTime;
    public String args;

    public static TraceEvent create(String name, String phase, String category, long time, String args) {
        return create(name, phase, category, time, time, args);
    }

    public static TraceEvent create(String name, String phase, String category, long startTime, long endTime, String args) {
        TraceEvent event = new TraceEvent();
        event.name = name;
        event.phase = phase;
        event.category = category;
        event.startTime = startTime;
        event.endTime = endTime;
        event.args = args;
        return event;
    }
}
