package app.support;

/** A bridge call to authorise: the asking app's key and the call's parameters (JSON text: domain, type). */
public class BridgeAuthRequest {

    public String appKey;
    public String params;
}
