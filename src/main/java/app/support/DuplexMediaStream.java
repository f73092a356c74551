/*
 * Joins MediaStream and MediaTrack into a single type without declaring any members.
 */
package app.support;

public interface DuplexMediaStream extends MediaStream, MediaTrack {
}
