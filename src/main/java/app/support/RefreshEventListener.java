/*
 * Groups the refresh start and end callbacks into one listener contract.
 */
package app.support;

public interface RefreshEventListener extends RefreshStartListener, RefreshEndListener{
}
