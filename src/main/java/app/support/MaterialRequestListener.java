package app.support;

/**
 * Told when a material request fails; each request's listener adds its success call.
 */
public interface MaterialRequestListener {

    void onFailure(String errCode, String errMsg);
}
