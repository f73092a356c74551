/*
 * Reports tracking events by page and action, optionally with extra data.
 */
package app.support;

public interface TrackReporter {
    void reportEvent(String page, String action, String args);
    void reportEventWithArg(String page, String action, String args, String data);
}
