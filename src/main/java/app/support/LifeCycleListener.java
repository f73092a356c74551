package app.support;

import com.taobao.arhome.sdk.acetiny.model.ARHome3DConfig;

/**
 * The steps of a 3D view's load: the engine starts and is configured, then the model loads.
 */
public interface LifeCycleListener {

    void engineStartSuccess();

    void engineStartFailed();

    void engineConfigureSuccess(ARHome3DConfig config);

    void engineConfigureFailed(ARHome3DConfig config);

    void modelLoadingProgress(String modelId, int progress);

    void modelLoadFinished(String modelId);

    void modelLoadFailed(String reason);
}
