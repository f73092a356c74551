/*
 * Combines the refresh start, end and state-change callbacks into one listener type.
 */
package app.support;

public interface FullRefreshListener extends RefreshEventListener, RefreshStateObserver {
}
