package tb;

import app.support.MaterialRequestListener;

/**
 * The older material listener: told of a material request's answer, or when it fails.
 */
public interface MaterialListener extends MaterialRequestListener {

    void onSuccess(Object data);
}
