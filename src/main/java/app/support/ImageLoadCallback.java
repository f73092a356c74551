package app.support;

/**
 * Told how the load of a detail picture ended.
 */
public interface ImageLoadCallback {

    void onSuccess(ImageLoadResult result);

    void onFailure(ImageLoadResult result);
}
