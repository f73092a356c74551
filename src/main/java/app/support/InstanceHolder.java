/*
 * Process-wide static slot for one TrackerContext: setInstance replaces any earlier value, and
 * getInstance returns null until it is set.
 */
package app.support;

public class InstanceHolder {

    private static TrackerContext instance;

    public static void setInstance(TrackerContext context) {
        InstanceHolder.instance = context;
    }

    public static TrackerContext getInstance() {
        return instance;
    }

}
