package app.support;

import android.util.Log;

/**
 * The monitor stat events are committed to: each event goes to the Android log.
 */
public class MonitorProvider {

    private static final Monitor MONITOR = new Monitor() {
        @Override
        public void commit(anet.channel.statist.a_2 event) {
            Log.w("Monitor", event.e + " " + event.f + ": " + event.d);
        }
    };

    public static Monitor getMonitor() {
        return MONITOR;
    }
}
