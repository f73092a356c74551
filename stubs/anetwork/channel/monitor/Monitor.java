// Stand-in for the network SDK's speed monitor (anetwork.channel.monitor.Monitor): grades the download speed
// from the bytes the device received since the last call.
package anetwork.channel.monitor;

import android.net.TrafficStats;
import android.os.SystemClock;

import anet.channel.monitor.NetworkSpeed;

public class Monitor {

    /** At or above this many bytes a second the speed counts as fast. */
    private static final long FAST_BYTES_PER_SECOND = 100 * 1024;

    private static long lastBytes = -1;
    private static long lastTime;
    private static NetworkSpeed lastSpeed = NetworkSpeed.Slow;

    public static synchronized NetworkSpeed getNetSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        if (bytes == TrafficStats.UNSUPPORTED) {
            return NetworkSpeed.Slow;
        }
        if (lastBytes >= 0 && now > lastTime) {
            long perSecond = (bytes - lastBytes) * 1000 / (now - lastTime);
            lastSpeed = perSecond >= FAST_BYTES_PER_SECOND ? NetworkSpeed.Fast : NetworkSpeed.Slow;
        }
        lastBytes = bytes;
        lastTime = now;
        return lastSpeed;
    }
}
