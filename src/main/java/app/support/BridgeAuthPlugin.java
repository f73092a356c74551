package app.support;

/**
 * Authorises a page's standard JS bridge calls for an app: asks the user, and tells whether a token is
 * held and the user is being asked. WopcLoginPlugin is the open platform's.
 */
public abstract class BridgeAuthPlugin {

    public abstract void authorize(BridgeAuthRequest request, BridgeAuthCallback callback);

    public abstract boolean hasToken(BridgeAuthRequest request);

    public abstract boolean isAuthorized(BridgeAuthRequest request);

    public abstract String getAccessToken(BridgeAuthRequest request);
}
