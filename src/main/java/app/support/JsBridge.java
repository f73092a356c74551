package app.support;

/**
 * A PHA bridge (the kind that UserInfoBridge and UserTrackBridge name beside JsBridgeHandler).
 */
public interface JsBridge {
}
