package com.alibaba.acetiny;

/**
 * Hears how a started 3D app fares: loaded and started, failed, or its scene loaded.
 */
public interface AceTinyViewInterface {
    void onSuccess();

    void onFailed();

    void onSceneLoadFinished();
}
