/*
 * Factory returning SessionHeartbeat as the legacy scheduler and HeartbeatTask as the modern one.
 */
package app.support;

public class ClientFactory {

    public static TaskScheduler createLegacyEngine() {
        return new SessionHeartbeat();
    }

    public static TaskScheduler createModernEngine() {
        return new HeartbeatTask();
    }
}
