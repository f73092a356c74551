package app.support;

/**
 * Listener that MonitorInitializer adds to the HookRegistry.
 */
public class CollectorListener {
}
