package app.support;

/**
 * The server's time, which the seckill states are judged by. The app's server runs on this machine,
 * so its clock is the device's.
 */
public class ServerTimeUtils {

    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
