/*
 * Combines the MediaStream and MediaTrack contracts in one type.
 */
package app.support;

public interface MediaOutput extends MediaStream, MediaTrack {
}
