package app.support;

/**
 * The context the trackers share, held process-wide by InstanceHolder; no file asks it for more
 * than its identity.
 */
public class TrackerContext {
}
