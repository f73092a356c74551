package app.support;

/**
 * Told when a material list or favourite request fails; each request's callback adds its success
 * call.
 */
public interface MaterialRequestCallback {

    void onFailure(String errCode, String errMsg);
}
