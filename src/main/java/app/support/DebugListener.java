package app.support;

/**
 * Debug listener handed to the privacy auth module when it is set up; kept in AuthConfig.
 */
public interface DebugListener {
}
