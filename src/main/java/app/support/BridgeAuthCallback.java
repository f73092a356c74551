package app.support;

/** Hears how a bridge authorization ended. */
public interface BridgeAuthCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
