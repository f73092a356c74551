package tb;

import app.support.MaterialRequestListener;

/**
 * The older material listener: told when a material request fails.
 */
public interface MaterialListener extends MaterialRequestListener {
}
