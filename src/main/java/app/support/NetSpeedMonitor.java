/*
 * One shared instance turns the growth in TrafficStats' total received bytes between two calls
 * into KB/s; the first call only records a baseline and returns 0, and calls are synchronized
 * because they share the last sample.
 */
package app.support;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Estimates the download speed in KB/s from the bytes the device received since the last call.
 */
public class NetSpeedMonitor {

    private static final NetSpeedMonitor instance = new NetSpeedMonitor();

    private long lastBytes = -1;
    private long lastTime;
    private double lastSpeed;

    private NetSpeedMonitor() {
    }

    public static NetSpeedMonitor getInstance() {
        return instance;
    }

    public synchronized double getNetSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        if (bytes < 0) {
            return lastSpeed;
        }
        if (lastBytes >= 0 && now > lastTime) {
            // Example: 512000 more bytes over 1000 ms gives 512000 / 1024 * 1000 / 1000 = 500
            // KB/s.
            lastSpeed = (bytes - lastBytes) / 1024.0 * 1000 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        return lastSpeed;
    }
}
